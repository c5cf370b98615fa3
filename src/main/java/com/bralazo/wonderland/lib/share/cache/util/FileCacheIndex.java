/*
 * Tracks the files in one cache directory. On construction, a background thread sums their
 * lengths, counts them and records each last-modified time in a synchronized map. touchFile and
 * deleteFile both go through getOrCreateFile, which resolves a name inside the directory and
 * creates the file, along with any missing parent folders, if it is absent. touchFile also stamps
 * the current time on disk and in the map. Because the scan runs asynchronously, the size and
 * count fields stay zero until it finishes.
 */
package com.bralazo.wonderland.lib.share.cache.util;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public final class FileCacheIndex {
    private final File cacheDir;
    private final AtomicLong totalSize;
    private final AtomicInteger fileCount;
    /**
     * Keyed by File, so touching a file replaces its earlier timestamp entry.
     */
    private final Map<File, Long> fileTimestamps = Collections.synchronizedMap(new HashMap<>());

    public FileCacheIndex(File directory, long maxTotalSize, int maxFileCount) {
        cacheDir = directory;
        totalSize = new AtomicLong();
        fileCount = new AtomicInteger();
        scanExistingFiles();
    }

    private void scanExistingFiles() {
        // The scan runs off the calling thread so that construction does not block while the
        // directory is listed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int size = 0;
                int count = 0;
                File[] files = cacheDir.listFiles();
                // listFiles returns null when the directory is missing or unreadable; in that case
                // size and count stay at zero.
                if (files != null) {
                    for (File file : files) {
                        size += fileSize(file);
                        ++count;
                        fileTimestamps.put(file, file.lastModified());
                    }
                    // The totals are set once, after the loop, so readers see either zero or the
                    // full scan result.
                    totalSize.set(size);
                    fileCount.set(count);
                }
            }
        }).start();
    }

    private long fileSize(File file) {
        return file.length();
    }

    /**
     * Creates missing parent folders first so that createNewFile can succeed for a nested path; IO
     * failures are printed and swallowed.
     */
    private static void createFile(File file) {
        if (file == null) {
            return;
        }
        try {
            String folderPath = file.getParent();
            File folder = new File(folderPath);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public File touchFile(String fileName) {
        File file = getOrCreateFile(fileName);
        long currentTime = System.currentTimeMillis();
        file.setLastModified(currentTime);
        fileTimestamps.put(file, currentTime);
        return file;
    }

    public File getOrCreateFile(String fileName) {
        // Example: the name "a.bin" resolves to "a.bin" directly inside cacheDir.
        String path = cacheDir + File.separator + fileName;
        File file = new File(path);
        if (!file.exists()) {
            createFile(file);
        }
        return file;
    }

    /**
     * The file is resolved through touchFile, which creates it if it is absent, and then deleted;
     * the result of File.delete is returned.
     */
    public boolean deleteFile(String fileName) {
        return touchFile(fileName).delete();
    }

}
