package com.bralazo.wonderland.lib.share.uikit.engine.page.event.cache;

/**
 * 键值对存储引擎
 */
public class CacheStore<T> {

    CacheBackend backend;

    public CacheStore(CacheBackend backend) {
        this.backend = backend;
    }

    /**
     * With no backend, or one that isn't ready, get always returns null and put does nothing. An
     * entry of another type than clazz reads as null.
     */
    public T get(String key, Class<T> clazz) {
        if (backend != null && backend.isReady()) {
            Object value = backend.read(key);
            return clazz.isInstance(value) ? clazz.cast(value) : null;
        }
        return null;
    }

    public void put(String key, T value) {
        if (backend != null && backend.isReady()) {
            backend.write(key, value);
        }
    }
}
