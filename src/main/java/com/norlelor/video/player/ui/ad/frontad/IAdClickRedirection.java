package com.norlelor.video.player.ui.ad.frontad;

/** A front ad part that can open the ad's link. */
public interface IAdClickRedirection {
    void clickRedirection();
}
