/*
 * Stores Serializable values as files through a FileCacheIndex, which ObjectWriter and
 * ObjectReader share to map keys to files. create picks the directory: directoryName is used when
 * reuseExisting is set and the name is non-empty, otherwise the app's files directory. On put,
 * empty keys, null values and values that are not Serializable are dropped without error. Read
 * failures are logged and give null.
 */
package com.bralazo.wonderland.lib.share.cache;

import android.content.Context;
import android.text.TextUtils;

import com.bralazo.wonderland.lib.share.cache.api.Cache;
import com.bralazo.wonderland.lib.share.cache.base.BaseCache;
import com.bralazo.wonderland.lib.share.cache.config.DiskCacheConfig;
import com.bralazo.wonderland.lib.share.cache.util.CacheLog;
import com.bralazo.wonderland.lib.share.cache.util.FileCacheIndex;
import com.bralazo.wonderland.lib.share.io.Reader;
import com.bralazo.wonderland.lib.share.io.Writer;
import com.bralazo.wonderland.lib.share.io.file.ObjectReader;
import com.bralazo.wonderland.lib.share.io.file.ObjectWriter;

import java.io.File;
import java.io.Serializable;

class DiskCache extends BaseCache {
    private static final String TAG = "DiskCache";
    private final FileCacheIndex diskLru;

    private final Writer<Serializable> writer;

    private final Reader<Serializable> reader;

    private DiskCache(File dir, long maxSize, int maxAge) {
        // Creates a missing directory. If creation fails the constructor throws, so create and
        // CacheHelper.init fail with it.
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                throw new RuntimeException("can't make dirs in " + dir.getAbsolutePath());
            }
        }
        CacheLog.debug(TAG, "diskCache cache path: " + dir.getPath());
        diskLru = new FileCacheIndex(dir, maxSize, maxAge);

        reader = new ObjectReader(diskLru);
        writer = new ObjectWriter(diskLru);
    }

    private static File getDefaultDir(Context context) {
        return context.getFilesDir();
    }

    static Cache create(Context context, DiskCacheConfig diskCacheConfig) {
        File cacheDir = null;
        boolean reuse = false;
        if (diskCacheConfig.reuseExisting) {
            String filePath = diskCacheConfig.directoryName;
            if (filePath != null && !TextUtils.isEmpty(filePath)) {
                cacheDir = new File(diskCacheConfig.directoryName);
                reuse = true;
            }
        }
        // Without reuseExisting, or with an empty directoryName, entries go straight into
        // Context.getFilesDir().
        if (!reuse) {
            cacheDir = getDefaultDir(context);
        }
        return new DiskCache(cacheDir, diskCacheConfig.maxSize, diskCacheConfig.maxCount);
    }

    @Override
    public <T> void put(String key, T value) {
        // Delegates with duration -1, the same value MemoryCache uses for an entry that never
        // expires.
        putWithExpiry(key, value, -1);
    }

    @Override
    public <T> T get(String key, Class<T> clz) {
        CacheLog.debug(TAG, "get from disk with key: "+key);
        T result = null;
        if (!TextUtils.isEmpty(key) && clz != null) {
            try {
                // A null read result casts to null. A stored object of another type makes cast
                // throw ClassCastException, which is caught below so the caller gets null.
                result = clz.cast(reader.read(key));
                CacheLog.debug(TAG, "get from disk of " + key + " result is: " + result);
            } catch (Exception e) {
                CacheLog.error(TAG, "get from disk of " + key + " exception happens: " + e.getMessage());
            }
        }
        return result;
    }

    @Override
    public boolean remove(String key) {
        // An empty key returns false without touching the index; otherwise the result is whatever
        // the index's deleteFile reports.
        return !TextUtils.isEmpty(key) && diskLru.deleteFile(key);
    }

    public <T> void putWithExpiry(String key, T value, long durationInMillis) {
        if (TextUtils.isEmpty(key) || value == null) {
            return;
        }
        // A value that is not Serializable is skipped, so a later disk get for that key returns
        // null.
        if (value instanceof Serializable) {
            CacheLog.debug(TAG, "key: "+key+" value: "+value+" valid");
            writer.write(key, (Serializable) value);
            CacheLog.debug(TAG, "write finished");
        }
    }

    @Override
    public Cache getNext(){
        // The disk layer is its own next layer.
        return this;
    }
}
