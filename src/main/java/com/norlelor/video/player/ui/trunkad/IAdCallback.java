package com.norlelor.video.player.ui.trunkad;

/** Hears that a naming ad of a slot is ready. */
public interface IAdCallback {
    void onReady(int type);
}
