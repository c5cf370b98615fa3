/*
 * A RelativeLayout that clips its background and children to a rounded rectangle. The four corner
 * radii come from the RadiusCardView attributes or from setRadius. On Android P and above it clips
 * the canvas with the path. Below that, it draws into an offscreen layer and masks it by painting
 * the path with DST_IN. Both draw and dispatchDraw are wrapped, and the shared bounds rectangle
 * comes from onSizeChanged.
 */
package com.bralazo.wonderland.lib.share.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.bralazo.wonderland.lib.share.R;

public class RoundRelativeLayout extends RelativeLayout {

    private Paint paint;
    private Xfermode xfermode;
    private RectF bounds;

    private float radiusTopLeft;
    private float radiusTopRight;
    private float radiusBottomRight;
    private float radiusBottomLeft;

    private Path clipPath;

    public RoundRelativeLayout(Context context) {
        this(context, null);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    /**
     * Children draw into a layer the size of bounds. Painting the path with DST_IN then keeps only
     * the layer pixels under the path, and restore composites the result. The xfermode is cleared
     * afterwards so the shared paint isn't left masking.
     */
    private void dispatchDrawWithXfermode(Canvas canvas) {
        int saveFlags = Canvas.ALL_SAVE_FLAG;
        canvas.saveLayer(bounds, null, saveFlags);
        super.dispatchDraw(canvas);

        paint.setXfermode(xfermode);
        canvas.drawPath(buildClipPath(), paint);
        paint.setXfermode(null);
        canvas.restore();
    }

    private void dispatchDrawClipped(Canvas canvas) {
        canvas.save();
        canvas.clipPath(buildClipPath());
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    /**
     * The same masking around super.draw, which covers the background as well as the children.
     */
    private void drawWithXfermode(Canvas canvas) {
        int saveFlags = Canvas.ALL_SAVE_FLAG;
        canvas.saveLayer(bounds, null, saveFlags);
        super.draw(canvas);

        paint.setXfermode(xfermode);
        canvas.drawPath(buildClipPath(), paint);
        paint.setXfermode(null);
        canvas.restore();
    }

    private void drawClipped(Canvas canvas) {
        canvas.save();
        canvas.clipPath(buildClipPath());
        super.draw(canvas);
        canvas.restore();
    }

    /**
     * addRoundRect takes an x and a y radius per corner; both get the same value, so corners are
     * circular. With topLeft 12 and the others 0, only the top-left corner rounds.
     */
    private Path buildClipPath() {
        clipPath.reset();
        // path 顶点的顺序为顺时针
        float[] radius = new float[]{
                radiusTopLeft, radiusTopLeft,
                radiusTopRight, radiusTopRight,
                radiusBottomRight, radiusBottomRight,
                radiusBottomLeft, radiusBottomLeft
        };
        clipPath.addRoundRect(bounds, radius, Path.Direction.CW);
        return clipPath;
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // getDimension yields pixels and defaults to 0, giving square corners; the TypedArray is
        // recycled once read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RadiusCardView);
        radiusTopLeft = typedArray.getDimension(R.styleable.RadiusCardView_topLeftRadius, 0);
        radiusTopRight = typedArray.getDimension(R.styleable.RadiusCardView_topRightRadius, 0);
        radiusBottomRight = typedArray.getDimension(R.styleable.RadiusCardView_bottomRightRadius, 0);
        radiusBottomLeft = typedArray.getDimension(R.styleable.RadiusCardView_bottomLeftRadius, 0);
        clipPath = new Path();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bounds = new RectF();
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        typedArray.recycle();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            dispatchDrawClipped(canvas);
        } else {
            dispatchDrawWithXfermode(canvas);
        }
    }

    /**
     * super.draw itself calls dispatchDraw, so children pass through both wrappers.
     */
    @Override
    public void draw(Canvas canvas) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            drawClipped(canvas);
        } else {
            drawWithXfermode(canvas);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Until the first size change, bounds is empty.
        bounds.set(0, 0, w, h);
    }

    /**
     * Radii are in pixels; invalidate redraws with them, and bounds stays as it is.
     */
    public void setRadius(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        this.radiusTopLeft = topLeft;
        this.radiusTopRight = topRight;
        this.radiusBottomRight = bottomRight;
        this.radiusBottomLeft = bottomLeft;
        invalidate();
    }
}
