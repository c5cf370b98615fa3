package com.norlelor.tvapi.retrofit;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Holds the one HTTP client that every request service is built on.
 */
public final class RetrofitClient {
    private static final RetrofitClient INSTANCE = new RetrofitClient();
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    public static RetrofitClient getInstance() {
        return INSTANCE;
    }

    public OkHttpClient getRetrofit() {
        return client;
    }
}
