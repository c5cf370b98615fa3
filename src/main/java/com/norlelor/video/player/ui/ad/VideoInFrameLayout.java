package com.norlelor.video.player.ui.ad;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A FrameLayout for ads inside the video picture, measured at the size setDimension gives (its
 * own measure until then).
 */
public class VideoInFrameLayout extends FrameLayout {
    private int mWidth;
    private int mHeight;

    public VideoInFrameLayout(Context context) {
        super(context);
    }

    public void setDimension(int width, int height) {
        mWidth = width;
        mHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mWidth > 0 && mHeight > 0) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(mWidth, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
