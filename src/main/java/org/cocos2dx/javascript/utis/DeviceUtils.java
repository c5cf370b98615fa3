package org.cocos2dx.javascript.utis;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import org.cocos2dx.javascript.AppActivity;

/**
 * Storage, memory and screen figures of the device, for downloads and the shell's info dump.
 */
public class DeviceUtils {
    private static final long MB = 1024 * 1024;

    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The external storage folder, or "" when there is none. */
    public static String getExternalStorageDirectory() {
        return isSdCardAvailable() ? Environment.getExternalStorageDirectory().getAbsolutePath() : "";
    }

    /** Free bytes on the external storage. */
    public static long getSDCardSpareQuantity() {
        return spare(getExternalStorageDirectory());
    }

    public static int getSDCardSpareQuantityMB() {
        return (int) (getSDCardSpareQuantity() / MB);
    }

    /** Free bytes in the app's data folder. */
    public static long getDataSpareQuantity() {
        return spare(Environment.getDataDirectory().getAbsolutePath());
    }

    public static int getDataSpareQuantityMB() {
        return (int) (getDataSpareQuantity() / MB);
    }

    private static long spare(String path) {
        try {
            StatFs stat = new StatFs(path);
            return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        } catch (Exception e) {
            return 0;
        }
    }

    /** Total memory in MB. */
    public static long getMemorySize() {
        return memoryInfo().totalMem / MB;
    }

    /** Available memory in MB. */
    public static long getAvailMemory() {
        return memoryInfo().availMem / MB;
    }

    private static ActivityManager.MemoryInfo memoryInfo() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ActivityManager manager = (ActivityManager) AppActivity.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        manager.getMemoryInfo(info);
        return info;
    }

    /** Screen width x height and density. */
    public static String getDisplayMetrics() {
        android.util.DisplayMetrics metrics = AppActivity.getContext().getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels + "@" + metrics.densityDpi;
    }
}
