/*
 * Gives a RelativeLayout a rounded white outline that shows only while the view has focus, and
 * runs a pulse animation on each focus change. Corner radius and stroke width are read from XML
 * attributes once, in the constructor. After that, a built-in focus listener rebuilds the
 * background on every focus change. A listener passed to setOnFocusChangeListener is stored and
 * called after that handling, so callers add to the focus effect instead of replacing it.
 */
package com.bralazo.wonderland.lib.share.uicomponent.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;
import com.bralazo.wonderland.lib.share.fragment.ViewAnimations;

public class GlobalButtonViewGroup extends RelativeLayout {
    private static final int DEFAULT_NORMAL_BG = Color.parseColor("#1AFFFFFF");
    private static final int DEFAULT_FOCUS_BG = Color.parseColor("#FF00CC00");

    /**
     * Corner radius in pixels from the borderRadius attribute, or 0 when the attribute is absent;
     * both the focused and the unfocused background use it.
     */
    private float borderRadius;
    /**
     * Outline width used only while focused, kept in whole pixels because the int cast truncates
     * it; when the attribute is absent it defaults to 6 passed through ResourceHelper.scaleSize.
     */
    private int strokeWidth;

    /**
     * The caller's listener is kept in this field rather than on the view, so the built-in
     * listener installed through super stays in place.
     */
    private View.OnFocusChangeListener onFocusChangeListener;

    public GlobalButtonViewGroup(Context context) {
        this(context, null);
    }

    public GlobalButtonViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GlobalButtonViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray buttonAttr = context.obtainStyledAttributes(attrs, R.styleable.share_global_button_style);
        borderRadius = buttonAttr.getDimension(R.styleable.share_global_button_style_borderRadius, 0);
        // 如果没有设置strokeWidth属性，则默认为缩放后的6
        strokeWidth = (int) buttonAttr.getDimension(R.styleable.share_global_button_style_strokeWidth, ResourceHelper.scaleSize(6));
        // Recycled as soon as both values are copied into fields, since nothing reads the array
        // afterwards.
        buttonAttr.recycle();
        LogUtils2.d("GlobalButtonViewGroup", "borderRadius = " + borderRadius + "," + strokeWidth);

        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setCornerRadius(borderRadius);
        normalDrawable.setStroke(0, Color.WHITE);
        setBackgroundDrawable(normalDrawable);

        // Installed through super because the override below would only store the listener in the
        // field and never attach it to the view.
        super.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // A new drawable is built on each focus change rather than one being edited;
                    // the two branches differ only in stroke width.
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setStroke(strokeWidth, Color.WHITE);
                    drawable.setCornerRadius(borderRadius);
                    setBackgroundDrawable(drawable);
                } else {
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setStroke(0, Color.WHITE);
                    drawable.setCornerRadius(borderRadius);
                    setBackgroundDrawable(drawable);
                }

                ViewAnimations.pulse(v, hasFocus);

                if (onFocusChangeListener != null) {
                    onFocusChangeListener.onFocusChange(v, hasFocus);
                }
            }
        });
    }

    @Override
    public OnFocusChangeListener getOnFocusChangeListener() {
        return onFocusChangeListener;
    }

    /**
     * Only stores the listener, which the built-in handler calls after the background swap and the
     * pulse; passing null just stops the forwarding.
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        this.onFocusChangeListener = onFocusChangeListener;
    }
}
