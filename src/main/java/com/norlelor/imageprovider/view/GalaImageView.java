package com.norlelor.imageprovider.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that the image loader's callers bind their loaded pictures into.
 */
public class GalaImageView extends ImageView {

    public GalaImageView(Context context) {
        super(context);
    }

    public GalaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GalaImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
