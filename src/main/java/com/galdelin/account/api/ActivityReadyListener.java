/*
 * Single callback that receives an activity once that activity is ready.
 */
package com.galdelin.account.api;

import android.app.Activity;

public interface ActivityReadyListener {

    void onActivityReady(Activity activity);
}
