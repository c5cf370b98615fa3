package com.norlelor.video.lib.share.uikit2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The focus frame of a screen: an overlay as big as the screen that draws a rounded frame around
 * the rect it is given (the focused item), or nothing while hidden.
 */
public class FocusView extends View {
    private static final int FRAME_COLOR = Color.WHITE;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mFocusRect = new Rect();
    private final RectF mDrawRect = new RectF();
    private boolean mFrameVisible;
    private float mCorner = 12f;

    public FocusView(Context context) {
        this(context, null);
    }

    public FocusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FocusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(FRAME_COLOR);
        mPaint.setStrokeWidth(4f * getResources().getDisplayMetrics().density);
        setFocusable(false);
        setClickable(false);
    }

    /**
     * Frames the rect (in this view's coordinates).
     */
    public void setFocusRect(Rect rect) {
        mFocusRect.set(rect);
        mFrameVisible = true;
        invalidate();
    }

    public Rect getFocusRect() {
        return mFocusRect;
    }

    public void hideFrame() {
        mFrameVisible = false;
        invalidate();
    }

    public boolean isFrameVisible() {
        return mFrameVisible;
    }

    public void setCorner(float corner) {
        this.mCorner = corner;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mFrameVisible && !mFocusRect.isEmpty()) {
            float half = mPaint.getStrokeWidth() / 2;
            mDrawRect.set(mFocusRect.left - half, mFocusRect.top - half, mFocusRect.right + half, mFocusRect.bottom + half);
            canvas.drawRoundRect(mDrawRect, mCorner, mCorner, mPaint);
        }
    }
}
