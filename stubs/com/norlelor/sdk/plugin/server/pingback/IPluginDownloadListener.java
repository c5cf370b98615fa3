package com.norlelor.sdk.plugin.server.pingback;

/** Stand-in (plugin host): hears a plugin download start and finish. */
public interface IPluginDownloadListener {
    void startdownload(PluginPingbackParams params);

    void downloaded(PluginPingbackParams params);
}
