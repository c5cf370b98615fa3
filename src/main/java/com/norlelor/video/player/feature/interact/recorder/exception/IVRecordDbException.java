package com.norlelor.video.player.feature.interact.recorder.exception;

/** The history database failed (category 300). */
public class IVRecordDbException extends IVRecordBaseException {
    public static final int CATEGORY = 300;

    public IVRecordDbException() {
        super(CATEGORY);
    }

    public IVRecordDbException(String message) {
        super(message, CATEGORY);
    }
}
