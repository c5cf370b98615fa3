/*
 * Stores and loads Serializable objects by string key under the app's files directory. getInstance
 * builds a new cache on each call; the constructor makes sure the directory exists and then shares
 * one FileUtil between an object reader and writer, which get and put use to move values to and
 * from disk. Bad keys or values are skipped rather than rejected.
 */
package com.norlelor.video.player.errorcode;

import android.content.Context;
import android.text.TextUtils;

import com.norlelor.sdk.player.utils.LogUtils;

import java.io.File;
import java.io.Serializable;

/**
 * 缓存磁盘工具
 */
class DiskCache {
    private static final String TAG = "SDK/DiskCache";

    private static File getDefaultDiskCacheDir(Context context) {

        return context.getFilesDir();
    }

    static DiskCache getInstance(Context context) {
        DiskCache cache = null;
        File dir = getDefaultDiskCacheDir(context);
        // No instance is kept, so each call repeats the directory check and builds new reader and
        // writer objects.
        cache = new DiskCache(dir);
        return cache;
    }

    // 磁盘的写
    private final IWriter<Serializable> mObjectWriter;
    // 磁盘的读
    private final IReader<Serializable> mObjectReader;
    // 缓存目录下的文件工具
    private final FileUtil mFileUtil;

    private DiskCache(final File directory) {
        if (!directory.exists()) {
            // Create a directory returns true if and only if the
            // directory was created,
            // along with all necessary parent directories; false otherwise
            if (!directory.mkdirs()) {
                // Failing to create the directory stops construction, so getInstance throws
                // instead of returning a cache.
                throw new RuntimeException("can't make dirs in "
                        + directory.getAbsolutePath());
            }
        }
        LogUtils.d(TAG, "diskCache cache path: " + directory.getPath());
        mFileUtil = new FileUtil(directory);
        mObjectReader = new ObjectReader(mFileUtil);
        mObjectWriter = new ObjectWriter(mFileUtil);
    }

    /**
     * Returns null for an empty key, a null class, any read failure, or a stored object of another
     * type, since the ClassCastException from cast is caught and only logged.
     */
    @SuppressWarnings("unchecked")
    public <T> T get(final String key, final Class<T> clazz) {
        LogUtils.d(TAG, "get from disk with key: " + key);
        Object result = null;
        if (!TextUtils.isEmpty(key) && clazz != null) {
            try {
                Serializable object = mObjectReader.read(key);
                result = clazz.cast(object);
                LogUtils.d(TAG, "get from disk of " + key + " result is: "
                        + result);
            } catch (final Exception e) {
                LogUtils.e(TAG,
                        "get from disk of " + key + " exception happens: "
                                + e.getMessage());
            }
        }
        return (T) result;
    }

    public <T> void put(final String key, T value) {
        // An empty key, a null value or a non-Serializable value is dropped without notice; errors
        // from write are not caught here.
        if (!TextUtils.isEmpty(key) && value != null && Serializable.class.isInstance(value)) {
            LogUtils.d(TAG, "key: " + key + " value: " + value + " valid");
            mObjectWriter.write(key, (Serializable) value);
            LogUtils.d(TAG, "write finished");
        }
    }
}
