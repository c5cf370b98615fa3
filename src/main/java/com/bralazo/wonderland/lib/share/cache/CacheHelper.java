/*
 * Keeps one memory-plus-disk cache for each process, in a concurrent map keyed by the suffix
 * ProcessSuffix returns for the running process, so each process of the app builds and uses its
 * own instance. init must run in a process before getCache or getDiskCache are used there. init
 * sizes the memory layer from MemoryLimits' preview cache size and uses a default DiskCacheConfig
 * for the disk layer. getDiskCache reaches the disk layer through the composite cache's getNext.
 */
package com.bralazo.wonderland.lib.share.cache;

import android.content.Context;

import com.bralazo.wonderland.lib.share.cache.api.Cache;
import com.bralazo.wonderland.lib.share.cache.config.DiskCacheConfig;
import com.bralazo.wonderland.lib.share.cache.config.SimpleCacheConfig;
import com.bralazo.wonderland.lib.share.cache.util.ProcessSuffix;
import com.bralazo.wonderland.lib.share.limits.MemoryLimits;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 缓存帮助类, 控制内存和磁盘缓存
 * 为了兼容多进程
 */
public final class CacheHelper {

    /**
     * 各进程的缓存
     */
    private static final Map<String, Cache> caches = new ConcurrentHashMap<>();

    /**
     * 返回缓存对象
     *
     * @return cache
     */
    public static Cache getCache(){
        // Looks up only the current process's entry, so calling init in one process does not
        // satisfy this call in another.
        Cache cache = caches.get(ProcessSuffix.getProcessSuffix());
        if(cache==null){
            throw new RuntimeException("CacheHelper.init() not called");
        }
        return cache;
    }

    /**
     * 获取磁盘缓存对象
     *
     * @return 获取磁盘缓存对象
     */
    public static Cache getDiskCache() {
        return CacheHelper.getCache().getNext();
    }

    /**
     * 根据内存大小初始化缓存
     *
     * @param context 上下文
     */
    public static void init(Context context) {
        // A second init in a process that already has a cache does nothing, so the first
        // configuration stays in effect.
        if(caches.get(ProcessSuffix.getProcessSuffix())==null){
            createCache(context, new SimpleCacheConfig(true, MemoryLimits.getInstance().getPreviewCacheSize()), new DiskCacheConfig());
        }
    }


    /**
     * 创建缓存
     *
     * @param context 上下文
     */
    private static void createCache(Context context, SimpleCacheConfig memoryConfig, DiskCacheConfig diskConfig) {
        boolean openMemory = memoryConfig.enabled;
        boolean openDisk = diskConfig.enabled;
        // A cache with both layers disabled is rejected here, before any layer is built.
        if (!openDisk && !openMemory) {
            throw new RuntimeException("invalid state memory open: "+openMemory+" disk open: "+openDisk);
        }

        // 默认缓存大小
        if (memoryConfig.maxSize <= 0) {
            // A non-positive memory size becomes Integer.MAX_VALUE, which makes the memory layer
            // practically unbounded.
            memoryConfig.maxSize = Integer.MAX_VALUE;
        }
        if (diskConfig.maxSize <= 0) {
            // Default disk size is 50 * 1024 * 1024 = 52,428,800.
            diskConfig.maxSize = 50 * 1024 * 1024; //50 mb
        }
        Cache cache = new CompositeCache(
                context, memoryConfig, diskConfig
        );
        // Replaces any cache already stored for this process.
        caches.put(ProcessSuffix.getProcessSuffix(), cache);
    }
}
