package com.bralazo.wonderland.lib.framework.core.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes and scales bitmaps.
 */
public class BitmapUtils {

    /** FIT scales the whole bitmap into the target size, keeping its aspect ratio. */
    public enum ScalingLogic {
        FIT
    }

    public static Bitmap decodeResource(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    public static Bitmap decodeScaledBitmap(Resources res, int resId, int dstWidth, int dstHeight,
                                            ScalingLogic scalingLogic) {
        Bitmap bitmap = BitmapFactory.decodeResource(res, resId);
        return bitmap == null ? null : createScaledBitmap(bitmap, dstWidth, dstHeight, scalingLogic);
    }

    public static Bitmap createScaledBitmap(Bitmap src, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
        float scale = Math.min((float) dstWidth / src.getWidth(), (float) dstHeight / src.getHeight());
        int width = Math.max(1, Math.round(src.getWidth() * scale));
        int height = Math.max(1, Math.round(src.getHeight() * scale));
        return Bitmap.createScaledBitmap(src, width, height, true);
    }
}
