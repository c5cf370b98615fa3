package com.norlelor.sdk.player;

/** A video view that sizes itself to the video. */
public interface IVideoSizeable {
    void setVideoSize(int videoWidth, int videoHeight);

    void setFixedSize(int width, int height);

    void setFixedSizeType(int type);

    int getFixedSizeType();

    void setVideoRatio(int ratio);

    int getVideoRatio();

    void setIgnoreWindowChange(boolean ignored);
}
