/*
 * Default base where getNext returns null, meaning no lower layer; DiskCache and CompositeCache
 * override it.
 */
package com.bralazo.wonderland.lib.share.cache.base;

import com.bralazo.wonderland.lib.share.cache.api.Cache;

abstract public class BaseCache implements Cache {
    @Override
    public Cache getNext() {
        return null;
    }

}
