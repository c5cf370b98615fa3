/*
 * Disk cache settings that add a count limit, a reuse flag and a directory name to the base
 * fields. The constructors chain down to the five-argument form, which stores cacheName as the
 * directory name.
 */
package com.bralazo.wonderland.lib.share.cache.config;

public class DiskCacheConfig extends BaseCacheConfig {
    public int maxCount = Integer.MAX_VALUE;
    public boolean reuseExisting = false;
    public String directoryName = null;

    public DiskCacheConfig() {
        // The default enables a 50 MiB cache (52428800 bytes) named "qcache".
        this(true, 50 * 1024 * 1024, "qcache");
    }

    public DiskCacheConfig(boolean enabled, int maxSize, String cacheName) {
        // Passes no sub-directory and turns reuse off.
        this(enabled, maxSize, null, false, cacheName);
    }

    public DiskCacheConfig(boolean enabled, int maxSize, String subDirName, boolean reuseExisting, String cacheName) {
        super(enabled, maxSize);
        this.reuseExisting = reuseExisting;
        this.directoryName = cacheName;
    }

}
