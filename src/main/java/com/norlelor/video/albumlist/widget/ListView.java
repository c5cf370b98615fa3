package com.norlelor.video.albumlist.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A BlocksView list of one item a line, scrolling up and down.
 */
public class ListView extends BlocksView {
    public ListView(Context context) {
        this(context, null);
    }

    public ListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LayoutManager.Orientation.VERTICAL);
    }
}
