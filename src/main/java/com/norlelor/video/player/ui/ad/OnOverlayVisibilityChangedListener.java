package com.norlelor.video.player.ui.ad;

/** Hears an ad overlay appear and go. */
public interface OnOverlayVisibilityChangedListener {
    void onVisible();

    void onGone();
}
