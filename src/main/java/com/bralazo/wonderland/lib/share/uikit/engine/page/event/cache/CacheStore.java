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
     * With no backend, get always returns null and put does nothing.
     */
    public T get(String key, Class<T> clazz) {
        if (backend != null) {
            backend.isReady();
            throw null;
        }
        return null;
    }

    public void put(String key, T value) {
        if (backend != null) {
            backend.isReady();
            throw null;
        }
    }
}
