package com.norlelor.imageprovider.exception;

/**
 * Error handed to IImageCallbackV2.onError; wraps the cause of a cancelled or failed load.
 */
public class ImageProviderException extends Exception {

    public ImageProviderException(String message) {
        super(message);
    }

    public ImageProviderException(Throwable cause) {
        super(cause);
    }
}
