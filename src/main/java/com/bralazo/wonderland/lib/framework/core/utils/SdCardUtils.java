/*
 * Reports free and total space of external storage in megabytes, both as numbers and as strings.
 * The free-space query uses the public external storage directory when the write-storage
 * permission is granted, otherwise the app's own external files directory from the held context.
 * The total-space query always uses the public directory. Each query returns -1 when any step
 * throws, and the string forms turn that negative value into an empty string.
 */
package com.bralazo.wonderland.lib.framework.core.utils;

import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;

import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;

import java.io.File;

public final class SdCardUtils {

    /**
     * 获取SD卡剩余空间
     * 
     * @return SDCard可用空间，单位MB
     */
    @SuppressWarnings("deprecation")
    public static long getSdAvailableSize() {
        File path;
        long size = -1;
        try {
            path = hasStoragePermission() ? Environment.getExternalStorageDirectory() : AppContextHolder
                    .getInstance().getContext().getExternalFilesDir("");

            StatFs statFs = new android.os.StatFs(path.getPath());
            int blockSize = statFs.getBlockSize();
            int availableBlocks = statFs.getAvailableBlocks();

            // The cast to long before multiplying keeps the product from overflowing int; e.g.
            // 4096 bytes × 2,621,440 blocks = 10,737,418,240 bytes, divided by 1,048,576 gives
            // 10240 MB.
            size = (long) blockSize * availableBlocks / (1024 * 1024);
        } catch (Exception e) {
        }

        if (LogUtils.isDebug) {
            LogUtils.d("Player/Lib/Utils/SysUtils", "<< getSDAvailableSize return size=" + size);
        }
        return size;
    }

    public static String getSdAvailableSizeString() {
        long size = getSdAvailableSize();
        // A negative size means the query failed, so callers get an empty string rather than "-1".
        if (size < 0) {
            return "";
        }

        return String.valueOf(size);
    }

    /**
     * 获取SD卡是总空间
     * 
     * @return SDCard总空间，单位MB
     */
    public static long getSdTotalSize() {
        long size = -1;

        try {
            File path = Environment.getExternalStorageDirectory();

            StatFs statFs = new android.os.StatFs(path.getPath());
            int blockSize = statFs.getBlockSize();
            int totalBlocks = statFs.getBlockCount();

            size = (long) blockSize * totalBlocks / (1024 * 1024);
        } catch (Exception e) {
        }

        if (LogUtils.isDebug) {
            LogUtils.d("Player/Lib/Utils/SysUtils", "<< getSDTotalSize return size=" + size);
        }
        return size;
    }

    /**
     * 获取sd卡的总大小
     */
    public static String getSdTotalSizeString() {
        long size = getSdTotalSize();
        if (size < 0) {
            return "";
        }

        return String.valueOf(size);
    }

    // external storage 的写权限
    public static boolean hasStoragePermission() {
        return AppContextHolder.getInstance().getContext()
                .checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
    }
}
