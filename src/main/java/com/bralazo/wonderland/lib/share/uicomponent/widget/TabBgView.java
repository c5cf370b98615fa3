package com.bralazo.wonderland.lib.share.uicomponent.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The focus background that TabBgHelper moves and sizes under the focused tab.
 */
public class TabBgView extends View {

    public TabBgView(Context context) {
        super(context);
    }

    public TabBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
