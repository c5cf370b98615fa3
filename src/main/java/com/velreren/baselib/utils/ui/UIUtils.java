package com.velreren.baselib.utils.ui;

import android.content.res.Resources;

/**
 * UI sizes on this device's screen.
 */
public class UIUtils {

    /** Density-independent pixels to pixels, rounded. */
    public static int dip2px(float dip) {
        return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
