package com.velreren.net.adapter;

import android.content.Context;

/**
 * Sets up the app's HTTP client when {@link HttpManager#init} runs.
 */
public interface HttpInitializer {
    void init(Context context);
}
