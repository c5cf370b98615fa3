package com.norlelor.sdk.player;

/** The queue of videos the SDK preloads. */
public interface IVideoPreloader {
    void pushPreloadVideoFront(PreloadVideoInfo info, int bid);

    void pushPreloadVideoBack(PreloadVideoInfo info, int bid);

    void deletePreloadVideo(PreloadVideoInfo info);

    void deleteAllPreloadVideo();
}
