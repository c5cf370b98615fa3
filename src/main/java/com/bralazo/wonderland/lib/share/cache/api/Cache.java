/*
 * A keyed, typed store whose getNext may point to a lower layer.
 */
package com.bralazo.wonderland.lib.share.cache.api;

public interface Cache extends Removable {
    <T> void put(String key, T data);

    <T> T get(String key, Class<T> clz);

    Cache getNext();
}
