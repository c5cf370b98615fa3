package com.norlelor.video.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose owner is told when it lets go of a drawable.
 */
public class MyImageView extends ImageView {
    public interface OnDrawableClearListener {
        void onDrawableClear(Drawable drawable);
    }

    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
