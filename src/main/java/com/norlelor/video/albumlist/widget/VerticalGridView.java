package com.norlelor.video.albumlist.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A BlocksView that scrolls up and down.
 */
public class VerticalGridView extends BlocksView {
    public VerticalGridView(Context context) {
        this(context, null);
    }

    public VerticalGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LayoutManager.Orientation.VERTICAL);
    }
}
