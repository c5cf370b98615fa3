package org.velreren.basecore.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes one value of the app's SharedPreferences: the default file, or the one named.
 */
public class SharedPreferencesFactory {
    public static final String DEFAULT_SHAREPREFERENCE_NAME = "default_sharePreference";

    private static SharedPreferences sp(Context context, String spName) {
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static String get(Context context, String key, String defaultValue) {
        return get(context, key, defaultValue, DEFAULT_SHAREPREFERENCE_NAME);
    }

    public static String get(Context context, String key, String defaultValue, String spName) {
        return context == null ? defaultValue : sp(context, spName).getString(key, defaultValue);
    }

    public static boolean get(Context context, String key, boolean defaultValue) {
        return context == null ? defaultValue : sp(context, DEFAULT_SHAREPREFERENCE_NAME).getBoolean(key, defaultValue);
    }

    public static int get(Context context, String key, int defaultValue) {
        return context == null ? defaultValue : sp(context, DEFAULT_SHAREPREFERENCE_NAME).getInt(key, defaultValue);
    }

    public static float get(Context context, String key, float defaultValue, String spName) {
        return context == null ? defaultValue : sp(context, spName).getFloat(key, defaultValue);
    }

    public static void set(Context context, String key, String value) {
        set(context, key, value, DEFAULT_SHAREPREFERENCE_NAME);
    }

    public static void set(Context context, String key, String value, String spName) {
        if (context != null) {
            sp(context, spName).edit().putString(key, value).apply();
        }
    }

    public static void set(Context context, String key, boolean value) {
        if (context != null) {
            sp(context, DEFAULT_SHAREPREFERENCE_NAME).edit().putBoolean(key, value).apply();
        }
    }
}
