package com.norlelor.video.player;

import com.norlelor.sdk.player.IPlayerCapabilityManager;
import com.norlelor.sdk.player.UniPlayerSdk;
import com.norlelor.sdk.player.WhiteList;

/**
 * The device's player capabilities by feature, from the white list ("hybrid_capability_" and the
 * feature): 1 supported, 0 not.
 */
public class PlayerCapabilityManager implements IPlayerCapabilityManager {
    private static final PlayerCapabilityManager sInstance = new PlayerCapabilityManager();

    public static PlayerCapabilityManager getInstance() {
        return sInstance;
    }

    public int getHybridCapability(long feature) {
        WhiteList whiteList = UniPlayerSdk.getInstance().getWhiteList();
        return whiteList == null ? 0 : whiteList.getInt32("hybrid_capability_" + feature, 0);
    }
}
