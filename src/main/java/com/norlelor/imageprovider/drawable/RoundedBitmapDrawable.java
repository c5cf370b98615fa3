package com.norlelor.imageprovider.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;

/**
 * A bitmap drawn with rounded corners (each corner may stay square) or as a circle, placed in its
 * bounds by gravity (FILL by default).
 */
public class RoundedBitmapDrawable extends Drawable {

    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final BitmapShader shader;
    private final int bitmapWidth;
    private final int bitmapHeight;
    private int gravity = Gravity.FILL;
    private float cornerRadius;
    private final boolean[] roundCorners = {true, true, true, true};
    private boolean circular;

    RoundedBitmapDrawable(Resources res, Bitmap bitmap) {
        this.bitmap = bitmap;
        int density = res != null ? res.getDisplayMetrics().densityDpi : DisplayMetrics.DENSITY_DEFAULT;
        bitmapWidth = bitmap.getScaledWidth(density);
        bitmapHeight = bitmap.getScaledHeight(density);
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        invalidateSelf();
    }

    public void setCircular(boolean circular) {
        this.circular = circular;
        invalidateSelf();
    }

    public void setCornerRadius(float cornerRadius) {
        setCornerRadius(cornerRadius, true, true, true, true);
    }

    public void setCornerRadius(float cornerRadius, boolean topLeft, boolean topRight, boolean bottomRight, boolean bottomLeft) {
        this.cornerRadius = cornerRadius;
        roundCorners[0] = topLeft;
        roundCorners[1] = topRight;
        roundCorners[2] = bottomRight;
        roundCorners[3] = bottomLeft;
        invalidateSelf();
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect dst = new Rect();
        Gravity.apply(gravity, bitmapWidth, bitmapHeight, getBounds(), dst);
        if (circular) {
            int side = Math.min(dst.width(), dst.height());
            Gravity.apply(Gravity.CENTER, side, side, new Rect(dst), dst);
        }
        Matrix matrix = new Matrix();
        matrix.setScale(dst.width() / (float) bitmap.getWidth(), dst.height() / (float) bitmap.getHeight());
        matrix.postTranslate(dst.left, dst.top);
        shader.setLocalMatrix(matrix);
        RectF rect = new RectF(dst);
        if (circular) {
            canvas.drawOval(rect, paint);
            return;
        }
        float[] radii = new float[8];
        for (int i = 0; i < 4; i++) {
            radii[2 * i] = radii[2 * i + 1] = roundCorners[i] ? cornerRadius : 0;
        }
        Path path = new Path();
        path.addRoundRect(rect, radii, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmapWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmapHeight;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
