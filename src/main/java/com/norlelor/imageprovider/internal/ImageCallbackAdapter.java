package com.norlelor.imageprovider.internal;

import com.norlelor.imageprovider.base.IImageCallback;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.util.Logger2;

/**
 * Passes decode results on to an IImageCallback; a cancel is reported as a failure.
 */
public class ImageCallbackAdapter extends DecodeCallback {

    public static final String TAG = "ImageProvider/ImageCallbackAdapter";

    private final IImageCallback callback;

    public ImageCallbackAdapter(IImageCallback callback) {
        this.callback = callback;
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
            callback.onFailure(imageRequest, e);
        }
    }

    @Override
    void onCancel(ImageRequest imageRequest, Exception e) {
        onLoadFail(imageRequest, e);
    }
}
