/*
 * Copies player configuration files from the config/ asset folder into the app's files directory,
 * leaving any file already there untouched. copyPlayerConfigFromAssets copies two shared files and
 * then one device file chosen by the first letter of the device model. If that device asset cannot
 * be read, it falls back to another file. The file helpers match those in JsFileUtils, but
 * copyFileFromAssets here returns a three-way status instead of a boolean.
 */
package com.norlelor.data;

import android.content.Context;
import android.os.Build;

import com.norlelor.sdk.player.utils.LogUtils;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PlayerConfigUtils {
    private static final String TAG = "PlayerConfigUtils";

    private PlayerConfigUtils() {
    };

    private static void checkDir(String filepath)
    {
        File f = new File(filepath);
        if (f.exists())
        {
            return;
        }

        boolean isDirectory = f.isDirectory();
        if (isDirectory) {
            f.mkdirs();
        }

        File parentFile = f.getParentFile();
        if (parentFile.exists() == false) {
            parentFile.mkdirs();
        }
    }

    /**
     * Returns 0 if destPath/fileName already exists, and 1 after the asset has been read, whatever
     * writeFile reports. Returns -1 when opening or reading config/fileName throws IOException,
     * for example when no such asset exists.
     */
    private static int copyFileFromAssets(Context context, String fileName, String destPath)
    {
        LogUtils.d(TAG, "copyFileFromAssets(fileInAssets: " + fileName + ", targetFilePath:" + destPath + ")");
        String src = "config/" + fileName;
        String dest = destPath + "/" + fileName;
        if (isFileExit(dest)) {
            LogUtils.d(TAG, dest + "is exited");
            return 0;
        }
        int ret = 1;
        try {
            InputStream is = context.getAssets().open(src);
            int size = is.available();

            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            // Write the entire asset to the target file.
            checkDir(dest);
            writeFile(dest, buffer);
        } catch (IOException e) {
            LogUtils.d(TAG, "copyFileFromAssets(fileInAssets: " + fileName + ", targetFilePath:" + dest + "), exception occurs!" + e.toString());
            ret = -1;
        }

        return ret;
    }

    /**
     * Existing files are kept, so these copies only take effect the first time or after the files
     * have been removed.
     */
    public static void copyPlayerConfigFromAssets(Context context) {
        String destPath = context.getFilesDir().getAbsolutePath();
        copyFileFromAssets(context, "whole.conf", destPath);
        copyFileFromAssets(context, "common.conf", destPath);
        String model = Build.MODEL;
        // Only the first character of the lowercased model is used: a model "Pixel 4" gives
        // device_p.conf.
        String deviceFileName = "device_" + model.toLowerCase().substring(0,1) + ".conf";
        // Only -1 triggers the fallback; a 0 (already present) or 1 (copied) keeps the
        // device-specific file.
        if (copyFileFromAssets(context, deviceFileName, destPath) == -1) {
            copyFileFromAssets(context, "device_other.config", destPath);
        }
    }

    private static boolean isFileExit(String filepath)
    {
        if (StringUtils2.isEmpty(filepath))
        {
            return false;
        }

        File file = new File(filepath);
        return file.exists();
    }

    private static boolean writeFile(String path, byte[] buffer)
    {
        int bufferSize = buffer != null ? buffer.length : 0;
        if(bufferSize != 0) {
            FileOutputStream fos = null;

            try {
                File f = new File(path);
                if(!f.exists()){
                    f.createNewFile();
                }

                fos = new FileOutputStream(path);
                fos.write(buffer);
                fos.close();
                return true;
            } catch (Exception ex) {
            }
        }
        return false;
    }
}
