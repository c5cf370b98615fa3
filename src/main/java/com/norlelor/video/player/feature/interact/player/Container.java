package com.norlelor.video.player.feature.interact.player;

/** Holds one value that several owners share and may replace. */
public class Container<T> {
    private volatile T mValue;

    public Container() {
    }

    public Container(T value) {
        mValue = value;
    }

    public T get() {
        return mValue;
    }

    public void set(T value) {
        mValue = value;
    }
}
