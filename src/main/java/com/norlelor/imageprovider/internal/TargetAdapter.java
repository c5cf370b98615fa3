/*
 * Delivers decode outcomes to a Target, giving an optional list of RequestListeners the first look
 * at each event. Listeners are asked in list order; the first that returns true consumes the
 * event, so later listeners and the target are skipped. For a ready resource the bitmap is turned
 * into a Drawable with the shared config's Context before any listener runs, so listeners and
 * target receive the same drawable.
 */
package com.norlelor.imageprovider.internal;

import android.graphics.drawable.Drawable;

import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.base.RequestListener;
import com.norlelor.imageprovider.target.Target;
import com.norlelor.imageprovider.util.Logger2;

import java.util.List;

public class TargetAdapter extends DecodeCallback {

    public static final String TAG = "ImageProvider/TargetAdapter";

    private final Target target;

    private final List<RequestListener> listeners;

    public TargetAdapter(Target target, List<RequestListener> listeners) {
        this.target = target;
        this.listeners = listeners;
    }

    @Override
    void onResourceReady(ImageRequest imageRequest, BitmapResource bitmapResource) {
        Drawable drawable = BitmapTransforms.createDrawable(ImageProviderConfig.getInstance().getContext(), imageRequest, bitmapResource.getBitmap());
        // A null or empty list goes straight to the target.
        if (listeners != null && !listeners.isEmpty()) {
            for (RequestListener listener : listeners) {
                if (listener.onResourceReady(imageRequest, drawable)) {
                    return;
                }
            }
        }
        Logger2.d(TAG, "onResourceReady: url = " + imageRequest.getUrl());
        // The resource is attached to the request only on the target path; when a listener
        // consumes the event, setResource is not called.
        imageRequest.setResource(bitmapResource);
        target.onResourceReady(imageRequest, drawable);
    }

    @Override
    void onLoadFail(ImageRequest imageRequest, Exception e) {
        if (listeners != null && !listeners.isEmpty()) {
            for (RequestListener listener : listeners) {
                if (listener.onLoadFail(imageRequest, e)) {
                    return;
                }
            }
        }
        Logger2.d(TAG, "onLoadFail: url = " + imageRequest.getUrl());
        target.onLoadFail(imageRequest, e);
    }

    @Override
    void onCancel(ImageRequest imageRequest, Exception e) {
        if (listeners != null && !listeners.isEmpty()) {
            for (RequestListener listener : listeners) {
                if (listener.onCancel(imageRequest, e)) {
                    return;
                }
            }
        }
        Logger2.d(TAG, "onCancel: url = " + imageRequest.getUrl());
        target.onCancel(imageRequest, e);
    }
}
