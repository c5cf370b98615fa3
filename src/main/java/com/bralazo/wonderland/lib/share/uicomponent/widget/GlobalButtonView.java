/*
 * A TextView button whose rounded background and text color reflect one of three states: focused
 * (white stroke, focus color), selected (no stroke, focus color) or normal. Styled attributes
 * supply the corner radius, stroke width and both background colors, with built-in colors as
 * fallbacks. An internal focus listener records focus, restyles the button, optionally pulses it
 * and then forwards to the caller's listener. Every setter restyles immediately.
 */
package com.bralazo.wonderland.lib.share.uicomponent.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;
import com.bralazo.wonderland.lib.share.fragment.ViewAnimations;

public class GlobalButtonView extends TextView {

    private float mBorderRadius;
    private int mStrokeWidth;
    /**
     * These two hold resolved color ints, while the text color fields below hold color resource
     * ids.
     */
    private int mNormalBgColor;
    private int mFocusBgColor;

    private View.OnFocusChangeListener mFocusChangeListener;
    /**
     * Stored as resource ids and resolved through ResourceHelper.getColor each time a style is
     * applied, so setNormalTxtColor and setFocusedTxtColor expect resource ids.
     */
    private int mNormalTxtColor = R.color.color_share_global_button_normal;
    private int mFocusedTxtColor = R.color.color_share_global_button_focus;
    private boolean mEnableScale = true;

    private boolean mSelected = false;
    private boolean mFocused = false;

    /**
     * Fallback background colors used when the bgNormal or bgFocus attribute is absent.
     */
    private static int defaultNormalBg = Color.parseColor("#1AFFFFFF");
    private static int defaultFocusBg = Color.parseColor("#FF00CC00");

    public GlobalButtonView(Context context) {
        this(context, null);
    }

    public GlobalButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GlobalButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs, defStyleAttr);
    }

    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.share_global_button_style);

        mBorderRadius = arr.getDimension(R.styleable.share_global_button_style_borderRadius, 0f);
        // If the attribute is absent, the stroke defaults to ResourceHelper.scaleSize(6),
        // truncated to an int.
        mStrokeWidth = (int) arr.getDimension(R.styleable.share_global_button_style_strokeWidth, ResourceHelper.scaleSize(6));

        LogUtils2.d("GlobalButtonView", "borderRadius = " + mBorderRadius + "," + mStrokeWidth);
        mNormalBgColor = arr.getColor(R.styleable.share_global_button_style_bgNormal, defaultNormalBg);
        mFocusBgColor = arr.getColor(R.styleable.share_global_button_style_bgFocus, defaultFocusBg);
        // The TypedArray is recycled once every value has been read; it must not be used after
        // this.
        arr.recycle();

        setTextColor(ResourceHelper.getColor(mNormalTxtColor));
        updateBackground();

        // add listener
        super.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                GlobalButtonView.this.mFocused = hasFocus;
                updateBackground();
                if (mEnableScale) {
                    ViewAnimations.pulse(v, hasFocus);
                }
                if (mFocusChangeListener != null) {
                    mFocusChangeListener.onFocusChange(v, hasFocus);
                }
            }
        });
    }

    /**
     * Focus takes precedence over selection, so a selected button shows the stroked focused style
     * while it has focus.
     */
    private void updateBackground() {
        if (mFocused) {
            applyFocusedStyle();
        } else {
            if (mSelected) {
                applySelectedStyle();
            } else {
                applyNormalStyle();
            }
        }
    }

    /**
     * Apply focused style.
     */
    private void applyFocusedStyle() {
        // Each style builds a fresh drawable, so changes to one state never leak into another.
        GradientDrawable gd = new GradientDrawable();
        gd.setStroke(mStrokeWidth, Color.WHITE);
        gd.setCornerRadius(mBorderRadius); // 设置四个圆角的半径
        gd.setColor(mFocusBgColor); // 设置背景色

        setBackgroundDrawable(gd);
        setTextColor(ResourceHelper.getColor(mFocusedTxtColor));
    }

    /**
     * Apply global button been selected style.
     */
    private void applySelectedStyle() {
        GradientDrawable gd = new GradientDrawable();
        gd.setStroke(0, Color.WHITE);
        gd.setCornerRadius(mBorderRadius); // 设置四个圆角的半径
        gd.setColor(mFocusBgColor); // 设置背景色
        setBackgroundDrawable(gd);
        // The selected text color is a fixed resource and is not affected by setFocusedTxtColor.
        setTextColor(ResourceHelper.getColor(R.color.color_share_global_button_focus));
    }

    /**
     * Apply normal style.
     */
    private void applyNormalStyle() {
        GradientDrawable gd = new GradientDrawable();
        gd.setStroke(0, Color.WHITE);
        gd.setCornerRadius(mBorderRadius); // 设置四个圆角的半径
        gd.setColor(mNormalBgColor); // 设置背景色

        setBackgroundDrawable(gd);

        setTextColor(ResourceHelper.getColor(mNormalTxtColor));
    }


    /**
     * Returns the caller's listener, not the internal one that drives styling.
     */
    @Override
    public OnFocusChangeListener getOnFocusChangeListener() {
        return mFocusChangeListener;
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        this.mFocusChangeListener = l;
    }

    public void setNormalTxtColor(int normalTxtColor) {
        mNormalTxtColor = normalTxtColor;
        updateBackground();
    }

    public void setFocusedTxtColor(int focusedTxtColor) {
        mFocusedTxtColor = focusedTxtColor;
        updateBackground();
    }

    public void setNormalBgColor(int normalBgColor) {
        mNormalBgColor = normalBgColor;
        updateBackground();
    }

    public void setFocusBgColor(int focusBgColor) {
        mFocusBgColor = focusBgColor;
        updateBackground();
    }

    /**
     * Read on each focus change, so it takes effect the next time focus moves.
     */
    public void setEnableScale(boolean enableScale) {
        mEnableScale = enableScale;
    }

    /**
     * This no-argument form sets the view's own mSelected flag, which updateBackground and
     * isSelected use.
     */
    public void setSelected() {
        Log.d("GlobalButtonView", "setSelected: " + getText());
        mSelected = true;
        updateBackground();
    }

    public void setUnSelected() {
        Log.d("GlobalButtonView", "setUnSelected: " + getText());
        mSelected = false;
        updateBackground();
    }

    /**
     * Reports only the state set by setSelected() and setUnSelected(), not
     * View.setSelected(boolean).
     */
    @Override
    public boolean isSelected() {
        return mSelected;
    }
}
