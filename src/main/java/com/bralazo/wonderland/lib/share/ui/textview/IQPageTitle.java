package com.bralazo.wonderland.lib.share.ui.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.bralazo.wonderland.lib.share.R;

/**
 * A page's title line: the text from iqui_pageTitleText, with the iqui_pageTitleIcon drawable on
 * its left.
 */
public class IQPageTitle extends IQText {

    public IQPageTitle(Context context) {
        this(context, null);
    }

    public IQPageTitle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IQPageTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IQPageTitle);
        CharSequence text = typedArray.getText(R.styleable.IQPageTitle_iqui_pageTitleText);
        if (text != null) {
            setText(text);
        }
        setCompoundDrawablesWithIntrinsicBounds(typedArray.getDrawable(R.styleable.IQPageTitle_iqui_pageTitleIcon), null, null, null);
        typedArray.recycle();
    }
}
