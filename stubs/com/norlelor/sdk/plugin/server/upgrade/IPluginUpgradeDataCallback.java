package com.norlelor.sdk.plugin.server.upgrade;

/** Stand-in (plugin host): receives a plugin's upgrade. */
public interface IPluginUpgradeDataCallback {
    void onDone(UpgradeInfo upgradeInfo);
}
