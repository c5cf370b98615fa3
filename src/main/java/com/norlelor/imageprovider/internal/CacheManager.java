package com.norlelor.imageprovider.internal;

import android.graphics.BitmapFactory;

/**
 * Memory cache of decoded bitmaps, with the pool of bitmaps that decoding may reuse.
 */
public interface CacheManager {

    void put(BitmapResource resource);

    void release(BitmapResource resource);

    BitmapResource get(String key, boolean fullSearch);

    BitmapResource getBitmapFromPool(BitmapFactory.Options options);

    void evictAll();

    void remove(String key);
}
