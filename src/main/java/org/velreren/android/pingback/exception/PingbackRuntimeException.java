package org.velreren.android.pingback.exception;

/**
 * Thrown on misuse of the pingback SDK, in debug builds mostly.
 */
public class PingbackRuntimeException extends RuntimeException {
    public PingbackRuntimeException(String message) {
        super(message);
    }

    public PingbackRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

    public PingbackRuntimeException(Throwable cause) {
        super(cause);
    }
}
