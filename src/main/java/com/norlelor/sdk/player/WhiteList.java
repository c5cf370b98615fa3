package com.norlelor.sdk.player;

import java.util.HashMap;
import java.util.Map;

/**
 * The player's white list: settings by name that the native SDK fills from the player config.
 * A name it has not set reads as the default.
 */
public class WhiteList {
    private static final WhiteList sInstance = new WhiteList();
    private final Map<String, String> mValues = new HashMap<>();

    public static WhiteList getInstance() {
        return sInstance;
    }

    /** Called by the native SDK when the config arrives. */
    public synchronized void update(Map<String, String> values) {
        mValues.clear();
        if (values != null) {
            mValues.putAll(values);
        }
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public synchronized boolean getBoolean(String key, boolean defaultValue) {
        String value = mValues.get(key);
        return value == null ? defaultValue : ("1".equals(value) || Boolean.parseBoolean(value));
    }

    public int getInt32(String key) {
        return getInt32(key, 0);
    }

    public synchronized int getInt32(String key, int defaultValue) {
        try {
            return Integer.parseInt(mValues.get(key));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public synchronized String getString(String key, String defaultValue) {
        String value = mValues.get(key);
        return value == null ? defaultValue : value;
    }
}
