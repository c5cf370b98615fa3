/*
 * Stores an upgrade timestamp in the "cacheUpdrade" AppPreference, which is opened when the class
 * is first used, so AppContextHolder's context must be ready by then.
 */
package com.bralazo.wonderland.lib.share.basic.datamanager.upgrade;

import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.bralazo.wonderland.lib.share.core.storage.prefs.AppPreference;

public class UpgradeCache {

    private static AppPreference cache = AppPreference.getInstance(AppContextHolder.getInstance().getContext(), "cacheUpdrade");

    public static long getUpTimestamp() {
        // -1 means no timestamp has been stored.
        return cache.getLong("up_timestamp", -1L);
    }

    public static void setUpTimestamp(long timestamp) {
        cache.putLong("up_timestamp", timestamp);
    }
}
