package com.norlelor.video.lib.share.helper;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Finds the activity behind a view's context.
 */
public class GalaContextCompatHelper {

    /**
     * Unwraps context wrappers down to the activity; null when there is none.
     */
    public static Activity toActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
