package com.norlelor.imageprovider.internal;

import android.content.Context;

import com.norlelor.imageprovider.util.Logger2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Disk cache of downloaded image bytes: one file per key under the app's cache folder. A put
 * that takes the folder past its file count or byte size deletes the least recently used files.
 */
public class DiskCacheStore {

    public static final String TAG = "ImageProvider/DiskCacheStore";
    private static final DiskCacheStore INSTANCE = new DiskCacheStore();

    private File dir;
    private boolean enabled;
    private int maxCount;
    private long maxSize;

    public static DiskCacheStore getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isInitialized() {
        return dir != null;
    }

    public synchronized void init(Context context, boolean enable, int count, long size) {
        dir = new File(context.getCacheDir(), "image_disk_cache");
        dir.mkdirs();
        enabled = enable;
        maxCount = count;
        maxSize = size;
    }

    public synchronized void put(String key, GrowableByteBuffer data) {
        if (!enabled || dir == null || key == null || data == null || !data.isValid()) {
            return;
        }
        File file = fileOf(key);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data.getBytes(), data.getOffset(), data.getLength());
        } catch (IOException e) {
            Logger2.warn(TAG, "put: " + e);
            file.delete();
            return;
        }
        trim();
    }

    public synchronized GrowableByteBuffer get(String key) {
        if (!enabled || dir == null || key == null) {
            return null;
        }
        File file = fileOf(key);
        if (!file.isFile()) {
            return null;
        }
        byte[] bytes = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    return null;
                }
                read += n;
            }
        } catch (IOException e) {
            return null;
        }
        file.setLastModified(System.currentTimeMillis());
        return GrowableByteBuffer.wrap(bytes);
    }

    private void trim() {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        long total = 0;
        for (int i = 0; i < files.length; i++) {
            total += files[i].length();
            if ((maxCount > 0 && i >= maxCount) || (maxSize > 0 && total > maxSize)) {
                files[i].delete();
            }
        }
    }

    private File fileOf(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                name.append(String.format("%02x", b));
            }
            return new File(dir, name.toString());
        } catch (Exception e) {
            return new File(dir, String.valueOf(key.hashCode()));
        }
    }
}
