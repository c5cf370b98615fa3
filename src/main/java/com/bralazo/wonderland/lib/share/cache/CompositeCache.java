/*
 * Puts a memory layer in front of a disk layer: put writes to both, get tries memory first, and
 * remove clears both. On a memory miss, get reads from disk and copies a hit back into memory.
 * getNext exposes the disk layer.
 */
package com.bralazo.wonderland.lib.share.cache;

import android.content.Context;

import com.bralazo.wonderland.lib.share.cache.api.Cache;
import com.bralazo.wonderland.lib.share.cache.base.BaseCache;
import com.bralazo.wonderland.lib.share.cache.config.DiskCacheConfig;
import com.bralazo.wonderland.lib.share.cache.config.SimpleCacheConfig;

class CompositeCache extends BaseCache {
    private final Cache memory;
    private final Cache disk;

    CompositeCache(
            Context context,
            SimpleCacheConfig memoryConfig,
            DiskCacheConfig diskConfig
    ) {
        memory =
                MemoryCache.createMemoryCache(memoryConfig);
        disk = DiskCache
                .create(context, diskConfig);
    }

    @Override
    public <T> void put(String key, T data) {
        memory.put(key, data);
        disk.put(key, data);
    }

    @Override
    public <T> T get(String key, Class<T> clz) {
        T data = memory.get(key, clz);
        if (data == null) {
            // A disk hit is promoted into memory, so the next get for the same key returns without
            // reading the file.
            data = disk.get(key, clz);
            if (data != null) {
                memory.put(key, data);
            }
        }
        return data;
    }

    @Override
    public Cache getNext(){
        return disk;
    }

    @Override
    public boolean remove(String key) {
        disk.remove(key);
        memory.remove(key);
        // Returns true whatever the two layers report, even if the key was never stored.
        return true;
    }
}
