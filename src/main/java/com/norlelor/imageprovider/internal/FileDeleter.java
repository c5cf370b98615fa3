package com.norlelor.imageprovider.internal;

import java.io.File;

/**
 * Deletes a file after renaming it aside, so a writer opening the same name never gets a half
 * deleted file.
 */
public class FileDeleter {

    public static boolean delete(File file, String suffix) {
        if (file == null || !file.exists()) {
            return false;
        }
        File target = file;
        if (suffix != null) {
            File renamed = new File(file.getPath() + "." + suffix + ".del");
            if (file.renameTo(renamed)) {
                target = renamed;
            }
        }
        return target.delete();
    }
}
