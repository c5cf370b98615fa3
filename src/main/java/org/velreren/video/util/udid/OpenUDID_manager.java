package org.velreren.video.util.udid;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.security.SecureRandom;

import org.velreren.video.util.DeviceUtil;

/**
 * The OpenUDID: an id kept in the app's preferences, taken from the Android ID the first time, or
 * made at random where there is none.
 */
public class OpenUDID_manager {
    private static final String PREFS_NAME = "openudid_prefs";
    private static final String PREF_KEY = "openudid";
    private static String sOpenUdid;

    public static boolean isInitialized() {
        return sOpenUdid != null;
    }

    public static synchronized void sync(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String id = prefs.getString(PREF_KEY, null);
        if (TextUtils.isEmpty(id)) {
            id = DeviceUtil.getAndroidId(context);
            if (TextUtils.isEmpty(id)) {
                id = Long.toHexString(new SecureRandom().nextLong());
            }
            prefs.edit().putString(PREF_KEY, id).apply();
        }
        sOpenUdid = id;
    }

    public static String getOpenUDID() {
        return sOpenUdid;
    }
}
