/*
 * Picks the CacheManager for a config. Memory caching off or sized 0 or less gives a disabled
 * LruMemoryCache. Bitmaps allocated in ashmem, or an inBitmap pool that is off or empty, give a
 * plain LruMemoryCache. Otherwise a StrategyMemoryCache gets both sizes.
 */
package com.norlelor.imageprovider.internal;

public class MemoryCacheFactory {

    public static synchronized CacheManager create(ImageProviderConfig providerConfig) {
        CacheManager cacheManager;
        if (!providerConfig.isMemoryCacheEnable() || providerConfig.getMemoryCacheSize() <= 0) {
            cacheManager = new LruMemoryCache(false, 0);
        } else if (providerConfig.isBitmapAllocateInAshmem()
                || !providerConfig.isInBitmapPoolEnable() || providerConfig.getInBitmapPoolSize() <= 0) {
            cacheManager = new LruMemoryCache(providerConfig.isMemoryCacheEnable(), providerConfig.getMemoryCacheSize());
        } else {
            cacheManager = new StrategyMemoryCache(providerConfig.getMemoryCacheSize(), providerConfig.getInBitmapPoolSize());
        }
        return cacheManager;
    }
}
