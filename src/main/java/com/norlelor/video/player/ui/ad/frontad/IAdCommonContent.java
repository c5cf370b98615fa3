package com.norlelor.video.player.ui.ad.frontad;

/** The front ad's countdown. */
public interface IAdCommonContent extends IAdContent {
    void setTimeType(int time, int type);

    void showOpenShowCountDown();
}
