package com.norlelor.download.model;

import com.norlelor.download.base.FileRequest;
import com.norlelor.download.base.IGifCallback;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Decodes the downloaded file as a GIF for its callback.
 */
public class GifCallbackWrapper extends ResultCallback {

    private final IGifCallback callback;

    public GifCallbackWrapper(FileRequest request, IGifCallback callback) {
        super(request);
        this.callback = callback;
    }

    public void deliverResult(String path) {
        if (callback == null) {
            return;
        }
        GifDrawable drawable;
        try {
            drawable = new GifDrawable(path);
        } catch (Exception | UnsatisfiedLinkError e) {
            callback.onFailure(request, e instanceof Exception ? (Exception) e : new IllegalStateException(e));
            return;
        }
        callback.onSuccess(request, drawable);
    }

    @Override
    public void deliverError(Exception e) {
        if (callback != null) {
            callback.onFailure(request, e);
        }
    }
}
