package com.norlelor.tvapi.retrofit;

/**
 * One request of a service method, sent once: by execute on the caller's thread, or by enqueue on
 * the API thread pool.
 */
public interface Call<T> {
    Response<T> execute();

    void enqueue(CallBack<T> callBack);

    boolean isExecuted();
}
