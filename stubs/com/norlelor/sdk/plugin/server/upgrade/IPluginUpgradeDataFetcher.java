package com.norlelor.sdk.plugin.server.upgrade;

import java.util.Map;

/** Stand-in (plugin host): asks the upgrade server about a plugin. */
public interface IPluginUpgradeDataFetcher {
    void fetchNetworkData(String apiId, String apiVer, String encryName, Map<String, String> property, IPluginUpgradeDataCallback callback);
}
