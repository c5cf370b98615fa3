/*
 * Wraps a size-bounded BitmapLruCache keyed by memory cache key and weighs each entry by its
 * getSize(). When caching is disabled or the size is not positive, the cache is null and each
 * operation does nothing or returns null. It tracks no active resources and keeps no bitmap pool,
 * so release is empty and getBitmapFromPool always returns null.
 */
package com.norlelor.imageprovider.internal;

import android.graphics.BitmapFactory;

import com.norlelor.imageprovider.util.Logger2;
import com.norlelor.imageprovider.util.SizeFormatter;

public class LruMemoryCache implements CacheManager {

    public static final String TAG = "ImageProvider/LruMemoryCache";

    private final BitmapLruCache<String, BitmapResource> lruCache;

    public LruMemoryCache(boolean memoryEnable, int memoryCacheSize) {
        // Both conditions are needed for a cache: memoryEnable false, or a memoryCacheSize of 0 or
        // less, leaves lruCache null.
        lruCache = memoryEnable && memoryCacheSize > 0 ? new BitmapLruCache<String, BitmapResource>(memoryCacheSize) {
            @Override
            protected int sizeOf(String key, BitmapResource value) {
                return value.getSize();
            }
        } : null;
        Logger2.d(TAG, "LruMemoryCache: init<>" + " enable =" + memoryEnable + ", maxSize =" + SizeFormatter.format(memoryCacheSize) + "M");
    }

    @Override
    public void release(BitmapResource resource) {

    }

    @Override
    public BitmapResource get(String key, boolean fullSearch) {
        // fullSearch is ignored, since the LRU is the only place to look.
        return lruCache != null ? lruCache.get(key) : null;
    }

    @Override
    public void put(BitmapResource resource) {
        if (lruCache != null) {
            lruCache.put(resource.getMemoryCacheKey(), resource);
        }
    }

    @Override
    public BitmapResource getBitmapFromPool(BitmapFactory.Options options) {
        return null;
    }

    @Override
    public void evictAll() {
        if (lruCache != null) {
            lruCache.evictAll();
        }
    }

    @Override
    public void remove(String key) {
        if (lruCache != null) {
            lruCache.remove(key);
        }
    }
}
