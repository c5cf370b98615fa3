package com.bralazo.wonderland.lib.share.uikit.engine.page.event.cache;

import com.bralazo.wonderland.lib.share.uikit.engine.page.event.CacheItem;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 键值对存储引擎：引擎后台
 *
 * Keeps the entries in memory. It is ready once a request has been stored in it.
 */
public class CacheBackend {
    private final Map<String, Object> entries = new ConcurrentHashMap<>();
    private volatile CacheItem item;

    public void store(CacheItem value) {
        item = value;
    }

    public boolean isReady() {
        return item != null;
    }

    Object read(String key) {
        return entries.get(key);
    }

    void write(String key, Object value) {
        entries.put(key, value);
    }
}
