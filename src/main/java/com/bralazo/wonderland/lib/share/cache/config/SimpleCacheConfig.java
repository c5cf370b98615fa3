/*
 * Cache configuration with only the shared enabled flag and size limit, passed straight to the
 * base class.
 */
package com.bralazo.wonderland.lib.share.cache.config;

public class SimpleCacheConfig extends BaseCacheConfig {

    public SimpleCacheConfig(boolean enabled, int maxSize) {
        super(enabled, maxSize);
    }

}
