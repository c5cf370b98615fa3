/*
 * Remembers in SharedPreferences whether the first-launch step has happened, with a static cache
 * so later checks skip the preference file.
 */
package com.bralazo.wonderland.lib.share.xiaoqi;

import android.content.Context;
import android.content.SharedPreferences;

import com.bralazo.wonderland.lib.framework.core.utils.LogUtils;

public class XiaoqiPreference {

    /**
     * -1 means not read yet, 0 means stored false, 1 means stored true; shared by every caller in
     * the process.
     */
    private static volatile int firstLaunchCache = -1;

    static boolean hasFirstLaunched(Context context) {
        if (firstLaunchCache >= 0) {
            LogUtils.infoValue("XiaoqiPreference", "hasFirstLaunched: cached: ", firstLaunchCache);

            return firstLaunchCache == 1;
        } else {
            SharedPreferences prefs = context.getSharedPreferences("xiaoqi", Context.MODE_PRIVATE);
            boolean result = prefs.getBoolean("first_launched", false);
            LogUtils.infoValue("XiaoqiPreference", "hasFirstLaunched: ", result);
            firstLaunchCache = result ? 1 : 0;

            return result;
        }
    }

    /**
     * Returns early when the cache already holds 1; otherwise it writes true asynchronously with
     * apply and sets the cache, so hasFirstLaunched answers true immediately, even before the
     * write finishes.
     */
    static void setFirstLaunched(Context context) {
        LogUtils.info("XiaoqiPreference", "setFirstLaunched: ");
        if (firstLaunchCache == 1) {
            return;
        }

        SharedPreferences prefs = context.getSharedPreferences("xiaoqi", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("first_launched", true).apply();

        firstLaunchCache = 1;
    }
}
