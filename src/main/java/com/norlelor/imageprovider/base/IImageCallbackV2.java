package com.norlelor.imageprovider.base;

import android.graphics.Bitmap;

import com.norlelor.imageprovider.exception.ImageProviderException;

/**
 * Callback of the view- and activity-bound loads. A cancelled load arrives at onError, which by
 * default reports it as a failure.
 */
public abstract class IImageCallbackV2 {

    public abstract void onSuccess(ImageRequest request, Bitmap bitmap);

    public abstract void onFailure(ImageRequest request, Exception e);

    public void onError(ImageRequest request, ImageProviderException e) {
        onFailure(request, e);
    }
}
