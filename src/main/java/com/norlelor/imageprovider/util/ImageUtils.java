package com.norlelor.imageprovider.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Bitmap helpers for the loader's callers.
 */
public class ImageUtils {

    /**
     * A caller is done with a bitmap it got from the loader. The memory cache owns the bitmap and
     * may hand it to another caller, so it is not recycled here.
     */
    public static void releaseBitmapReference(Bitmap bitmap) {
        if (bitmap != null) {
            Logger2.debug("ImageProvider/ImageUtils", "releaseBitmapReference: " + bitmap);
        }
    }

    public static Bitmap getBitmapFromDrawable(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
