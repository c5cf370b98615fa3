/*
 * Holds the on/off switch and size limit that cache configuration subclasses share.
 */
package com.bralazo.wonderland.lib.share.cache.config;

abstract class BaseCacheConfig {
    public boolean enabled;
    public int maxSize;

    BaseCacheConfig(boolean enabled, int maxSize) {
        this.enabled = enabled;
        this.maxSize = maxSize;
    }

}
