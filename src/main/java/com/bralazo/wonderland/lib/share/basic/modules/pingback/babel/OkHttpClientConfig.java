/*
 * Builds one OkHttpClient from a default builder on the first init call; getClient returns null
 * until then, and later init calls keep the same client.
 */
package com.bralazo.wonderland.lib.share.basic.modules.pingback.babel;

import android.content.Context;

import okhttp3.OkHttpClient;

public class OkHttpClientConfig implements com.velreren.net.adapter.HttpInitializer {

    private okhttp3.OkHttpClient okHttpClient = null;

    private OkHttpClient.Builder okBuilder = null;

    public OkHttpClientConfig() {
        okBuilder = new OkHttpClient.Builder();
    }

    public okhttp3.OkHttpClient getClient() {
        return okHttpClient;
    }

    @Override
    public void init(Context context) {
        if (okHttpClient == null) {
            okHttpClient = okBuilder.build();
        }
    }
}
