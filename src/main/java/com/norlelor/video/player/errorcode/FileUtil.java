package com.norlelor.video.player.errorcode;

import java.io.File;

/** The file of each key in the cache folder. */
class FileUtil {
    private final File mDirectory;

    FileUtil(File directory) {
        mDirectory = directory;
    }

    File getFile(String key) {
        return new File(mDirectory, "errorcode_" + Integer.toHexString(key.hashCode()));
    }
}
