package com.norlelor.video.player.ui.ad.frontad;

/** Hears a view's visibility change. */
public interface OnVisibilityChangedListener {
    void onVisibilityChanged(int visibility);
}
