/*
 * Builds a focusable horizontal item that shows an icon and a label, and swaps between two rounded
 * backgrounds as focus changes. Construction reads the icon and text from one styleable set, and
 * the corner radius, focused stroke width and two fill colors from another. It then builds both
 * GradientDrawables once and keeps them in fields. The focus listener set during initialisation
 * switches the background and runs the pulse animation on each focus change. setTextAndImgSrc
 * replaces the label and icon afterwards.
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

public class GlobalUsualFuncItemHorizontal extends RelativeLayout {
    /**
     * Both drawables are built once in initView and reused on every focus change, so a new radius
     * or color needs both rebuilt.
     */
    private GradientDrawable normalBackground;
    private GradientDrawable focusBackground;
    private ImageView iconView;
    private TextView textView;

    private String text;
    private Drawable icon;

    private float borderRadius;//圆角
    private int strokeWidth;//边框宽度
    private int normalColor;
    private int focusColor;

    public GlobalUsualFuncItemHorizontal(Context context) {
        super(context);
        initView(context, null);
    }

    public GlobalUsualFuncItemHorizontal(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public GlobalUsualFuncItemHorizontal(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // attrs is null when the view is created from code, so icon and text come back null unless
        // the theme supplies them.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.bralazo.wonderland.lib.share.R.styleable.global_usual_func_item_style);
        icon = typedArray.getDrawable(com.bralazo.wonderland.lib.share.R.styleable.global_usual_func_item_style_funcIcon);
        text = typedArray.getString(com.bralazo.wonderland.lib.share.R.styleable.global_usual_func_item_style_funcText);

        // Inflating with this view as root attaches the layout's children directly to it, which is
        // why the ids below are found with this.findViewById.
        LayoutInflater.from(context).inflate(com.bralazo.wonderland.lib.share.R.layout.share_usual_func_item_horizontal, this);

        iconView = (ImageView) this.findViewById(com.bralazo.wonderland.lib.share.R.id.share_usual_func_item_ic);
        textView = (TextView) this.findViewById(com.bralazo.wonderland.lib.share.R.id.share_usual_func_item_tv);
        typedArray.recycle();
        // Used only as the default stroke width when the strokeWidth attribute is absent.
        int scaleRx = ResourceHelper.scaleSize(6);
        // The null checks let a layout without these ids inflate without crashing; the values are
        // simply not shown.
        if (iconView != null) {
            iconView.setImageDrawable(icon);
        }
        if (textView != null) {
            textView.setText(text);

        }

        TypedArray allAttr = context.obtainStyledAttributes(attrs, R.styleable.share_global_button_style);

        borderRadius = allAttr.getDimension(R.styleable.share_global_button_style_borderRadius, 0);
        // The cast truncates, so a dimension of 6.7 px gives a 6 px stroke.
        strokeWidth = (int)allAttr.getDimension(R.styleable.share_global_button_style_strokeWidth, scaleRx);
        normalColor = allAttr.getColor(R.styleable.share_global_button_style_bgNormal, Color.parseColor("#1AFFFFFF"));
        focusColor = allAttr.getColor(R.styleable.share_global_button_style_bgFocus, Color.parseColor("#FF00CC00"));
        allAttr.recycle();


        normalBackground = new GradientDrawable();
        normalBackground.setCornerRadius(borderRadius);
        // Zero stroke keeps the border off in the normal state, so only the focused background
        // draws the white outline.
        normalBackground.setStroke(0, Color.WHITE);
        normalBackground.setColor(normalColor);

        focusBackground = new GradientDrawable();
        focusBackground.setStroke(strokeWidth, Color.WHITE);
        focusBackground.setCornerRadius(borderRadius);
        focusBackground.setColor(focusColor);

        setBackgroundDrawable(normalBackground);
        // The view keeps a single focus listener, so a later setOnFocusChangeListener call
        // replaces this one and the background switch with it.
        super.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    setBackgroundDrawable(focusBackground);
                }else {
                    setBackgroundDrawable(normalBackground);
                }

                // hasFocus is passed through, so pulse runs on both gaining and losing focus.
                ViewAnimations.pulse(v, hasFocus);
            }
        });
    }


    /**
     * imageId is resolved through ResourceHelper, so it must be a drawable resource id.
     */
    public void setTextAndImgSrc(String text, int imageId){
        if (iconView != null) {
            iconView.setImageDrawable(ResourceHelper.getDrawable(imageId));
        }
        if (textView != null) {
            textView.setText(text);

        }
    }



}
