package com.norlelor.imageprovider.target;

import android.graphics.drawable.Drawable;

import com.norlelor.imageprovider.base.ImageRequest;

/**
 * Where a load's drawable ends up.
 */
public interface Target {

    void onResourceReady(ImageRequest request, Drawable drawable);

    void onLoadFail(ImageRequest request, Exception e);

    void onCancel(ImageRequest request, Exception e);

    void onLoadCleared(ImageRequest request, Drawable placeholder);

    int getWidth();

    int getHeight();

    ImageRequest getRequest();

    void setRequest(ImageRequest request);

    boolean clear();
}
