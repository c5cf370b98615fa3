/*
 * Carries a network diagnosis message as an SDK error; the message is its only state, and every
 * other getter returns a fixed value: 0 for numbers, empty text for error info, null for the rest.
 */
package com.norlelor.video.player.error;

import com.norlelor.sdk.player.ISdkError;

public class NetDiagnoseError implements ISdkError {

    private String mMessage;

    /**
     * No check is made on msg, so getMessage returns exactly what was passed, null included.
     */
    public NetDiagnoseError(String msg) {
        mMessage = msg;
    }

    @Override
    public int getCode() {
        return 0;
    }

    @Override
    public String getMessage() {
        return mMessage;
    }

    @Override
    public String getErrorInfo() {
        return "";
    }

    @Override
    public String getBacktrace() {
        return null;
    }

    @Override
    public String getErrorTrace() {
        return null;
    }

    @Override
    public String getExtra1() {
        return null;
    }

    @Override
    public String getExtra2() {
        return null;
    }

    @Override
    public int getHttpCode() {
        return 0;
    }

    @Override
    public String getHttpMessage() {
        return null;
    }

    @Override
    public int getModule() {
        return 0;
    }

    @Override
    public String getServerCode() {
        return null;
    }

    @Override
    public String getServerMessage() {
        return null;
    }

    @Override
    public String getString() {
        return null;
    }

    @Override
    public int getUniAPIUniqueId() {
        return 0;
    }

    @Override
    public String getUniqueId() {
        // No unique id or unique code is generated, unlike the carousel base, so callers that key
        // on these get null.
        return null;
    }

    @Override
    public String toUniqueCode() {
        return null;
    }
}
