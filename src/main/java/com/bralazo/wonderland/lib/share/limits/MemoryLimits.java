/*
 * Singleton that picks cache sizes and feature permissions according to whether DeviceConfigLoader
 * reports a low-config device. Every method asks the loader again, so the results follow any
 * change in that report.
 */
package com.bralazo.wonderland.lib.share.limits;

import com.bralazo.wonderland.lib.share.basic.config.DeviceConfigLoader;

public class MemoryLimits {

    public static MemoryLimits instance;

    private MemoryLimits() {}

    public static MemoryLimits getInstance() {
        if (instance == null) {
            synchronized (DeviceConfigLoader.class) {
                if (instance == null) {
                    instance = new MemoryLimits();
                }
            }
        }
        return instance;
    }

    public int getImageCacheSize() {
        // Low-config devices get 1 MiB (1048576 bytes); other devices get 3 MiB (3145728 bytes).
        return DeviceConfigLoader.getInstance().isLowConfigDevice() ? 1024 * 1024 : 3 * 1024 * 1024;
    }

    public int getDiskCacheSize() {
        // Low-config devices get 2 MiB plus one byte, which is 2097153; other devices get 5 MiB,
        // which is 5242880.
        return DeviceConfigLoader.getInstance().isLowConfigDevice() ? 2 * 1024 * 1024 + 1 : 5 * 1024 * 1024;
    }

    public int getMemoryCacheSize() {
        return DeviceConfigLoader.getInstance().isLowConfigDevice() ? 2 * 1024 * 1024 : 4 * 1024 * 1024;
    }

    public int getPreviewCacheSize() {
        // Other devices get Integer.MAX_VALUE.
        return DeviceConfigLoader.getInstance().isLowConfigDevice() ? 1024 * 1024 : Integer.MAX_VALUE;
    }

    /**
     * This method and the two below all return the inverse of the low-config check.
     */
    public boolean allowsLargeCache() {
        return !DeviceConfigLoader.getInstance().isLowConfigDevice();
    }

    public boolean allowsPreload() {
        return !DeviceConfigLoader.getInstance().isLowConfigDevice();
    }

    public boolean allowsAnimation() {
        return !DeviceConfigLoader.getInstance().isLowConfigDevice();
    }

}
