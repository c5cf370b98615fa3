/*
 * CloudViewGala whose post and postDelayed first ask GalaViewCompatHelper.canPostAction; when that
 * returns false the runnable is not queued and false is returned. The constructors only pass their
 * arguments on.
 */
package com.norlelor.video.lib.share.uikit2.view;

import android.content.Context;
import android.util.AttributeSet;

import com.norlelor.cloudui.CloudViewGala;
import com.norlelor.video.lib.share.helper.GalaViewCompatHelper;

public class CloudViewGalaCompat extends CloudViewGala {
    public CloudViewGalaCompat(Context context) {
        super(context);
    }

    public CloudViewGalaCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CloudViewGalaCompat(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean post(Runnable action) {
        // Because && short-circuits, super.post is never reached when the check fails.
        return GalaViewCompatHelper.canPostAction(this) && super.post(action);
    }

    @Override
    public boolean postDelayed(Runnable action, long delayMillis) {
        return GalaViewCompatHelper.canPostAction(this) && super.postDelayed(action, delayMillis);
    }
}
