/*
 * Collects helpers for reporting on patches. They turn an exception into its root-cause stack
 * trace, cut at the first non-ASCII character, and read the base APK version name, Tinker IDs and
 * patch version through the global application context, returning "" when that context is null.
 * They also measure free space on the data directory and on external storage minus a 200 MiB
 * reserve, returning -1 when the location cannot be used.
 */
package org.cocos2dx.javascript.tinker.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;

import org.cocos2dx.javascript.tinker.WonderlandApplicationContext;
import org.cocos2dx.javascript.tinker.constants.LocalTinkerConstants;
import org.cocos2dx.javascript.utis.Utils;

public class LocalTinkerUtils {
    private static final String TAG = "Tinker.LocalTinkerUtils";

    /**
     * These codes run from -20 to -24, clear of the -1 to -5 download codes and the -1 merge code
     * in LocalTinkerConstants.
     */
    public static final int ERROR_PATCH_GOOGLEPLAY_CHANNEL = -20;
    public static final int ERROR_PATCH_ROM_SPACE = -21;
    public static final int ERROR_PATCH_MEMORY_LIMIT = -22;
    public static final int ERROR_PATCH_CRASH_LIMIT = -23;
    public static final int ERROR_PATCH_CONDITION_NOT_SATISFIED = -24;

    /**
     * Follows getCause to the last throwable in the chain and prints only its stack trace into an
     * in-memory buffer, then trims the text. A RuntimeException wrapping an IOException yields
     * only the IOException trace. ex must be non-null, since getCause is called on it at once.
     */
    public static String getExceptionCauseString(final Throwable ex) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        PrintStream ps = new PrintStream(bos);
        try {
            // print the root cause
            Throwable t = ex;
            while (t.getCause() != null) {
                t = t.getCause();
            }
            t.printStackTrace(ps);
            return stripNonAscii(bos.toString());
        } finally {
            try {
                bos.close();
            } catch (IOException reporterError) {
                reporterError.printStackTrace();
            }
        }
    }

    /**
     * Returns the prefix before the first char above 127, or str itself if there is none. For
     * example "abcé..." gives "abc", and a string whose first char is non-ASCII gives "", because
     * lastIndex is then 0.
     */
    private static String stripNonAscii(final String str) {
        if (str == null) {
            return null;
        }
        char[] chars = str.toCharArray();
        if (chars == null) {
            return null;
        }


        boolean isCleared = false;
        int lastIndex = 0;
        for (int index = 0; index < chars.length; ++index) {
            if (chars[index] > 127) {
                // truncate at the first non-ASCII char
                chars[index] = 0;
                isCleared = true;
                lastIndex = index;
                break;
            }
        }
        if (isCleared) {
            return new String(chars, 0, lastIndex);
        } else {
            return str;
        }


    }

    /**
     * Looks up the PackageInfo of this app's own package. Any exception, including a missing
     * package, is logged and leaves the result "". A set versionName is returned as is.
     */
    public static String getBaseApkVersionName() {
        Context applicationContext = WonderlandApplicationContext.sContext;
        String versionName = "";
        if (null == applicationContext) {
            Log.d(TAG, "getBaseApkVersionName, application context is null");
            return versionName;
        }
        try {
            PackageManager packageManager = applicationContext.getPackageManager();
            String packageName = applicationContext.getPackageName();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            Log.d(TAG, "getBaseApkVersionName, exception : ", e);
        }
        return versionName;
    }

    /**
     * Returns "" only when the context is null; otherwise it returns whatever Tinker ID
     * ShareTinkerInternals reads from the manifest.
     */
    public static String getBaseApkGitCommitId() {
        String gitCommitID = "";
        Context applicationContext = WonderlandApplicationContext.sContext;
        if (null == applicationContext) {
            Log.d(TAG, "getBaseApkGitCommitId, application context is null");
            return gitCommitID;
        }
        return ShareTinkerInternals.getManifestTinkerID(applicationContext);
    }

    /**
     * Returns "" when the context is null or no patch is loaded. The load result's "NEW_TINKER_ID"
     * config entry is read only after isTinkerLoaded is true.
     */
    public static String getPatchGitCommitId() {
        String patchGitCommitId = "";
        Context applicationContext = WonderlandApplicationContext.sContext;
        if (null == applicationContext) {
            Log.d(TAG, "getPatchGitCommitId, application context is null");
            return patchGitCommitId;
        }

        Tinker tinker = Tinker.with(applicationContext);
        if (tinker.isTinkerLoaded()) {
            patchGitCommitId = tinker.getTinkerLoadResultIfPresent()
                    .getPackageConfigByName("NEW_TINKER_ID");
        } else {
            Log.d(TAG, "getPatchGitCommitId, not load patch");
            return patchGitCommitId;
        }
        return patchGitCommitId;
    }

    /**
     * Follows the same pattern as getPatchGitCommitId, but reads the
     * LocalTinkerConstants.KEY_PATCH_VERSION entry of the loaded patch's package config.
     */
    public static String getPatchVersion() {
        String patchVersion = "";
        Context applicationContext = WonderlandApplicationContext.sContext;
        if (null == applicationContext) {
            Log.d(TAG, "getPatchVersion, application context is null");
            return patchVersion;
        }

        Tinker tinker = Tinker.with(applicationContext);
        if (tinker.isTinkerLoaded()) {
            patchVersion = tinker.getTinkerLoadResultIfPresent()
                    .getPackageConfigByName(LocalTinkerConstants.KEY_PATCH_VERSION);
        } else {
            Log.d(TAG, "getPatchVersion, not load patch");
            return patchVersion;
        }
        return patchVersion;
    }

    /**
     * 返回 data/ 可用空间剩余的时候，会小于0
     */
    public static Long getDataDirAvailableSpace() {
        // The result is free bytes minus a 200 MiB reserve of 209,715,200 bytes. For example,
        // 100,000 free 4096-byte blocks give 409,600,000 - 209,715,200 = 199,884,800. A negative
        // value means less than the reserve is free. -1 also marks a missing dir,
        // so any value at or below 0 means no room.
        final Long minSpace = 200 * 1024 * 1024L;
        Long availableSpace = 0L;
        File baseFile = Environment.getDataDirectory();
        if (baseFile == null) {
            Log.e(TAG, "getSdcardAvailableSpace, sd card directory object is null");
            return -1L;
        }

        // Here only existence decides; readable and writable are just logged, unlike
        // getSdcardAvailableSpace, which needs all three.
        boolean exists = baseFile.exists();
        boolean readable = baseFile.canRead();
        boolean writable = baseFile.canWrite();
        if (!exists) {
            Log.e(TAG, "getDataDirAvailableSpace, , data dir is exist : " + exists + ", data dir can read : " + readable + ", data dir can write : " + writable);
            return -1L;
        }

        StatFs stat = new StatFs(baseFile.getAbsolutePath());
        long blockSize = 0;
        long availCount = 0;
        // Below API 18 the int getters are used. Both values are stored in long locals before
        // multiplying, so the byte product is computed in long on every branch.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = stat.getBlockSize();
            availCount = stat.getAvailableBlocks();
            Log.d(TAG, "getDataDirAvailableSpace, Build.VERSION.SDK_INT : " + Build.VERSION.SDK_INT);
        } else {
            blockSize = stat.getBlockSizeLong();
            availCount = stat.getAvailableBlocksLong();
        }
        availableSpace = availCount * blockSize - minSpace;
        Log.d(TAG, "getDataDirAvailableSpace, block Size：" + blockSize + ", availCount: " + availCount + ", availableSpace: " + availableSpace + " bytes");
        return availableSpace;
    }


    /**
     * Uses the same 200 MiB reserve as getDataDirAvailableSpace. It returns -1 when storage is not
     * MEDIA_MOUNTED, when the directory is null, missing, unreadable or unwritable, or when its
     * path is empty. For example, 50,000 free 4096-byte blocks give 204,800,000 - 209,715,200 =
     * -4,915,200, a negative value meaning less than the reserve is free.
     */
    public static Long getSdcardAvailableSpace() {
        final Long minSpace = 200 * 1024 * 1024L;

        Long availableSpace = 0L;
        Log.d(TAG, "getSdcardAvailableSpace, Environment.MEDIA_MOUNTED = " + Environment.MEDIA_MOUNTED);
        String sdcard = Environment.getExternalStorageState();
        Log.d(TAG, "getSdcardAvailableSpace, sd card storage state : " + sdcard);
        // Calling equals on the constant means a null storage state just counts as not mounted.
        boolean isMounted = Environment.MEDIA_MOUNTED.equals(sdcard);
        Log.d(TAG, "getSdcardAvailableSpace, sd card is mounted : " + isMounted);
        if (!isMounted) {
            return -1L;
        }
        File baseFile = Environment.getExternalStorageDirectory();
        if (baseFile == null) {
            Log.e(TAG, "getSdcardAvailableSpace, sd card directory object is null");
            return -1L;
        }

        boolean exists = baseFile.exists();
        boolean readable = baseFile.canRead();
        boolean writable = baseFile.canWrite();
        if (!exists || !writable || !readable) {
            Log.e(TAG, "getSdcardAvailableSpace, , sdcard is exist : " + exists + ", sdcard can read : " + readable + ", sdcard can write : " + writable);
            return -1L;
        }

        String path = baseFile.getAbsolutePath();
        Log.d(TAG, "getSdcardAvailableSpace: sd card path : " + path);
        if (Utils.isEmpty(path)) {
            Log.e(TAG, "getSdcardAvailableSpace:  sd card absolutePath is empty");
            return -1L;
        }
        StatFs stat = new StatFs(baseFile.getPath());

        long blockSize = 0;
        long availCount = 0;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = stat.getBlockSize();
            availCount = stat.getAvailableBlocks();
            Log.d(TAG, "getSdcardAvailableSpace, Build.VERSION.SDK_INT : " + Build.VERSION.SDK_INT);
        } else {
            blockSize = stat.getBlockSizeLong();
            availCount = stat.getAvailableBlocksLong();
        }

        availableSpace = availCount * blockSize - minSpace;
        Log.d(TAG, "getSdcardAvailableSpace, block Size：" + blockSize + ", availCount: " + availCount + ", availableSpace: " + availableSpace + " bytes");

        return availableSpace;
    }

}
