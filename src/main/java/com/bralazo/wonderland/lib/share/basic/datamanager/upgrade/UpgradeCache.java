package com.bralazo.wonderland.lib.share.basic.datamanager.upgrade;

import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.bralazo.wonderland.lib.share.core.base.cache.SharedPrefCache;

public class UpgradeCache {

    /**
     * Created when the class loads, so the app context must be available before first use.
     */
    private static SharedPrefCache cache = SharedPrefCache.create(AppContextHolder.getInstance().getContext(), "cacheUpdrade");

    public static long getUpTimestamp() {
        // -1 means no timestamp has been stored yet.
        return cache.getLong("up_timestamp", -1L);
    }

    public static void setUpTimestamp(long timestamp) {
        cache.putLong("up_timestamp", timestamp);
    }
}
