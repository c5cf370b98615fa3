/*
 * An ImageView that shows the srcNormal drawable when unfocused and the srcFocus drawable when
 * focused, with a pulse animation on each focus change. Both drawables are read from XML
 * attributes. The one-argument constructor skips attribute reading, so such an instance shows no
 * image and does no focus swapping.
 */
package com.bralazo.wonderland.lib.share.uicomponent.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.fragment.ViewAnimations;

public class GlobalImageItem extends ImageView {

    public GlobalImageItem(Context context) {
        super(context);
    }

    public GlobalImageItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public GlobalImageItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        Drawable normalDrawable;
        Drawable focusDrawable;

        // Reuses the shared button styleable. A missing attribute yields a null drawable, and
        // setting that clears the image in that state.
        TypedArray imgAttr = context.obtainStyledAttributes(attrs, R.styleable.share_global_button_style);
        normalDrawable = imgAttr.getDrawable(R.styleable.share_global_button_style_srcNormal);
        focusDrawable = imgAttr.getDrawable(R.styleable.share_global_button_style_srcFocus);

        setImageDrawable(normalDrawable);
        // Installed through super and not overridden, so a later setOnFocusChangeListener call
        // from outside replaces the swap and the pulse.
        super.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setImageDrawable(focusDrawable);
                } else {
                    setImageDrawable(normalDrawable);
                }

                ViewAnimations.pulse(v, hasFocus);
            }
        });
    }
}
