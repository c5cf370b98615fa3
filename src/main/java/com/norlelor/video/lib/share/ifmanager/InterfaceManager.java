package com.norlelor.video.lib.share.ifmanager;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The registry of interface wrappers by key.
 */
public class InterfaceManager {
    private static final String TAG = "InterfaceManager";
    private static final InterfaceManager sInstance = new InterfaceManager();
    private final Map<String, IInterfaceWrapper> mMap = new ConcurrentHashMap<String, IInterfaceWrapper>();

    public static InterfaceManager get() {
        return sInstance;
    }

    public void register(String key, IInterfaceWrapper wrapper) {
        if (key != null && wrapper != null) {
            mMap.put(key, wrapper);
        }
    }

    public IInterfaceWrapper get(String key) {
        return key == null ? null : mMap.get(key);
    }

    public void printMap() {
        for (Map.Entry<String, IInterfaceWrapper> entry : mMap.entrySet()) {
            Log.d(TAG, entry.getKey() + " = " + entry.getValue());
        }
    }
}
