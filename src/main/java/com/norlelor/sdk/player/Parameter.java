package com.norlelor.sdk.player;

import java.util.HashMap;
import java.util.Map;

/**
 * Named values handed to the SDK and its players (keys such as "b_*", "i_*", "s_*", "m_*", "o_*").
 */
public class Parameter {
    private final Map<String, Object> mValues = new HashMap<>();
    private int mInvokeType;

    /** The key names; ParameterKeys adds to them. */
    public static class Keys {
    }

    public static Parameter createInstance() {
        return new Parameter();
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Object value = mValues.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public void setBoolean(String key, boolean value) {
        mValues.put(key, value);
    }

    public int getInt32(String key) {
        return getInt32(key, 0);
    }

    public int getInt32(String key, int defaultValue) {
        Object value = mValues.get(key);
        return value instanceof Number ? ((Number) value).intValue() : defaultValue;
    }

    public void setInt32(String key, int value) {
        mValues.put(key, value);
    }

    public long getInt64(String key, long defaultValue) {
        Object value = mValues.get(key);
        return value instanceof Number ? ((Number) value).longValue() : defaultValue;
    }

    public void setInt64(String key, long value) {
        mValues.put(key, value);
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        Object value = mValues.get(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    public void setString(String key, String value) {
        mValues.put(key, value);
    }

    public Object getObject(String key) {
        return mValues.get(key);
    }

    public void setObject(String key, Object value) {
        mValues.put(key, value);
    }

    @SuppressWarnings("unchecked")
    public Map<String, String> getGroupParams(String key) {
        Object value = mValues.get(key);
        return value instanceof Map ? (Map<String, String>) value : null;
    }

    public void setGroupParams(String key, Map<String, String> map) {
        mValues.put(key, map);
    }

    public int getInvokeType() {
        return mInvokeType;
    }

    public void setInvokeType(int invokeType) {
        mInvokeType = invokeType;
    }

    @Override
    public String toString() {
        return "Parameter{type=" + mInvokeType + ", " + mValues + "}";
    }
}
