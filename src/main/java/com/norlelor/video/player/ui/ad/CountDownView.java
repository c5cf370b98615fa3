/*
 * Shows an ad countdown number as bold white text with a drop shadow, sized inside a
 * RelativeLayout parent. init reads the base pixel sizes once. switchScreen stores a scale ratio
 * that adjustSize multiplies into the height, width, top and right margins and text size. show
 * applies the current ratio and sets the number, and hide clears it. Because mRatio starts at 0,
 * calling show before switchScreen sizes the view and its text to zero.
 */
package com.norlelor.video.player.ui.ad;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.playercore.R;
import com.norlelor.sdk.utils.FontCache;
import com.norlelor.sdk.player.utils.LogUtils;

public class CountDownView extends TextView
{
    private static final String TAG = "Player/Ui/CountDownView";
    private int mCountDownTime;
    private int mHeight;
    private float mRatio;
    private int mRightMargin;
    private int mTextSize;
    private int mTopMargin;
    private int mWidth;

    public CountDownView(Context context) {
        super(context);
        init(context);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void adjustSize() {
        // The cast is unchecked, so the view must already sit in a RelativeLayout. Otherwise this
        // throws ClassCastException, or NullPointerException when no layout params are set.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)getLayoutParams();

        // Each scaled size is truncated to int. For example, a base height of 65 px at ratio 0.75
        // gives 48.75, stored as 48 px.
        params.height = ((int)(this.mHeight * this.mRatio));
        params.width = ((int)(this.mWidth * this.mRatio));
        params.topMargin = ((int)(this.mTopMargin * this.mRatio));
        params.rightMargin = ((int)(this.mRightMargin * this.mRatio));
        setLayoutParams(params);

        // Raw pixels, so the ratio applies to the already resolved pixel size.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, this.mTextSize * this.mRatio);
    }

    private void init(Context context) {
        setTypeface(FontCache.get(context, "fonts/HelveticaWorld-Regular.ttf"), Typeface.BOLD);
        setTextColor(Color.WHITE);
        setShadowLayer(5.0F, -3.0F, 3.0F, Color.parseColor("#66000000"));
        // Base sizes in pixels, kept unscaled so every ratio change starts from the same values.
        this.mTextSize = getResources().getDimensionPixelSize(R.dimen.dimen_32dp);
        this.mHeight = getResources().getDimensionPixelSize(R.dimen.dimen_65dp);
        this.mRightMargin = getResources().getDimensionPixelSize(R.dimen.dimen_64dp);
        this.mTopMargin = getResources().getDimensionPixelSize(R.dimen.dimen_37dp);
        this.mWidth = getResources().getDimensionPixelSize(R.dimen.dimen_54dp);
        setGravity(Gravity.CENTER);
    }

    public void hide() {
        LogUtils.d(TAG, "hide()");
        setVisibility(View.GONE);
        setText(null);
        // Reset so a stale number is not kept after hiding.
        this.mCountDownTime = 0;
    }

    protected void onVisibilityChanged(View changedView, int visibility)
    {
        super.onVisibilityChanged(changedView, visibility);
    }

    public void show(int countdowntime)
    {
        LogUtils.d(TAG, new Object[] { "show time=" + countdowntime, " mratio = ", Float.valueOf(this.mRatio) });
        this.mCountDownTime = countdowntime;
        // A negative time is stored, but the view is neither resized nor given text, so it stays
        // as it was.
        if (this.mCountDownTime >= 0) {
            adjustSize();
            setText(String.valueOf(this.mCountDownTime));
            if (!isShown())
                setVisibility(View.VISIBLE);
        }
    }

    public void switchScreen(boolean isFullTS, float ratio){
        // An exact ratio of 0.54 is replaced by 0.75, so in that case the countdown is drawn
        // larger than the plain ratio gives. isFullTS is not read.
        if (ratio == 0.54F) {
            ratio = 0.75F;
        }
        this.mRatio = ratio;
        adjustSize();
    }
}
