/*
 * Application binder that only logs. Each callback writes the given context or application to the
 * log under its tag and keeps nothing, so it has no effect on startup beyond the log lines.
 */
package com.bralazo.wonderland.binder;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class PluginApplicationBinder extends IApplicationBinder.Wrapper {
    private static final String TAG = "PluginAppBinder";

    public PluginApplicationBinder() {
        Log.d(TAG, "constructor");
    }

    @Override
    public void attachBaseContext(Context context) {
        Log.d(TAG, "attach base context = " + context);
    }

    @Override
    public void attach(Application application) {
        Log.d(TAG, "proxyApplication = " + application);
    }

    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate");
    }
}
