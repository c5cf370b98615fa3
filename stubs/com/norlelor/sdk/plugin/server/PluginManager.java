package com.norlelor.sdk.plugin.server;

import com.norlelor.sdk.plugin.server.pingback.IPluginDownloadListener;
import com.norlelor.sdk.plugin.server.upgrade.IPluginUpgradeDataFetcher;

/**
 * Stand-in for the host's plugin upgrade manager (part of the plugin host, not rebuilt here): it
 * keeps the upgrade fetcher and download listener it is given; this app ships its player in the
 * APK, so no plugin is downloaded.
 */
public class PluginManager {
    private static final PluginManager sInstance = new PluginManager();
    private IPluginUpgradeDataFetcher mUpdateFetcher;
    private IPluginDownloadListener mDownloadListener;

    public static PluginManager instance() {
        return sInstance;
    }

    public void setUpdateFetcher(IPluginUpgradeDataFetcher fetcher) {
        mUpdateFetcher = fetcher;
    }

    public void setDownloadListener(IPluginDownloadListener listener) {
        mDownloadListener = listener;
    }
}
