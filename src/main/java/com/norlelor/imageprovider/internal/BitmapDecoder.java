/*
 * Turns encoded image bytes into a Bitmap with a two-pass BitmapFactory decode. A bounds-only pass
 * reads the source size, calculateInSampleSize picks a power-of-two shrink factor against the
 * requested size, and a second pass decodes the pixels. On each call, decode reads the
 * ImageProviderConfig singleton to choose a path: the ashmem path pins the result, and the
 * Java-heap path can reuse an idle pooled bitmap through inBitmap. Both paths borrow a scratch
 * buffer from a static pool shared by every decoder, and an OutOfMemoryError empties the whole
 * cache before it is rethrown.
 */
package com.norlelor.imageprovider.internal;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.norlelor.afinal.bitmap.core.memory.CustomBitmapsAshmem;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.util.Logger2;

public class BitmapDecoder {
    public static final String TAG = "ImageProvider/Decoder";
    /**
     * Fractional part at or above which a size ratio is rounded up instead of down in
     * thresholdSampleSize; a ratio of 2.9 becomes 3 while 2.8 stays 2.
     */
    public static final float DOWNSAMPLE_THRESHOLD = 0.85F;
    public static final ByteArrayPool tempStoragePool = new ByteArrayPool();
    private final CacheManager cacheManager;

    public BitmapDecoder(CacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }

    public Bitmap decode(ImageRequest request, GrowableByteBuffer domain, int reqWidth, int reqHeight, Bitmap.Config config) {
        Bitmap bitmap;
        ImageProviderConfig c = ImageProviderConfig.getInstance();
        if (c.isBitmapAllocateInAshmem()) {
            bitmap = decodeInAshmem(request, domain.getBytes(), domain.getOffset(), domain.getLength(), reqWidth, reqHeight, config);
        } else {
            bitmap = decodeInJavaHeap(request, domain.getBytes(), domain.getOffset(), domain.getLength(), reqWidth, reqHeight, config);
        }
        return bitmap;
    }

    public Bitmap decodeInAshmem(ImageRequest request, byte[] bytes, int offset, int length, int reqWidth, int reqHeight, Bitmap.Config config) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        try {
            options.inPreferredConfig = config;
            // The bounds pass fills only outWidth and outHeight, which calculateInSampleSize
            // needs, without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, offset, length, options);

            final int inSampleSize = calculateInSampleSize(request, options, reqWidth, reqHeight);

            configureOptions(options, inSampleSize, config);
            options.inTempStorage = tempStoragePool.acquire();
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, offset, length, options);
            CustomBitmapsAshmem.pin(bitmap);
            return bitmap;
        } catch (OutOfMemoryError exp) {
            // Drops every cached bitmap so the memory can be reclaimed; the caller gets an
            // IllegalStateException instead of the Error.
            cacheManager.evictAll();
            Logger2.warn(TAG, "decodeInAshmem: OutOfMemoryError happen", exp);
            throw new IllegalStateException("outOfMemoryError, clear all cache, wait gc", exp);
        } catch (Exception e) {
            Logger2.warn(TAG, "decodeInAshmem: ocurr exception, will not pin bitmap", e);
            // Retries unpinned with the options in whatever state they had reached; finally runs
            // after this decode, so the scratch buffer is still held during it.
            return BitmapFactory.decodeByteArray(bytes, offset, length, options);
        } finally {
            tempStoragePool.release(options.inTempStorage);
        }
    }

    public Bitmap decodeInJavaHeap(ImageRequest request, byte[] bytes, int offset, int length, int reqWidth, int reqHeight, Bitmap.Config config) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        try {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, offset, length, options);
            final int inSampleSize = calculateInSampleSize(request, options, reqWidth, reqHeight);
            options.inSampleSize = inSampleSize;
            options.inMutable = true;
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = config;
            options.inDither = true;
            options.inTempStorage = tempStoragePool.acquire();
            // Runs after sample size and config are set, because the pool lookup receives these
            // options and a reused bitmap must fit the decoded size and config.
            applyReuseBitmap(request, options);
            return BitmapFactory.decodeByteArray(bytes, offset, length, options);
        } catch (OutOfMemoryError exp) {
            cacheManager.evictAll();
            Logger2.warn(TAG, "decodeInJavaHeap: OutOfMemoryError happen", exp);
            throw new IllegalStateException("outOfMemoryError, clear all cache, wait gc", exp);
        } catch (Exception e) {
            Logger2.warn(TAG, "decodeInJavaHeap: ocurr exception", e);
            // Clearing inBitmap and forcing ARGB_8888 removes what a reuse mismatch depends on,
            // such as the IllegalArgumentException BitmapFactory raises when inBitmap can't hold
            // the result.
            options.inBitmap = null;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            return BitmapFactory.decodeByteArray(bytes, offset, length, options);
        } finally {
            tempStoragePool.release(options.inTempStorage);
        }

    }

    /**
     * Assigns inBitmap only when the request allows reuse and the pooled resource is idle; a busy
     * resource is left alone and the decode allocates a new bitmap, though logInBitmap still
     * reports it as found.
     */
    private void applyReuseBitmap(ImageRequest request, final BitmapFactory.Options options) {
        if (!request.isUseInBitmap()) {
            options.inBitmap = null;
            return;
        }
        BitmapResource resource = cacheManager.getBitmapFromPool(options);
        if (resource != null && resource.isIdle()) {
            options.inBitmap = resource.getBitmap();
        }
        logInBitmap(request, options, resource);
    }

    public void logInBitmap(ImageRequest request, BitmapFactory.Options options, BitmapResource resource) {
        if (!Logger2.isDebugEnabled()) {
            return;
        }
        String reuseBitmapHint;
        if (resource != null) {
            reuseBitmapHint = "setInBitmap: find inBitmap, require = [" + options.outWidth + "," + options.outHeight + "," + options.inPreferredConfig
                    + "], url =" + request.getUrl() + " <= reuse bitmap " + resource.describe();
            Logger2.debug(TAG, reuseBitmapHint);
        } else {
            reuseBitmapHint = "setInBitmap: no inBitmap, require = [" + options.outWidth + "," + options.outHeight + "," + options.inPreferredConfig
                    + "], url =" + request.getUrl();
            Logger2.info(TAG, reuseBitmapHint);
        }
    }

    /**
     * Called with the source dimensions; returns the configured size unrounded when pooling and
     * forcing are on and the source reaches both minimums, otherwise -1 meaning not forced.
     */
    private int forcedSampleSize(int targetWidth, int targetHeight) {
        ImageProviderConfig p = ImageProviderConfig.getInstance();
        if (p.isInBitmapPoolEnable() && p.isForceSetSampleSize() && targetWidth >= p.getForceSetSampleMinWidth() && targetHeight >= p.getForceSetSampleMinHeight()) {
            return p.getForceInSampleSize();
        }
        return -1;
    }

    /**
     * Example: a 1000x800 source for a 300x300 target gives ratios 3.33 and 2.67; the smaller,
     * 2.67, has fraction 0.67 below the threshold, floors to 2 and stays 2. A 1900x1900 source for
     * 500x500 gives 3.8, floors to 3, and highestOneBit lowers it to 2.
     */
    private int calculateInSampleSize(ImageRequest request, BitmapFactory.Options options, int targetWidth, int targetHeight) {
        final int width = options.outWidth;
        final int height = options.outHeight;
        int inSampleSize = forcedSampleSize(width, height);
        if (inSampleSize != -1) {
            if (Logger2.isDebugEnabled()) {
                Logger2.debug(TAG, "calculateInSampleSize: force inSampleSize = " + inSampleSize + ", url =" + request.getUrl());
            }
            return inSampleSize;
        }
        inSampleSize = 1;
        if (targetWidth > 0 && targetHeight > 0 && (width > targetWidth || height > targetHeight)) {
            // Calculate ratios of height and width to requested height and width
            final double sampleSize = Math.min(1.0f * width / targetWidth, 1.0f * height / targetHeight);
            inSampleSize = thresholdSampleSize(sampleSize);
            // highestOneBit rounds down to a power of two; max covers a ratio below 1, as with
            // 1000x100 for 500x500: ratio 0.2, floor 0, result 1.
            inSampleSize = Math.max(1, Integer.highestOneBit(inSampleSize));
        }
        return inSampleSize;
    }

    private int thresholdSampleSize(double sampleSize) {
        if (sampleSize - Math.floor(sampleSize) >= DOWNSAMPLE_THRESHOLD) {
            return ((int) Math.floor(sampleSize) + 1);
        } else {
            return ((int) Math.floor(sampleSize));
        }
    }


    @SuppressLint("ObsoleteSdkInt")
    private void configureOptions(BitmapFactory.Options options, int inSampleSize, Bitmap.Config config) {
        options.inDither = true;
        options.inPreferredConfig = config;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            options.inMutable = true;
        }
    }

}
