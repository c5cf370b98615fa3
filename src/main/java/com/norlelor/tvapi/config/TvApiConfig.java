package com.norlelor.tvapi.config;

import android.content.Context;

/**
 * Settings of the TV API client: the application context.
 */
public class TvApiConfig {

    private static final TvApiConfig INSTANCE = new TvApiConfig();
    private Context context;

    public static TvApiConfig get() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }
}
