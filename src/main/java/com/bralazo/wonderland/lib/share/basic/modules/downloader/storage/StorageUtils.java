/*
 * Computes the free bytes on the file system that holds a save path. If the path does not exist
 * yet, it measures a storage root instead. Any exception, including a null path, makes it return
 * 0.
 */
package com.bralazo.wonderland.lib.share.basic.modules.downloader.storage;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.bralazo.wonderland.lib.framework.core.utils.SdCardUtils;

import java.io.File;

public class StorageUtils {

    public static long getAvailableSpace(String savePath) {
        long size = 0;
        StatFs statfs = null;
        try {
            File file = new File(savePath);
            // 路径不存在时，改用其所在存储的根目录计算可用空间
            if (!file.exists()) {
                Context context = AppContextHolder.getInstance().getContext();
                // Parent of the app's internal files directory; a missing path under it is
                // measured on internal storage.
                String flashDir = context.getFilesDir().getParent();
                if (savePath.startsWith(flashDir)) {
                    savePath = flashDir;
                } else if ("mounted".equals(Environment.getExternalStorageState())) {
                    // Without storage permission, the app-specific external files directory is
                    // measured instead of the public external root.
                    if (SdCardUtils.hasStoragePermission()) {
                        savePath = Environment.getExternalStorageDirectory().getPath();
                    } else {
                        savePath = AppContextHolder.getInstance().getContext().getExternalFilesDir("").getPath();
                    }
                } else {
                    // If this parent is also missing, StatFs throws and the method returns 0.
                    savePath = file.getParent();
                }
            }
            statfs = new StatFs(savePath);
            // Both factors are cast to long before multiplying to avoid int overflow: 4096-byte
            // blocks × 1,000,000 available blocks = 4,096,000,000, beyond int's range.
            size = ((long) statfs.getBlockSize()) * ((long) statfs.getAvailableBlocks());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

}
