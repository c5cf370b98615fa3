package com.norlelor.sdk.player;

/** Names the player SDK as a plugin of the host. */
public class PlayerSdkProvider {
    private static final PlayerSdkProvider sInstance = new PlayerSdkProvider();
    private static final String PLUGIN_ID = "pluginsdkplayer";

    public static PlayerSdkProvider getInstance() {
        return sInstance;
    }

    public String getPluginId() {
        return PLUGIN_ID;
    }
}
