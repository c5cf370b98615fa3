package com.bralazo.wonderland.lib.share.io;

/**
 * Write side matching Reader, where url is the cache key.
 */
public interface Writer<T> {

    /**
     * 写入数据
     *
     * @param url   缓存键
     * @param value 需要保存的值
     */
    void write(String url, T value);
}
