package com.norlelor.video.lib.share.uikit2.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;

/**
 * Draws a card header's subtitle after its title, on the title's baseline.
 */
public class SubtitleDraw {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mBounds = new Rect();
    private String mSubtitle = "";
    private int mPaddingLeft;
    private float mOriginX;
    private float mOriginY;

    public void setSubtitle(String subtitle) {
        this.mSubtitle = subtitle == null ? "" : subtitle;
    }

    public void setTextColor(int color) {
        mPaint.setColor(color);
    }

    public void setTextSize(int size) {
        mPaint.setTextSize(size);
    }

    public void setPaddingLeft(int paddingLeft) {
        this.mPaddingLeft = paddingLeft;
    }

    public void setTypeFace(Typeface typeface) {
        mPaint.setTypeface(typeface);
    }

    /**
     * Where the title ends: x after its text, y its baseline.
     */
    public void setTextOriginXY(float x, float y) {
        this.mOriginX = x;
        this.mOriginY = y;
    }

    public void draw(Canvas canvas, int scrollX) {
        if (TextUtils.isEmpty(mSubtitle) || mPaint.getTextSize() <= 0) {
            return;
        }
        mPaint.getTextBounds(mSubtitle, 0, mSubtitle.length(), mBounds);
        canvas.drawText(mSubtitle, mOriginX + mPaddingLeft + scrollX, mOriginY, mPaint);
    }
}
