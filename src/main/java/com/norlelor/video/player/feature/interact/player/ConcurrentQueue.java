package com.norlelor.video.player.feature.interact.player;

import java.util.concurrent.ConcurrentLinkedQueue;

/** A queue several threads add to and take from, first in first out. */
public class ConcurrentQueue<T> {
    private final ConcurrentLinkedQueue<T> mQueue = new ConcurrentLinkedQueue<>();

    public boolean offer(T item) {
        return mQueue.offer(item);
    }

    public T poll() {
        return mQueue.poll();
    }

    public int size() {
        return mQueue.size();
    }

    public void clear() {
        mQueue.clear();
    }
}
