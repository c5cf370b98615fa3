package com.norlelor.video.player.carousel.error;

import com.norlelor.sdk.player.ISdkError;

/** The carousel schedule could not be had; carries the data error's code and message. */
public class DataSourceError extends CarouselError {
    private final ISdkError mCause;

    public DataSourceError(ISdkError cause) {
        mCause = cause;
    }

    public int getCode() {
        return mCause.getCode();
    }

    public String getMessage() {
        return "carousel data source error: " + mCause.getMessage();
    }

    public String getErrorInfo() {
        return mCause.getString();
    }
}
