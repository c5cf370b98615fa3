/*
 * A TimerTask that removes one key from a Removable when run. MemoryCache schedules it through
 * DelayedTaskRunner after a positive expiry, so the entry goes even if it is never read.
 */
package com.bralazo.wonderland.lib.share.cache.expiry;

import com.bralazo.wonderland.lib.share.cache.api.Removable;
import com.bralazo.wonderland.lib.share.cache.util.CacheLog;

import java.util.TimerTask;

/**
 * 移除内存缓存
 */
public final class ExpireTask extends TimerTask {
    private Removable cache;

    private String key;

    public ExpireTask(Removable cache, String saveKey) {
        this.cache = cache;
        this.key = saveKey;
    }

    @Override
    public void run() {
        cache.remove(key);
        CacheLog.debug("Timer", "remove : " + key);
    }
}
