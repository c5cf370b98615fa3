/*
 * Stand-in for the Tinker hot-patch library (not served; patching dex files is not done on this host): file
 * helpers.
 */
package com.tencent.tinker.loader.shareutil;

import java.io.File;

public class SharePatchFileUtil {

    public static long getFileOrDirectorySize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        long size = file.length();
        File[] children = file.listFiles();
        if (children != null) {
            size = 0;
            for (File child : children) {
                size += getFileOrDirectorySize(child);
            }
        }
        return size;
    }
}
