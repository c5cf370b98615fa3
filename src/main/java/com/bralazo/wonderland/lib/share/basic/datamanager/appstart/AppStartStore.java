/*
 * Keeps app start facts. The device fingerprint, last exit time and install time persist in the
 * "app_start" preference store, while the launch time lives only in memory for the current
 * process.
 */
package com.bralazo.wonderland.lib.share.basic.datamanager.appstart;

import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.bralazo.wonderland.lib.share.core.storage.prefs.AppPreference;

public class AppStartStore {
    private static long launchTime;
    private static AppPreference store = AppPreference.getInstance(AppContextHolder.getInstance().getContext(), "app_start");

    public static String getDeviceFingerprint() {
        return store.getString("app_dfp", "");
    }

    public static long getAppExitTime() {
        return store.getLong("app_exit_time", 0L);
    }

    public static long getInstallTime() {
        // Defaults to -1, so an install time that was never saved can be told apart from a stored
        // 0.
        return store.getLong("installTime", -1L);
    }

    public static long getLaunchTime() {
        // Stays 0 until recordLaunchTime is called in this process.
        return launchTime;
    }

    public static void setDeviceFingerprint(String finger) {
        store.putString("app_dfp", finger);
    }

    public static void setAppExitTime(long time) {
        store.putLong("app_exit_time", time);
    }

    public static void setInstallTime(long time) {
        store.putLong("installTime", time);
    }

    public static void recordLaunchTime() {
        launchTime = System.currentTimeMillis();
    }
}
