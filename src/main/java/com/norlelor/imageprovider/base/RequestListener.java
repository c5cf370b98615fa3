package com.norlelor.imageprovider.base;

import android.graphics.drawable.Drawable;

/**
 * Sees a load's events before its Target; returning true consumes the event.
 */
public interface RequestListener {

    boolean onResourceReady(ImageRequest request, Drawable drawable);

    boolean onLoadFail(ImageRequest request, Exception e);

    boolean onCancel(ImageRequest request, Exception e);
}
