package com.bralazo.wonderland.lib.share.ui.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The UI kit's text view: a TextView that its subclasses (the dialog message) build on.
 */
public class IQText extends TextView {

    public IQText(Context context) {
        super(context);
    }

    public IQText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IQText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
