package com.norlelor.video.player.feature.interact.recorder.exception;

/** A history recorder call had bad arguments (category 400). */
public class IVRecordIllegalArgumentException extends IVRecordBaseException {
    public static final int CATEGORY = 400;

    public IVRecordIllegalArgumentException() {
        super(CATEGORY);
    }

    public IVRecordIllegalArgumentException(String message) {
        super(message, CATEGORY);
    }
}
