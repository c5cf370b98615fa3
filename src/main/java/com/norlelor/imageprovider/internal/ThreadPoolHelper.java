package com.norlelor.imageprovider.internal;

/**
 * Size of the decode pool: one thread a core, within the config's bounds.
 */
public class ThreadPoolHelper {

    public static int getBestThreadSize() {
        int cores = Runtime.getRuntime().availableProcessors();
        return Math.max(ImageProviderConfig.MIN_TASK_POOL_SIZE, Math.min(ImageProviderConfig.MAX_TASK_POOL_SIZE, cores));
    }
}
