package com.norlelor.imageprovider.internal;

import android.graphics.Bitmap;

/**
 * From KitKat on, inBitmap takes any mutable bitmap with at least as many bytes.
 */
class KitKatPoolStrategy extends LegacyPoolStrategy {

    @Override
    boolean fits(Bitmap bitmap, int width, int height, Bitmap.Config config) {
        int bytesPerPixel = config == Bitmap.Config.RGB_565 || config == Bitmap.Config.ARGB_4444 ? 2 : 4;
        return bitmap.isMutable() && bitmap.getAllocationByteCount() >= width * height * bytesPerPixel;
    }
}
