/*
 * EditText whose onSelectionChanged has an empty body and never calls super, so TextView's own
 * handling of selection changes does not run.
 */
package com.bralazo.wonderland.lib.share.uicomponent.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class TVEditText extends EditText {
    public TVEditText(Context context) {
        super(context);
    }

    public TVEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr      );
    }

    public TVEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
    }
}
