package com.norlelor.sdk.player;

/**
 * Stand-in for the native P2P cache (HCDN) manager of the player SDK, not rebuilt here: it keeps
 * the idle state it is given, and no P2P node runs.
 */
public class HcdnManager {
    private static final HcdnManager sInstance = new HcdnManager();
    private boolean mIdle;

    public static HcdnManager getInstance() {
        return sInstance;
    }

    public void setHcdnIdleState(boolean idle) {
        mIdle = idle;
    }
}
