package com.bralazo.wonderland.lib.framework.app.runtime;

import android.content.Context;

import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;

/**
 * The app's runtime: init hands the application context to AppContextHolder for every module.
 */
public class AppRuntime {
    private static final AppRuntime sInstance = new AppRuntime();

    public static AppRuntime getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        AppContextHolder.getInstance().init(context);
    }
}
