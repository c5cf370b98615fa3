package com.norlelor.tvapi.retrofit;

/**
 * Holds the one Retrofit that every request service is built on.
 */
public final class RetrofitClient {
    private static final RetrofitClient INSTANCE = new RetrofitClient();
    private final Retrofit retrofit = new Retrofit.Builder().build();

    public static RetrofitClient getInstance() {
        return INSTANCE;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }
}
