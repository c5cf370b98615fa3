package com.norlelor.video.albumlist.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A BlocksView that scrolls left and right.
 */
public class HorizontalGridView extends BlocksView {
    public HorizontalGridView(Context context) {
        this(context, null);
    }

    public HorizontalGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LayoutManager.Orientation.HORIZONTAL);
    }
}
