package com.bralazo.wonderland.lib.share.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView with a blinking cursor drawn after its text, started by startCursor(period in ms), in
 * the cursor colour when one is set, else in the text colour.
 */
public class GalaCursorTextView extends TextView {
    private final Paint cursorPaint = new Paint();
    private boolean cursorShown;
    private int period;
    private int cursorColor;

    private final Runnable blink = new Runnable() {
        @Override
        public void run() {
            cursorShown = !cursorShown;
            invalidate();
            postDelayed(this, period);
        }
    };

    public GalaCursorTextView(Context context) {
        super(context);
    }

    public GalaCursorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GalaCursorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCursorColor(int color) {
        cursorColor = color;
        invalidate();
    }

    public void startCursor(int periodMs) {
        period = periodMs;
        removeCallbacks(blink);
        cursorShown = true;
        postDelayed(blink, period);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(blink);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!cursorShown || period <= 0) {
            return;
        }
        float x = getCompoundPaddingLeft() + getPaint().measureText(getText().toString());
        float top = getCompoundPaddingTop();
        cursorPaint.setColor(cursorColor != 0 ? cursorColor : getCurrentTextColor());
        cursorPaint.setStrokeWidth(3);
        canvas.drawLine(x + 2, top, x + 2, top + getLineHeight(), cursorPaint);
    }
}
