package com.norlelor.video.player.ui.ad.frontad;

/**
 * The ids of the front ad's parts. AdViewPositionManager keeps the children of the ad view in id
 * order, so the order here is the stacking order, bottom first.
 */
public enum ViewIDParams {
    BRIEFE_ID,
    TAG_ID,
    COUNTDOWN_ID,
    ENJOY_ID,
    PURCHASE_ID,
    QRAD_ID,
    JUMPWEB_ID;

    private static final int BASE_ID = 0x00ad0000;

    public int get() {
        return BASE_ID + ordinal();
    }
}
