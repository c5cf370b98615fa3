package com.norlelor.video.player.mergebitstream;

import com.norlelor.sdk.player.IPlayRateInfo;
import com.norlelor.sdk.player.ISwitchBitStreamInfo;

/**
 * The answer to a switch or rate request: 0 when it can be done, else why not (32 a switch is
 * running, 64 nothing to switch to).
 */
public class SwitchInfo implements ISwitchBitStreamInfo, IPlayRateInfo {
    private final int mUnSupportedType;

    public SwitchInfo(int unSupportedType) {
        mUnSupportedType = unSupportedType;
    }

    public int unSupportedType() {
        return mUnSupportedType;
    }

    @Override
    public String toString() {
        return "SwitchInfo{unSupportedType=" + mUnSupportedType + "}";
    }
}
