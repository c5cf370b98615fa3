/*
 * Reads and writes identifier strings under the public Downloads directory, gated by storage
 * permission checks. Reads try three places in order. The first is a plain file named by the key
 * under ".ids". The second is an encrypted file named by the key's MD5 plus ".cfg" under
 * ".secIds". The third is the same encrypted name under "." + package name + "/.secIds". Writes go
 * only to that third, package-specific folder and are encrypted with AESUtil.encryptLegacy. Every
 * read path returns "" when nothing is found.
 */
package org.velreren.video.legacy;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.RestrictTo;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.io.File;

import org.velreren.video.security.AESUtil;
import org.velreren.video.security.MD5Util;
import org.velreren.video.util.FileUtil;

@RestrictTo(RestrictTo.Scope.LIBRARY)
class StorageHelper {
    private static final String QY_SAVE_DIR = ".ids";
    private static final String QY_SEC_SAVE_DIR = ".secIds";

    static final String QYIDFILE = "qyid_v1.txt";
    static final String IMEIFILE = "imei_v1.txt";
    static final String MACFILE = "md5_mac_v1x.txt";
    static final String OPENUDIDFILE = "openudid_v1.txt";

    /**
     * From API 16 the read permission is checked, and the write permission below that. Without
     * permission the method returns "" without touching the disk.
     */
    public String getDataFromFile(Context context, String key) {
        int sdkVersion = Build.VERSION.SDK_INT;
        String permission = sdkVersion >= Build.VERSION_CODES.JELLY_BEAN ?
                "android.permission.READ_EXTERNAL_STORAGE" : "android.permission.WRITE_EXTERNAL_STORAGE";
        boolean hasPermission = ContextCompat.checkSelfPermission(context, permission) ==
                PackageManager.PERMISSION_GRANTED;

        String ret;
        if (!hasPermission) {
            ret = "";
        } else {
            ret = getFromIqiyiCache(context, key);
            if (TextUtils.isEmpty(ret)) {
                ret = getFromAppFile(context, key);
            }
        }

        return ret;
    }

    /**
     * Only the write permission is checked; without it the value is silently not written.
     */
    public void saveDataToFile(Context context, String key, String value) {
        boolean hasPermission = ContextCompat.checkSelfPermission(context,
                        "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;

        if (hasPermission) {
            saveToAppFile(context, key, value);
        }
    }

    private String getFromIqiyiCache(Context context, String key) {
        String ret = getFromLegacyFile(context, key);

        if (TextUtils.isEmpty(ret)) {
            ret = getFromSecretFile(context, key);
        }

        return ret;
    }

    private String getFromAppFile(Context context, String key) {
        String ret = "";
        File primaryFilePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        if (primaryFilePath != null) {
            // For package "a.b" and key k, the file is Downloads/.a.b/.secIds/md5(k).cfg, the same
            // path saveToAppFile writes to.
            File primaryDir = new File(primaryFilePath, "." + context.getPackageName() + "/" + QY_SEC_SAVE_DIR);
            if (primaryDir.exists()) {
                String fileName = MD5Util.toMd5(key) + ".cfg";
                File file = new File(primaryDir, fileName);
                ret = FileUtil.getFileContent(context, file);

                if (!TextUtils.isEmpty(ret)) {
                    // An empty decryption result falls through and the method returns "".
                    ret = AESUtil.decryptLegacy(ret);
                }

                if (!TextUtils.isEmpty(ret)) {
                    return ret;
                }
            }
        }

        return "";
    }

    private String getFromLegacyFile(Context context, String key) {
        String ret = "";
        File primaryFilePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        if (primaryFilePath != null) {
            // The key is used directly as the file name here, unlike the hashed ".cfg" names in
            // the encrypted folders.
            File primaryDir = new File(primaryFilePath, QY_SAVE_DIR);
            if (primaryDir.exists()) {
                File file = new File(primaryDir, key);
                ret = FileUtil.getFileContent(context, file);

                if (!TextUtils.isEmpty(ret)) {
                    return ret;
                }
            }
        }

        return "";
    }

    private String getFromSecretFile(Context context, String key) {
        String ret = "";
        File primaryFilePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        if (primaryFilePath != null) {
            File primaryDir = new File(primaryFilePath, QY_SEC_SAVE_DIR);
            if (primaryDir.exists()) {
                String fileName = MD5Util.toMd5(key) + ".cfg";
                File file = new File(primaryDir, fileName);
                ret = FileUtil.getFileContent(context, file);

                if (!TextUtils.isEmpty(ret)) {
                    ret = AESUtil.decryptLegacy(ret);
                }

                if (!TextUtils.isEmpty(ret)) {
                    return ret;
                }
            }
        }

        return "";
    }

    private void saveToAppFile(Context context, String key, String value) {
        File primaryFilePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        if (primaryFilePath != null) {
            File primaryDir = new File(primaryFilePath, "." + context.getPackageName() + "/" + QY_SEC_SAVE_DIR);
            // The folder is created first so the write below has a parent directory.
            if (!primaryDir.exists()) {
                primaryDir.mkdirs();
            }

            value = AESUtil.encryptLegacy(value);

            // If encryption yields an empty string, nothing is written.
            if (!TextUtils.isEmpty(value)) {
                String fileName = MD5Util.toMd5(key) + ".cfg";
                File file = new File(primaryDir, fileName);
                FileUtil.writeToFile(context, file, value);
            }
        }
    }
}
