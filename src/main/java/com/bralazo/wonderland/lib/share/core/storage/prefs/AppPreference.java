package com.bralazo.wonderland.lib.share.core.storage.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * A named SharedPreferences file with typed getters and setters; one instance per file name.
 */
public class AppPreference {
    private static final Map<String, AppPreference> INSTANCES = new HashMap<>();
    private final SharedPreferences prefs;

    public AppPreference(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static synchronized AppPreference getInstance(Context context, String name) {
        AppPreference pref = INSTANCES.get(name);
        if (pref == null) {
            pref = new AppPreference(context, name);
            INSTANCES.put(name, pref);
        }
        return pref;
    }

    /** The value, or "" when unset. */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
