package com.norlelor.imageprovider.internal;

import com.norlelor.imageprovider.base.ImageRequest;

/**
 * Receives a load's outcome from the engine and hands it to the adapter's callback, on the main
 * thread when the request asks for it, else on the thread that finished the load.
 */
public abstract class DecodeCallback {

    abstract void onResourceReady(ImageRequest imageRequest, BitmapResource bitmapResource);

    abstract void onLoadFail(ImageRequest imageRequest, Exception e);

    abstract void onCancel(ImageRequest imageRequest, Exception e);

    public void onSuccess(final ImageRequest request, final BitmapResource resource) {
        deliver(request, new Runnable() {
            @Override
            public void run() {
                onResourceReady(request, resource);
            }
        });
    }

    public void onFailure(final ImageRequest request, final Exception e) {
        deliver(request, new Runnable() {
            @Override
            public void run() {
                onLoadFail(request, e);
            }
        });
    }

    private void deliver(ImageRequest request, Runnable runnable) {
        (request != null && request.isCallbackInMainThread() ? ImageExecutors.getMainExecutor() : ImageExecutors.getSyncExecutor()).execute(runnable);
    }
}
