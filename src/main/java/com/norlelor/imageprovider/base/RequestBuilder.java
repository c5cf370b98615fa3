package com.norlelor.imageprovider.base;

/**
 * Holds the request of ImageProvider.load.
 */
public class RequestBuilder {

    private final ImageRequest request;

    public RequestBuilder(ImageRequest request) {
        this.request = request;
    }
}
