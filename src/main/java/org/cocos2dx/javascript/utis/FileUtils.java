package org.cocos2dx.javascript.utis;

import java.io.File;

/**
 * File helpers of the cocos shell.
 */
public class FileUtils {

    /**
     * Deletes the folder with everything in it. Returns 0 when nothing of it is left (also when it
     * was not there), -1 when something could not be deleted.
     */
    public static int removeDir(String path) {
        return delete(new File(path)) ? 0 : -1;
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return (!file.exists() || file.delete());
    }
}
