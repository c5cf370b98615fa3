package com.norlelor.video.player.ui.livewatermark;

import com.norlelor.sdk.player.IMediaPlayer;

/** The watermark shown on live video. */
public interface ILiveWaterMarkView extends IMediaPlayer.OnStateChangedListener {
    void show();

    void hide();

    void setShouldShow(boolean shouldShow);

    void switchScreen(boolean isFullScreen, float zoomRatio);

    void release();
}
