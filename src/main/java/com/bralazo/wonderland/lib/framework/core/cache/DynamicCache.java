package com.bralazo.wonderland.lib.framework.core.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In-memory values from the dynamic config (api/funcs, api/imgDocs) for this run of the app.
 */
public class DynamicCache {
    private static final DynamicCache INSTANCE = new DynamicCache();
    private final Map<String, Object> values = new ConcurrentHashMap<>();

    public static DynamicCache get() {
        return INSTANCE;
    }

    public Object get(String key) {
        return key == null ? null : values.get(key);
    }

    public String getString(String key, String defValue) {
        Object value = get(key);
        return value == null ? defValue : String.valueOf(value);
    }

    public void putString(String key, String value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    public int getInt(String key, int defValue) {
        Object value = get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? defValue : Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public void putAll(Map<String, ?> map) {
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                values.put(entry.getKey(), entry.getValue());
            }
        }
    }
}
