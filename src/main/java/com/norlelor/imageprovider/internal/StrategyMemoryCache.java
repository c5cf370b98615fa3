/*
 * Keeps bitmaps in three places: an LRU of idle entries, a map of active inBitmap entries that are
 * in use, and an LRU bitmap pool that takes inBitmap entries evicted from the LRU so decoding can
 * reuse their bitmaps. A full get moves an inBitmap hit out of the LRU or the pool into active
 * resources and acquires it. release lowers that count and, once the entry is idle, moves it back
 * into the LRU if it is to be cached in memory. Each acquiring get must be paired with a release
 * before the entry can leave active resources.
 */
package com.norlelor.imageprovider.internal;

import android.graphics.BitmapFactory;
import android.support.annotation.WorkerThread;

import com.norlelor.imageprovider.util.Logger2;
import com.norlelor.imageprovider.util.SizeFormatter;

public class StrategyMemoryCache implements CacheManager {

    public static final String TAG = "ImageProvider/StrategyMemoryCache";

    private final BitmapLruCache<String, BitmapResource> lruCache;

    private final LruBitmapPool bitmapPool;

    private final ActiveResources activeResources = new ActiveResources();

    public StrategyMemoryCache(int memoryCacheSize, int inBitmapPoolSize) {
        lruCache = new BitmapLruCache<String, BitmapResource>(memoryCacheSize) {
            @Override
            protected int sizeOf(String key, BitmapResource value) {
                return value.getSize();
            }

            @Override
            protected void entryRemoved(boolean evicted, String key, BitmapResource oldValue, BitmapResource newValue) {
                super.entryRemoved(evicted, key, oldValue, newValue);
                if (!evicted) {
                    return;
                }
                putInBitmapPool(oldValue);
            }
        };
        bitmapPool = new LruBitmapPool(inBitmapPoolSize);
        Logger2.d(TAG, "StrategyMemoryCache: init<>" + " lruCacheSize =" + SizeFormatter.format(memoryCacheSize) + "M, inBitmapPoolSize =" + SizeFormatter.format(inBitmapPoolSize) + "M");
    }

    @WorkerThread
    @Override
    public synchronized void put(BitmapResource resource) {
        if (resource == null) {
            return;
        }

        // A new inBitmap resource starts in active resources, so it cannot be evicted into the
        // pool while in use. It reaches the LRU only after release finds it idle.
        if (resource.isUseInBitmap()) {
            activeResources.put(resource.getMemoryCacheKey(), resource);
        } else {
            lruCache.put(resource.getMemoryCacheKey(), resource);
        }
    }


    /***
     * 只处理使用 inBitmap 的活动资源，空闲后移回 lruCache
     */
    @Override
    public synchronized void release(BitmapResource resource) {
        if (resource == null || !resource.isUseInBitmap()) {
            return;
        }
        String key = resource.getMemoryCacheKey();
        BitmapResource bitmapResource = activeResources.get(key);
        if (bitmapResource == null) {
            return;
        }
        bitmapResource.release();
        // The entry leaves active resources only when the last holder has released it; until then
        // it stays where it is.
        if (bitmapResource.isIdle()) {
            activeResources.remove(key);
            boolean cacheInMemory = resource.isCacheInMemory();
            if (cacheInMemory) {
                lruCache.put(key, resource);
            }
        }
    }

    @Override
    public synchronized BitmapResource get(String key, boolean fullSearch) {
        // A full search checks active resources first, then the LRU, then the pool. The quick path
        // only looks in the LRU and never changes acquire counts.
        if (fullSearch) {
            BitmapResource queued = loadFromActiveResources(key);
            return queued != null ? queued : loadFromCache(key);
        } else {
            return loadFromCacheOnly(key);
        }
    }


    private BitmapResource loadFromCache(String key) {
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(TAG, "loadFromLruCache: lruCache size = " + lruCache.size());
        }

        // remove instead of get takes an inBitmap hit out of lruCache or the pool, so it cannot be
        // evicted or reused while in use. Other hits go back into lruCache.
        BitmapResource cached = lruCache.remove(key);
        if (cached == null) {
            cached = bitmapPool.remove(key);
        }
        if (cached != null && cached.isUseInBitmap()) {
            cached.acquire();
            activeResources.put(key, cached);
        } else if (cached != null) {
            // A hit that does not use inBitmap goes straight back into the LRU, which also makes
            // it the most recently used entry.
            lruCache.put(key, cached);
        }
        return cached;
    }

    private BitmapResource loadFromCacheOnly(String key) {
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(TAG, "loadFromLruCacheOnly: lruCache size = " + lruCache.size());
        }
        return lruCache.get(key);
    }

    private BitmapResource loadFromActiveResources(String key) {
        BitmapResource active = activeResources.get(key);
        if (active != null) {
            // Each active hit adds one acquire, which a later release must match.
            active.acquire();
        }
        return active;
    }

    public boolean hasBitmapPool() {
        return (bitmapPool != null);
    }

    public void putInBitmapPool(BitmapResource resource) {
        if (!resource.isUseInBitmap() || bitmapPool == null) {
            return;
        }
        bitmapPool.put(resource);
    }

    @Override
    public BitmapResource getBitmapFromPool(BitmapFactory.Options options) {
        // The pool is asked for the decoded size. For example, outWidth 1001 and outHeight 600
        // with inSampleSize 2 ask for a 500 by 300 bitmap in inPreferredConfig. A sample size
        // below 1 returns null before any division.
        int sampleSize = options.inSampleSize;
        if (sampleSize < 1) {
            return null;
        }

        int width = options.outWidth / sampleSize;
        int height = options.outHeight / sampleSize;

        return bitmapPool.get(width, height, options.inPreferredConfig);
    }


    @Override
    public void evictAll() {
        // Evicting the LRU sends its inBitmap entries into the pool through entryRemoved, so the
        // pool has to be cleared after it. Active resources are not touched.
        lruCache.evictAll();
        bitmapPool.clearMemory();
        System.gc();
        Logger2.i(TAG, "evictAll: free inBitmapPool and lruCache");
    }

    @Override
    public void remove(String key) {
        // Only the LRU is touched here. Because this is not an eviction, the entry is not moved
        // into the pool.
        lruCache.remove(key);
    }
}
