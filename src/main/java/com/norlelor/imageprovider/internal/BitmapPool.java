package com.norlelor.imageprovider.internal;

import android.graphics.Bitmap;

/**
 * Pool of idle bitmaps that decoding reuses through inBitmap.
 */
public interface BitmapPool {

    long getMaxSize();

    void setSizeMultiplier(float sizeMultiplier);

    void put(BitmapResource bitmapResource);

    BitmapResource get(int width, int height, Bitmap.Config config);

    void clearMemory();

    void trimMemory(int level);
}
