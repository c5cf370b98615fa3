package com.norlelor.video.lib.share.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * A handler for a view's delayed work; the view removes its callbacks when it goes, so nothing
 * posted keeps it alive.
 */
public class WeakHandler extends Handler {

    public WeakHandler(Looper looper) {
        super(looper);
    }
}
