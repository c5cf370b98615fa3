package com.norlelor.video.lib.share.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * AppPreferenceProvider over one SharedPreferences file.
 */
public class AppPreference extends AppPreferenceProvider {
    private final SharedPreferences mPreferences;

    public AppPreference(Context context, String name) {
        mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static AppPreference get(Context context, String name) {
        return new AppPreference(context, name);
    }

    @Override
    public String get(String key) {
        return mPreferences.getString(key, null);
    }

    @Override
    public String get(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return mPreferences.getInt(key, defaultValue);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return mPreferences.getLong(key, defaultValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return mPreferences.getBoolean(key, defaultValue);
    }

    @Override
    public void save(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    @Override
    public void save(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    @Override
    public void save(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    @Override
    public void save(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }

    @Override
    public void clear() {
        mPreferences.edit().clear().apply();
    }

    @Override
    public void clearSync() {
        mPreferences.edit().clear().commit();
    }
}
