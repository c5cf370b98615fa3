package com.norlelor.video.player.utils;

import android.content.Context;

import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.norlelor.sdk.player.BitStream;

/**
 * Remembers the video whose stream was switched, so that playing it again for that switch skips
 * its front ad.
 */
public class SwitchBitStreamSkipAd {
    private static final SwitchBitStreamSkipAd sInstance = new SwitchBitStreamSkipAd();
    private BitStream mSwitchBitStream;
    private String mTvId;

    public static SwitchBitStreamSkipAd getInstance() {
        return sInstance;
    }

    public synchronized void initlize(Context context) {
        mSwitchBitStream = null;
        mTvId = null;
    }

    public synchronized void saveSwitchBitstream(BitStream bitStream) {
        mSwitchBitStream = bitStream;
    }

    public synchronized void saveTvId(String tvId) {
        mTvId = tvId;
    }

    public synchronized boolean isSkipAd(String tvId) {
        return mSwitchBitStream != null && !StringUtils2.isEmpty(tvId) && tvId.equals(mTvId);
    }
}
