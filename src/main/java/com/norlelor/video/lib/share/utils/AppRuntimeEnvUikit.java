package com.norlelor.video.lib.share.utils;

import android.content.Context;

/**
 * The UI kit's run-time environment: the application context it runs in, set once at app start.
 */
public class AppRuntimeEnvUikit {
    private static final AppRuntimeEnvUikit sInstance = new AppRuntimeEnvUikit();
    private Context context;

    public static AppRuntimeEnvUikit get() {
        return sInstance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getApplicationContext() {
        return context;
    }
}
