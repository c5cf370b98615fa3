package com.bralazo.wonderland.lib.share.uikit.engine.page.event.cache;

import com.bralazo.wonderland.lib.share.uikit.engine.page.event.CacheItem;

/**
 * 键值对存储引擎：引擎后台
 *
 */
public class CacheBackend {
    public void store(CacheItem value) {
        throw null;
    }

    public boolean isReady() {
        throw null;
    }
}
