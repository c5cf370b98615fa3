package com.bralazo.wonderland.lib.share.basic.datamanager.config;

import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;

/**
 * The app's configuration at start. Each setting is read where it is used (ApiConfig,
 * DeviceConfigLoader, BootUpConfigManager, DeviceUtils2), so init only marks the start.
 */
public class ConfigManager {

    public static void init() {
        LogUtils2.info("ConfigManager", "init");
    }
}
