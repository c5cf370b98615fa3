package com.norlelor.video.lib.share.utils;

import android.view.View;

public class ViewUtils {
    /**
     * A view id unique in the process.
     */
    public static int generateViewId() {
        return View.generateViewId();
    }
}
