/*
 * FrameLayout that can clip both its own drawing and its children to a rounded rectangle. The
 * radius comes from setRoundCornerRadius. When the roundCornerEnabled attribute is true, the
 * constructor sets it to RoundCornerViewConfig.CORNER_RADIUS. A radius above zero turns on drawing
 * and forced path clipping through CanvasUtils. draw and dispatchDraw each rebuild the clip
 * rectangle from the measured size minus padding before clipping.
 */
package com.bralazo.wonderland.lib.share.uicomponent.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.norlelor.cloudui.utils.CanvasUtils;
import com.norlelor.video.lib.share.uikit2.utils.RoundCornerViewConfig;

public class RoundCornerView extends FrameLayout {

    public static final String TAG = "BaseItemView";
    /**
     * Item padding
     */
    private final Rect padding = new Rect();

    /**
     * Zero, the default, disables clipping in both draw paths.
     */
    private float cornerRadius;
    /**
     * The path and rectangle are reused on every frame, so no new objects are created during
     * drawing.
     */
    private Path clipPath = new Path();
    private RectF clipRect = new RectF();

    public RoundCornerView(@NonNull Context context) {
        this(context, null);
    }

    public RoundCornerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta =
                context.obtainStyledAttributes(attrs, com.bralazo.wonderland.lib.share.R.styleable.RoundCornerView);
        boolean roundCornerEnabled =
                ta.getBoolean(com.bralazo.wonderland.lib.share.R.styleable.RoundCornerView_roundCornerEnabled, false);
        ta.recycle();

        if (roundCornerEnabled) {
            setRoundCornerRadius(RoundCornerViewConfig.CORNER_RADIUS);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Clipping here covers the children; draw below clips the view's own background and
        // foreground as well.
        if (cornerRadius > 0) {
            clipRect.set(padding.left, padding.top, getMeasuredWidth() - padding.right,
                    getMeasuredHeight() - padding.bottom);
            CanvasUtils.clipRoundCorner(canvas, cornerRadius, clipRect, clipPath);
        }
        super.dispatchDraw(canvas);
    }


    @Override
    public void draw(Canvas canvas) {
        if (cornerRadius > 0) {
            clipRect.set(padding.left, padding.top, getMeasuredWidth() - padding.right,
                    getMeasuredHeight() - padding.bottom);
            CanvasUtils.clipRoundCorner(canvas, cornerRadius, clipRect, clipPath);
        }
        super.draw(canvas);
    }

    /**
     * A radius above zero turns off willNotDraw so draw is called, and forces path clipping on
     * this view. A radius of zero or less only stores the value, which stops clipping.
     */
    public void setRoundCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        if (cornerRadius > 0) {
            setWillNotDraw(false);
            CanvasUtils.setForceClipPath(this);
        }
    }

}
