package com.norlelor.video.player.feature.ui.overlay;

import android.os.Bundle;

import java.util.HashSet;

/**
 * A view on the player that PlayerViewController shows and hides by id, settling which views may
 * share the screen.
 */
public interface IShowController {
    enum ViewStatus {
        STATUS_SHOW,
        STATUS_HIDE
    }

    ViewStatus getCurrentState();

    boolean isNeedShow(int id, Bundle bundle);

    void show(int id, Bundle bundle);

    void onShowReady(int id, Bundle bundle);

    void hide(int hideType);

    boolean canShowTogetherWith(int id, int otherId);

    /** The screen regions (PlayerViewController.getRegions) the view takes. */
    HashSet<Integer> getRegion(int id);

    int getHideDelayTime(int id, int otherId);

    int getPriority(int id);

    boolean isNeedClear();
}
