/*
 * Forwards decode outcomes to an IImageCallbackV2. A ready resource reaches onSuccess as its bare
 * bitmap, a load failure reaches onFailure with the exception as given, and a cancellation reaches
 * onError converted to ImageProviderException. When the callback is null, every event is dropped
 * without logging.
 */
package com.norlelor.imageprovider.internal;

import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.exception.ImageProviderException;
import com.norlelor.imageprovider.util.Logger2;

public class ImageCallbackV2Adapter extends DecodeCallback {

    public static final String TAG = "ImageProvider/ImageCallbackV2Adapter";

    private IImageCallbackV2 callback;

    public ImageCallbackV2Adapter(IImageCallbackV2 callback) {
        this.callback = callback;
    }

    /**
     * Returns the exception itself when it already is an ImageProviderException, so a cancel cause
     * is never wrapped twice; any other exception gets wrapped.
     */
    private ImageProviderException toImageProviderException(Exception e) {
        return (e instanceof ImageProviderException) ?
                (ImageProviderException) e : new ImageProviderException(e);
    }

    @Override
    void onResourceReady(ImageRequest imageRequest, BitmapResource bitmapResource) {
        if (callback != null) {
            Logger2.d(TAG, "onResourceReady: url = " + imageRequest.getUrl());
            callback.onSuccess(imageRequest, bitmapResource.getBitmap());
        }
    }

    @Override
    void onLoadFail(ImageRequest imageRequest, Exception e) {
        if (callback != null) {
            Logger2.d(TAG, "onLoadFail: url = " + imageRequest.getUrl());
            callback.onFailure(imageRequest, e);
        }
    }

    @Override
    void onCancel(ImageRequest imageRequest, Exception e) {
        if (callback != null) {
            Logger2.d(TAG, "onCancel: url = " + imageRequest.getUrl());
            // Cancellation is reported through onError rather than onFailure, and only this path
            // converts the exception type.
            callback.onError(imageRequest, toImageProviderException(e));
        }
    }
}
