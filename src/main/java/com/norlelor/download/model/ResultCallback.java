package com.norlelor.download.model;

import com.norlelor.download.base.FileRequest;

/**
 * A caller's callback waiting for a download.
 */
public abstract class ResultCallback {

    protected final FileRequest request;

    protected ResultCallback(FileRequest request) {
        this.request = request;
    }

    public abstract void deliverError(Exception e);
}
