package com.norlelor.sdk.player;

import java.util.LinkedList;

/**
 * The queue of videos to preload, front first (the bid is the stream to preload at).
 */
public class VideoPreloaderImpl implements IVideoPreloader {
    private static final VideoPreloaderImpl sInstance = new VideoPreloaderImpl();
    private final LinkedList<PreloadVideoInfo> mQueue = new LinkedList<>();

    public static VideoPreloaderImpl getInstance() {
        return sInstance;
    }

    public synchronized void pushPreloadVideoFront(PreloadVideoInfo info, int bid) {
        mQueue.remove(info);
        mQueue.addFirst(info);
    }

    public synchronized void pushPreloadVideoBack(PreloadVideoInfo info, int bid) {
        mQueue.remove(info);
        mQueue.addLast(info);
    }

    public synchronized void deletePreloadVideo(PreloadVideoInfo info) {
        mQueue.remove(info);
    }

    public synchronized void deleteAllPreloadVideo() {
        mQueue.clear();
    }
}
