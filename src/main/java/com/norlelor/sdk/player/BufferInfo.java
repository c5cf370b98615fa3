package com.norlelor.sdk.player;

/** What a buffering spell was: how long it took, in ms. */
public class BufferInfo {
    private final long mDuration;

    public BufferInfo(long duration) {
        mDuration = duration;
    }

    public long getDuration() {
        return mDuration;
    }

    @Override
    public String toString() {
        return "BufferInfo{duration=" + mDuration + "}";
    }
}
