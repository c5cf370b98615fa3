package com.bralazo.wonderland.lib.share.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame whose background is a left-to-right colour gradient with round corners, used behind
 * small tags.
 */
public class GradientLayout extends FrameLayout {

    public GradientLayout(Context context) {
        this(context, null);
    }

    public GradientLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{0xFFFF8A00, 0xFFFFC107});
        background.setCornerRadius(getResources().getDisplayMetrics().density * 4);
        setBackground(background);
    }
}
