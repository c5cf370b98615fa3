/*
 * A settings row with a left label taken from XML and a right value text set in code through
 * setRightTextStr. Corner radius, stroke and fill colors come from the shared button attributes
 * and are built once into two drawables. These drawables swap on focus, together with the left
 * label's color and a pulse animation.
 */
package com.bralazo.wonderland.lib.share.uicomponent.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;
import com.bralazo.wonderland.lib.share.fragment.ViewAnimations;

public class GlobalSettingItem extends RelativeLayout {
    /**
     * Looked up in the inflated layout and null if the layout lacks the id. The text setters check
     * for null; the focus handler does not.
     */
    private TextView leftTextView, rightTextView;

    private String leftText;

    private float borderRadius;

    private int strokeWidth;
    private int bgNormal;
    private int bgFocus;
    private GradientDrawable normalDrawable, focusDrawable;

    public GlobalSettingItem(Context context) {
        super(context);
        // With null attrs every attribute takes its default: no label, zero radius, a scaled
        // stroke of 6, and the fixed fill colors.
        initView(context, null);
    }

    public GlobalSettingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public GlobalSettingItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.share_setting_item, this);
        leftTextView = findViewById(R.id.share_setting_item_left_tv);
        rightTextView = findViewById(R.id.share_setting_item_right_tv);

        // The two styleables are read in turn, and each is recycled before the next one is
        // obtained.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.global_parent_set_item_style);
        leftText = typedArray.getString(R.styleable.global_parent_set_item_style_leftText);
        if (leftTextView != null) {
            leftTextView.setText(leftText);
        }

        typedArray.recycle();

        TypedArray buttonAttr = context.obtainStyledAttributes(attrs, R.styleable.share_global_button_style);
        borderRadius = buttonAttr.getDimension(R.styleable.share_global_button_style_borderRadius, 0);
        // 如果没有设置strokeWidth属性，则默认为缩放后的6
        strokeWidth = (int) buttonAttr.getDimension(R.styleable.share_global_button_style_strokeWidth,
                ResourceHelper.scaleSize(6));
        // Fill colors fall back to fixed ARGB values when their attributes are missing; the stroke
        // width above is truncated to whole pixels.
        bgNormal = buttonAttr.getColor(R.styleable.share_global_button_style_bgNormal, Color.parseColor("#1AFFFFFF"));
        bgFocus = buttonAttr.getColor(R.styleable.share_global_button_style_bgFocus, Color.parseColor("#FF00CC00"));
        buttonAttr.recycle();

        normalDrawable = new GradientDrawable();
        normalDrawable.setCornerRadius(borderRadius);
        normalDrawable.setStroke(0, Color.WHITE);
        normalDrawable.setColor(bgNormal);

        focusDrawable = new GradientDrawable();
        focusDrawable.setStroke(strokeWidth, Color.WHITE);
        focusDrawable.setCornerRadius(borderRadius);
        focusDrawable.setColor(bgFocus);

        setBackgroundDrawable(normalDrawable);

        // Installed through super and not overridden, so a later setOnFocusChangeListener call
        // from outside replaces this handler.
        super.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setBackgroundDrawable(focusDrawable);
                    leftTextView.setTextColor(ResourceHelper.getColor(R.color.color_share_global_button_focus));
                    // The right text uses the focus color in both states, so focus changes only
                    // the background and the left label.
                    rightTextView.setTextColor(ResourceHelper.getColor(R.color.color_share_global_button_focus));
                } else {
                    setBackgroundDrawable(normalDrawable);
                    leftTextView.setTextColor(ResourceHelper.getColor(R.color.color_share_global_button_normal));
                    rightTextView.setTextColor(ResourceHelper.getColor(R.color.color_share_global_button_focus));
                }

                ViewAnimations.pulse(v, hasFocus);
            }
        });
    }

    /**
     * Takes any CharSequence, so styled text keeps its spans when shown.
     */
    public void setRightTextStr(CharSequence text) {
        if (rightTextView != null) {
            rightTextView.setText(text);
        }
    }
}
