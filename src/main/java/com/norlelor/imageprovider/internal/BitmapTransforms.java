/*
 * Turns decoded bitmaps into bitmaps of a requested size and into drawables for a request.
 * transform chooses centerCrop or centerInside from the request's scale type when both target
 * dimensions are positive, and centerInside hands off to fitCenter only when the input is larger
 * than the target. Scaled outputs are new bitmaps drawn through drawScaled with one shared
 * filtering Paint; each keeps the input's config, with ARGB_8888 when that is unknown, and its
 * alpha flag, while a size that needs no change returns the input object itself. createDrawable
 * picks a circular, rounded-corner or plain drawable by image type.
 */
package com.norlelor.imageprovider.internal;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;

import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.drawable.RoundedBitmapDrawable;
import com.norlelor.imageprovider.drawable.RoundedBitmapDrawableFactory;

/**
 * Utilities to transforms a {@link android.graphics.Bitmap}.
 */
public class BitmapTransforms {

    private static final String TAG = "ImageProvider/Transform";

    /**
     * Dithering plus bitmap filtering smooth the edges of scaled output.
     */
    public static final int DEFAULT_PAINT_FLAGS = Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG;

    private static final Paint PAINT = new Paint(DEFAULT_PAINT_FLAGS);

    public static Drawable toDrawable(Bitmap bitmap, Resources res) {
        BitmapDrawable result = new BitmapDrawable(res, bitmap);
        // FILL stretches the bitmap over the drawable's whole bounds.
        result.setGravity(Gravity.FILL);
        return result;
    }

    public static RoundedBitmapDrawable toCircleDrawable(Bitmap bitmap, Resources res) {
        RoundedBitmapDrawable result = RoundedBitmapDrawableFactory.create(res, bitmap);
        result.setCircular(true);
        return result;
    }

    /**
     * Return either the original bitmap or a scaled one.
     * 中心校正只能缩小不能放大
     * @param input  target bitmap
     * @param width  target width
     * @param height target height
     * @return result bitmap
     */
    public static Bitmap centerInside(@NonNull Bitmap input, int width, int height) {
        // Example: 300x200 into 400x400 returns the input unchanged; 800x400 into 400x400 goes to
        // fitCenter and yields 400x200.
        if (input.getWidth() <= width && input.getHeight() <= height) {
            if (Log.isLoggable(TAG, Log.VERBOSE)) {
                Log.v(TAG, "requested target size larger or equal to input, returning input");
            }
            return input;
        } else {
            if (Log.isLoggable(TAG, Log.VERBOSE)) {
                Log.v(TAG, "requested target size too big for input, fit centering instead");
            }
            return fitCenter(input, width, height);
        }
    }
   //转化为带圆角的drawable
    public static RoundedBitmapDrawable toRoundedDrawable(Bitmap bitmap, Resources res, int gravity,
            float radius, boolean topLeft, boolean topRight, boolean bottomRight, boolean bottomLeft) {
        RoundedBitmapDrawable result = RoundedBitmapDrawableFactory.create(res, bitmap);
        result.setCornerRadius(radius, topLeft, topRight, bottomRight, bottomLeft);
        // NO_GRAVITY leaves the drawable's default gravity in place.
        if (gravity != Gravity.NO_GRAVITY) {
            result.setGravity(gravity);
        }
        return result;
    }
    //宽高的放大缩小按照中心校正进行
    public static Bitmap fitCenter(@NonNull Bitmap input, int width, int height) {
        if (input.getWidth() == width && input.getHeight() == height) {
            if (Log.isLoggable(TAG, Log.VERBOSE)) {
                Log.v(TAG, "requested target size matches input, returning input");
            }
            return input;
        }

        // The smaller ratio makes the whole image fit inside the target. Example: 300x600 into
        // 200x200 gives ratios 0.667 and 0.333, so min is 1/3 and the result is 100x200.
        final float widthPercentage = width / (float) input.getWidth();
        final float heightPercentage = height / (float) input.getHeight();
        final float minPercentage = Math.min(widthPercentage, heightPercentage);

        final int targetWidth = Math.round(input.getWidth() * minPercentage);
        final int targetHeight = Math.round(input.getHeight() * minPercentage);

        // Rounding can land back on the input size, e.g. 100x50 into 100x60 gives min ratio 1.0
        // and 100x50, so no copy is made.
        if (input.getWidth() == targetWidth
                && input.getHeight() == targetHeight) {
            if (Log.isLoggable(TAG, Log.VERBOSE)) {
                Log.v(TAG, "adjusted target size matches input, returning input");
            }
            return input;
        }

        // The result has the scaled size, so the scaled image fills it entirely. In the 400x200
        // example it is 100x50.
        Bitmap result = Bitmap.createBitmap(targetWidth, targetHeight, getSafeConfig(input));
        // The new bitmap carries the same hasAlpha flag as the input.
        copyHasAlpha(input, result);

        Matrix matrix = new Matrix();
        matrix.setScale(minPercentage, minPercentage);
        drawScaled(input, result, matrix);

        return result;
    }

    public static Drawable createDrawable(Context context, ImageRequest request, Bitmap resource) {
        Drawable target = null;
        // A null bitmap or request yields a null drawable.
        if (resource != null && request != null) {
            if (request.getImageType() == ImageRequest.ImageType.CIRCLE) {
                target = BitmapTransforms.toCircleDrawable(resource, context.getResources());
            } else if (request.getImageType() == ImageRequest.ImageType.ROUND) {
                target = BitmapTransforms.toRoundedDrawable(resource,
                        context.getResources(),
                        request.getRoundGravity(),
                        request.getCornerRadius(),
                        request.isRoundCornerTopLeft(),
                        request.isRoundCornerTopRight(),
                        request.isRoundCornerBottomRight(),
                        request.isRoundCornerBottomLeft());
            } else {
                target = BitmapTransforms.toDrawable(resource, context.getResources());
            }
        }
        return target;
    }

    public static Bitmap transform(ImageRequest request, Bitmap resized) {
        // A non-positive target dimension or any scale type other than these two returns the
        // bitmap unchanged.
        if (resized != null && request.getTargetWidth() > 0 && request.getTargetHeight() > 0) {
            switch (request.getScaleType()) {
                case CENTER_CROP:
                    return centerCrop(resized,
                            request.getTargetWidth(),
                            request.getTargetHeight());
                case CENTER_INSIDE:
                    return centerInside(resized,
                            request.getTargetWidth(),
                            request.getTargetHeight());
            }
        }
        return resized;
    }

    public static Bitmap centerCrop(@NonNull Bitmap input, int width, int height) {
        if (input.getWidth() == width && input.getHeight() == height) {
            return input;
        }
        final Matrix m = new Matrix();
        final float scale;
        final float dx;
        final float dy;

        // Cross-multiplying compares aspect ratios without division: a wider input is scaled to
        // the target height and cropped at the sides. Example: 400x200 into 100x100 gives scale
        // 0.5, a 200-wide image and dx = (100 - 200) * 0.5 = -50.
        if (input.getWidth() * height > width * input.getHeight()) {
            scale = (float) height / (float) input.getHeight();
            dx = (width - input.getWidth() * scale) * 0.5f;
            dy = 0;
        } else {
            scale = (float) width / (float) input.getWidth();
            dx = 0;
            dy = (height - input.getHeight() * scale) * 0.5f;
        }

        m.setScale(scale, scale);
        // Adding 0.5 before the int cast puts the offset on a whole pixel.
        m.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));

        // The output is exactly the target size; scaled pixels outside it are dropped by the
        // canvas.
        Bitmap result = Bitmap.createBitmap(width, height, getSafeConfig(input));
        copyHasAlpha(input, result);

        drawScaled(input, result, m);

        return result;
    }

    public static void copyHasAlpha(Bitmap input, Bitmap output) {
        output.setHasAlpha(input.hasAlpha());
    }

    private static void releaseCanvas(Canvas canvas) {
        // Detaches the bitmap from the canvas once drawing is done.
        canvas.setBitmap(null);
    }

    @NonNull
    private static Config getSafeConfig(@NonNull Bitmap bitmap) {
        // getConfig can return null, so ARGB_8888 is used as the fallback config.
        return bitmap.getConfig() != null ? bitmap.getConfig() : Config.ARGB_8888;
    }

    private static void drawScaled(@NonNull Bitmap from, @NonNull Bitmap to, Matrix m) {
        Canvas canvas = new Canvas(to);
        canvas.drawBitmap(from, m, PAINT);
        releaseCanvas(canvas);
    }

}
