package com.norlelor.video.player.ui.ad.frontad;

/** The front ad's skip hint. */
public interface IPasterAdClickSkipContent extends IAdContent {
    boolean isEnableSkip(int code);

    void updateEnjoyTime(int enjoyTime);
}
