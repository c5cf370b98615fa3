/*
 * Wraps a decoded Bitmap with the cache metadata of the request that produced it and, for reusable
 * bitmaps only, a thread-safe reference count. acquire and release change the count only when
 * useInBitmap is set. isIdle is true only for such a resource whose count is at or below zero,
 * which is what lets the decoder hand its bitmap to BitmapFactory as inBitmap.
 */
package com.norlelor.imageprovider.internal;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.util.Logger2;
import com.norlelor.imageprovider.util.SizeFormatter;

import java.util.concurrent.atomic.AtomicInteger;

public class BitmapResource {
    public static final String TAG = "ImageProvider/Resource";
    private final Bitmap bitmap;
    private final String memoryCacheKey;
    private final boolean cacheInMemory;
    private final boolean useInBitmap;
    private final AtomicInteger refCount = new AtomicInteger(0);
    private final String url;
    /**
     * Hash of the memory cache key, or -1 when the key is null or empty, as for local drawables.
     */
    private final int keyHash;
    /**
     * Lazily filled by getSize; zero means not yet measured, so a bitmap measuring zero is
     * measured again on each call.
     */
    private int sizeCache;

    public static BitmapResource create(Bitmap bitmap, ImageRequest request) {
        if (bitmap == null) {
            throw new NullPointerException("bitmap is null");
        }
        // Local drawables get no cache key and have both cacheInMemory and useInBitmap forced off,
        // so they are never counted or reused.
        if (request.isLoadLocalDrawable()) {
            return new BitmapResource(bitmap, null, request.getUrl(), false, false);
        } else {
            return new BitmapResource(bitmap, request.getMemoryCacheKey(), request.getUrl(), request.isCacheInMemory(), request.isUseInBitmap());
        }
    }

    private BitmapResource(Bitmap bitmap, String memoryCacheKey, String url, boolean cacheInMemory, boolean useInBitmap) {
        this.url = url;
        this.memoryCacheKey = memoryCacheKey;
        this.keyHash = TextUtils.isEmpty(memoryCacheKey) ? -1 : memoryCacheKey.hashCode();
        this.bitmap = bitmap;
        this.cacheInMemory = cacheInMemory;
        this.useInBitmap = useInBitmap;
    }

    public boolean isAvailable() {
        return bitmap != null && !bitmap.isRecycled();
    }

    public boolean isReusable() {
        // Reuse also needs a mutable bitmap, since BitmapFactory decodes only into a mutable
        // inBitmap.
        if (useInBitmap && !bitmap.isRecycled() && bitmap.isMutable()) {
            return true;
        }
        return false;
    }

    public String getUrl() {
        return url;
    }

    public void acquire() {
        if (!useInBitmap) {
            return;
        }
        refCount.incrementAndGet();
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(TAG, "acquire: acquired = " + refCount.get() + " , url =" + url);
        }
    }

    public void release() {
        if (!useInBitmap) {
            return;
        }
        refCount.decrementAndGet();
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(TAG, "release: acquired = " + refCount.get() + " , url =" + url);
        }
    }

    public int getRefCount() {
        return refCount.get();
    }

    /**
     * False for non-reusable resources even though their count stays zero, so the decoder never
     * picks them.
     */
    public boolean isIdle() {
        if (!useInBitmap) {
            return false;
        }
        return refCount.get() <= 0;
    }

    public boolean isCacheInMemory() {
        return cacheInMemory;
    }

    public String getMemoryCacheKey() {
        return memoryCacheKey;
    }

    public boolean isUseInBitmap() {
        return useInBitmap;
    }

    public int getSize() {
        if (sizeCache <= 0) {
            sizeCache = SizeFormatter.getBitmapSize(bitmap);
        }
        return sizeCache;
    }

    public Bitmap.Config getConfig() {
        return bitmap.getConfig();
    }

    public String describe() {
        return "[" + bitmap.getWidth() + "," + bitmap.getHeight() + "," + bitmap.getConfig() + "], url =" + url;
    }

    public int getKeyHash() {
        return keyHash;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
