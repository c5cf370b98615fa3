package com.norlelor.cloudui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.norlelor.cloudui.imp.ICloudViewGala;

/**
 * Base of the views drawn from item-style blocks.
 */
public class CloudViewGala extends View implements ICloudViewGala {
    public CloudViewGala(Context context) {
        this(context, null);
    }

    public CloudViewGala(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CloudViewGala(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
