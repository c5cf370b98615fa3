/*
 * Loads an image bundled with the app. The request URL's host is passed to
 * SizeFormatter.getDrawable as the drawable's name, and the resulting Bitmap is wrapped in a
 * BitmapResource and reported through the callback. Any exception goes to onFailure instead,
 * including a ClassCastException for a drawable that is not a BitmapDrawable or the
 * NullPointerException create throws for a null bitmap.
 */
package com.norlelor.imageprovider.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.util.Logger2;
import com.norlelor.imageprovider.util.SizeFormatter;

public class LocalDataFetcher {
    public static final String TAG = "ImageProvider/LocalDataFetcher";

    public static void loadLocal(Context context, ImageRequest request, DecodeCallback callback) {
        try {
            Uri uri = Uri.parse(request.getUrl());
            String host = uri.getHost();
            BitmapDrawable drawable = (BitmapDrawable) SizeFormatter.getDrawable(context, host);
            Bitmap bitmap = drawable.getBitmap();
            BitmapResource resource = BitmapResource.create(bitmap, request);
            callback.onSuccess(request, resource);
        } catch (Exception e) {
            Logger2.logException(e, "url =" + request.getUrl());
            callback.onFailure(request, e);
        }
    }
}
