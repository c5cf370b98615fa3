package com.norlelor.video.player.utils;

import java.io.File;

/** Folder helpers. */
public class FileUtils {
    /** Makes the folder and its parents when missing. */
    public static boolean checkAndMkdirs(String dirPath) {
        File dir = new File(dirPath);
        return dir.isDirectory() || dir.mkdirs();
    }
}
