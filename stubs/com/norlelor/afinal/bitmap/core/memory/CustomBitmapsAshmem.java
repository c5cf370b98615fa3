package com.norlelor.afinal.bitmap.core.memory;

import android.graphics.Bitmap;

/**
 * Stand-in for the native library that pins purgeable (ashmem) bitmaps in memory. Bitmaps are
 * purgeable only before Android 5, which this build doesn't run on, so there is nothing to pin.
 */
public class CustomBitmapsAshmem {

    public static void pin(Bitmap bitmap) {
    }
}
