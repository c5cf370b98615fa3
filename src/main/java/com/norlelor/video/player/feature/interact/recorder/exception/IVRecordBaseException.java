package com.norlelor.video.player.feature.interact.recorder.exception;

/** A failure of the history recorder, with its category code. */
public class IVRecordBaseException extends RuntimeException {
    private final int mCategory;

    public IVRecordBaseException(int category) {
        mCategory = category;
    }

    public IVRecordBaseException(String message, int category) {
        super(message);
        mCategory = category;
    }

    public int getCategory() {
        return mCategory;
    }
}
