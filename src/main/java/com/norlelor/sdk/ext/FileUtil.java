package com.norlelor.sdk.ext;

import java.io.File;
import java.io.IOException;

/** File helpers of the SDK's ad cache. */
public class FileUtil {
    /** Creates the file and its folders; false when it cannot be made. */
    public static boolean createFile(String path) {
        File file = new File(path);
        try {
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    /** Deletes a folder with everything in it. */
    public static void delFolder(String path) {
        delete(new File(path));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
