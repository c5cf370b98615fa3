/*
 * Carries one Activity reference; setActivity returns this object, so an instance can be created
 * and filled in a single expression.
 */
package com.norlelor.video.module.events;

import android.app.Activity;
import android.support.annotation.Keep;

@Keep
public class Lifecycle_Activity {
    private Activity activity;

    public Activity getActivity() {
        return activity;
    }

    public Lifecycle_Activity setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }
}
