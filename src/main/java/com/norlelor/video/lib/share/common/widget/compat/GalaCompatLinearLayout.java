/*
 * A LinearLayout that acts like the platform one except that post and postDelayed first ask
 * GalaViewCompatHelper.canPostAction about this view and queue nothing when it refuses. The four
 * constructors pass their arguments straight to the matching LinearLayout constructors.
 */
package com.norlelor.video.lib.share.common.widget.compat;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.norlelor.video.lib.share.helper.GalaViewCompatHelper;

public class GalaCompatLinearLayout extends LinearLayout {

    public GalaCompatLinearLayout(@NonNull Context context) {
        super(context);
    }

    public GalaCompatLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GalaCompatLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument LinearLayout constructor exists only from API 21, hence the target
     * annotation.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GalaCompatLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean post(Runnable action) {
        // Short-circuit: when the helper refuses, super.post is never called and false comes back,
        // so callers cannot assume the action will run.
        return GalaViewCompatHelper.canPostAction(this) && super.post(action);
    }

    @Override
    public boolean postDelayed(Runnable action, long delayMillis) {
        return GalaViewCompatHelper.canPostAction(this) && super.postDelayed(action, delayMillis);
    }
}
