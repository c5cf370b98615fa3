package com.norlelor.video.player.ui.watermark;

import com.norlelor.sdk.player.IMediaPlayer;

/**
 * The logo images on the video, one per position, turning every rotation time.
 */
public interface IWaterMarkManager extends IMediaPlayer.OnStateChangedListener, IMediaPlayer.OnVideoSizeChangedListener {
    void addImagePath(int position, String path);

    void updateImagePath(int position, String path);

    void addRotationTime(int rotationTime);

    void displayRectChanged(int[] origin, int[] size);

    void show();

    void hide();

    void setShouldShow(boolean shouldShow);

    void setVideoRatio(int ratio);

    void switchScreen(boolean isFullScreen, float ratio);

    void release();
}
