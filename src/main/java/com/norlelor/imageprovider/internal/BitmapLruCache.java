package com.norlelor.imageprovider.internal;

import android.util.LruCache;

/**
 * Size-bounded LRU cache of the memory caches.
 */
public class BitmapLruCache<K, V> extends LruCache<K, V> {

    public BitmapLruCache(int maxSize) {
        super(maxSize);
    }
}
