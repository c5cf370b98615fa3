package com.bralazo.wonderland.lib.share.io;

/**
 * Read side of a keyed store, where url is the cache key.
 */
public interface Reader<T> {

    /**
     * 读取数据
     *
     * @param url 缓存键
     */
    T read(String url);
}
