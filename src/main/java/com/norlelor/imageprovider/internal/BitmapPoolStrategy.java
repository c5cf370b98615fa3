/*
 * Defines the storage policy behind a bitmap pool: look up by width, height and config, remove by
 * cache key, or remove the last entry.
 */
package com.norlelor.imageprovider.internal;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;

interface BitmapPoolStrategy {
    void put(BitmapResource bitmapResource);

    @Nullable
    BitmapResource get(int width, int height, Bitmap.Config config);

    @Nullable
    BitmapResource removeLast();

    /**
     * 通过cacheKey删除对应的BitmapResource
     */
    BitmapResource remove(String cacheKey);
}
