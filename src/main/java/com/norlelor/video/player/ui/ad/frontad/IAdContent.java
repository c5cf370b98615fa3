package com.norlelor.video.player.ui.ad.frontad;

import com.norlelor.sdk.player.AdItem;

/** One part of the front ad's view (tag, QR, brief, countdown ...). */
public interface IAdContent {
    void setAdItem(AdItem adItem);

    void show();

    void hide();

    void setInvisible();

    void setVideoRatio(int ratio);

    void switchScreen(boolean isFullScreen, float ratio);

    void onVideoSizeChanged(int width, int height);
}
