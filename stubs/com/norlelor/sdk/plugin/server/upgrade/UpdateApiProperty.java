package com.norlelor.sdk.plugin.server.upgrade;

import java.util.HashMap;
import java.util.Map;

/** Stand-in (plugin host): the device properties sent with upgrade requests. */
public class UpdateApiProperty {
    private static final UpdateApiProperty sInstance = new UpdateApiProperty();
    private final Map<String, String> mProperties = new HashMap<>();

    public static UpdateApiProperty getInstance() {
        return sInstance;
    }

    public synchronized void putString(String key, String value) {
        mProperties.put(key, value);
    }
}
