package com.norlelor.video.module.extend.exception;

/**
 * A module method couldn't be called, or returned a value of the wrong type.
 */
public class MethodInvokedErrorException extends RuntimeException {

    public MethodInvokedErrorException(String message) {
        super(message);
    }

    public MethodInvokedErrorException(Throwable cause) {
        super(cause);
    }
}
