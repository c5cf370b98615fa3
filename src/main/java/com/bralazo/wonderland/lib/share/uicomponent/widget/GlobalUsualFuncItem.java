/*
 * A function tile with an icon, a caption, an optional red dot, and an optional text that can
 * stand in for the icon. Icon and caption come from XML attributes at construction, and
 * setTextAndImgSrc can replace both later. The background is one of two prebuilt rounded drawables
 * chosen by focus, with a pulse animation on each change. Callers toggle the red dot and the
 * icon-replacing text at runtime.
 */
package com.bralazo.wonderland.lib.share.uicomponent.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;
import com.bralazo.wonderland.lib.share.fragment.ViewAnimations;

public class GlobalUsualFuncItem extends RelativeLayout {
    private static final int DEFAULT_NORMAL_BG = Color.parseColor("#1AFFFFFF");
    private static final int DEFAULT_FOCUS_BG = Color.parseColor("#FF00CC00");

    private ImageView iconView;
    private TextView textView;
    private View redDotView;
    // icon位置替换为文字
    private TextView iconReplaceTextView;

    private String funcText;
    private Drawable funcIcon;

    private float borderRadius;
    private int strokeWidth;
    private int bgNormal;
    private int bgFocus;
    private GradientDrawable normalDrawable, focusDrawable;

    public GlobalUsualFuncItem(Context context) {
        super(context);
        // With null attrs everything takes its default: no icon, no caption, zero radius, a scaled
        // stroke of 6, and the class fill constants.
        initView(context, null);
    }

    public GlobalUsualFuncItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public GlobalUsualFuncItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.share_usual_func_item, this);
        iconView = findViewById(R.id.share_usual_func_item_ic);
        textView = findViewById(R.id.share_usual_func_item_tv);
        redDotView = findViewById(R.id.share_usual_func_item_red_dot);
        iconReplaceTextView = findViewById(R.id.share_usual_func_item_icon_replace_text);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.global_usual_func_item_style);
        // A missing attribute gives a null icon or caption, which leaves that child empty.
        funcIcon = typedArray.getDrawable(R.styleable.global_usual_func_item_style_funcIcon);
        funcText = typedArray.getString(R.styleable.global_usual_func_item_style_funcText);
        typedArray.recycle();

        // Each child is checked for null, so a layout without one of the ids still inflates and
        // the other children are set.
        if (iconView != null) {
            iconView.setImageDrawable(funcIcon);
        }

        if (textView != null) {
            textView.setText(funcText);
        }

        TypedArray buttonAttr = context.obtainStyledAttributes(attrs, R.styleable.share_global_button_style);
        borderRadius = buttonAttr.getDimension(R.styleable.share_global_button_style_borderRadius, 0);
        // 如果没有设置strokeWidth属性，则默认为缩放后的6
        strokeWidth = (int) buttonAttr.getDimension(R.styleable.share_global_button_style_strokeWidth,
                ResourceHelper.scaleSize(6));
        // Both fills default to the class constants when their attributes are unset.
        bgNormal = buttonAttr.getColor(R.styleable.share_global_button_style_bgNormal, DEFAULT_NORMAL_BG);
        bgFocus = buttonAttr.getColor(R.styleable.share_global_button_style_bgFocus, DEFAULT_FOCUS_BG);
        buttonAttr.recycle();

        normalDrawable = new GradientDrawable();
        normalDrawable.setCornerRadius(borderRadius);
        normalDrawable.setStroke(0, Color.WHITE);
        normalDrawable.setColor(bgNormal);

        focusDrawable = new GradientDrawable();
        focusDrawable.setStroke(strokeWidth, Color.WHITE);
        focusDrawable.setCornerRadius(borderRadius);
        focusDrawable.setColor(bgFocus);

        // Starts in the unfocused look; only the listener below ever applies focusDrawable.
        setBackgroundDrawable(normalDrawable);

        // Installed through super and not overridden, so setting a focus listener from outside
        // drops the background swap and the pulse.
        super.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setBackgroundDrawable(focusDrawable);
                } else {
                    setBackgroundDrawable(normalDrawable);
                }

                ViewAnimations.pulse(v, hasFocus);
            }
        });
    }

    public void setIconReplaceText(String text) {
        // Non-empty text hides the icon with INVISIBLE, which keeps its space so the text sits in
        // the same slot. Null or empty text restores the icon and clears the text.
        if (text != null && !text.isEmpty()) {
            if (iconView != null) {
                iconView.setVisibility(View.INVISIBLE);
            }
            if (iconReplaceTextView != null) {
                iconReplaceTextView.setText(text);
                iconReplaceTextView.setVisibility(View.VISIBLE);
            }
        } else {
            if (iconView != null) {
                iconView.setVisibility(View.VISIBLE);
            }
            if (iconReplaceTextView != null) {
                iconReplaceTextView.setText("");
                iconReplaceTextView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setTextAndImgSrc(String text, int imgRes) {
        if (iconView != null) {
            // The resource id is resolved through ResourceHelper, and the result replaces any icon
            // set from XML.
            iconView.setImageDrawable(ResourceHelper.getDrawable(imgRes));
        }

        if (textView != null) {
            textView.setText(text);
        }
    }

    public void showRedDot(boolean value) {
        if (redDotView == null) {
            return;
        }

        // Unlike the INVISIBLE used for the icon, GONE also frees the dot's space in the layout.
        if (value) {
            redDotView.setVisibility(VISIBLE);
        } else {
            redDotView.setVisibility(GONE);
        }
    }
}
