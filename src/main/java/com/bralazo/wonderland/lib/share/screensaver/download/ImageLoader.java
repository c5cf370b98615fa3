package com.bralazo.wonderland.lib.share.screensaver.download;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes a screensaver image that ScreensaverDataManager has already saved on the device.
 */
public class ImageLoader {
    /**
     * Returns null when the file is missing or can't be decoded.
     */
    public static Bitmap loadBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
