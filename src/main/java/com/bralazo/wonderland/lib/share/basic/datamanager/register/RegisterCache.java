/*
 * Persists the registration authorization and the last registration time in the "cacheReg"
 * AppPreference store through static accessors shared by all callers.
 */
package com.bralazo.wonderland.lib.share.basic.datamanager.register;

import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.bralazo.wonderland.lib.share.core.storage.prefs.AppPreference;

public class RegisterCache {
    /**
     * Built when the class first loads, so AppContextHolder must already hold a context before any
     * accessor is used.
     */
    private static AppPreference cache = AppPreference.getInstance(AppContextHolder.getInstance().getContext(),
            "cacheReg");

    public static String getAuthorization() {
        return cache.getString("Authorization", "");
    }

    public static void setAuthorization(String authorization) {
        cache.putString("Authorization", authorization);
    }


    public static void setLastRegTime(long lastRegTime) {
        cache.putLong("lastRegTime", lastRegTime);
    }

}
