/*
 * Carries an HTTP status with an I/O failure, and each constructor appends ", status code: N" to
 * the message. UNKNOWN_STATUS (-1) is used when no status applies, as for the redirect-limit and
 * loop failures. As an IOException it is caught by handlers for that type.
 */
package com.norlelor.imageprovider.internal;

import android.support.annotation.Nullable;

import java.io.IOException;

public final class HttpStatusException extends IOException {
    public static final int UNKNOWN_STATUS = -1;

    private static final long serialVersionUID = 1L;

    private final int statusCode;

    @Deprecated
    public HttpStatusException(String detailMessage) {
        this(detailMessage, UNKNOWN_STATUS);
    }

    public HttpStatusException(int statusCode) {
        this("Http request failed", statusCode);
    }

    public HttpStatusException(String detailMessage, int statusCode) {
        this(detailMessage, statusCode, null);
    }

    public HttpStatusException(String detailMessage, int statusCode, @Nullable Throwable cause) {
        super(detailMessage + ", status code: " + statusCode, cause);
        this.statusCode = statusCode;
    }

    public HttpStatusException(String detailMessage, @Nullable Throwable cause) {
        super(detailMessage + ", status code: " + UNKNOWN_STATUS, cause);
        this.statusCode = UNKNOWN_STATUS;
    }

    public int getStatusCode() {
        return statusCode;
    }

}
