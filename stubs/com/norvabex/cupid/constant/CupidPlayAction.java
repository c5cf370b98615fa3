package com.norvabex.cupid.constant;

/** Stand-in for the ad SDK's play-action constants (an ad service, not rebuilt here). */
public enum CupidPlayAction {
    PLAY_ACTION_UNKNOWN(0);

    private final int mValue;

    CupidPlayAction(int value) {
        mValue = value;
    }

    public int value() {
        return mValue;
    }
}
