package com.norlelor.tvapi.retrofit;

/**
 * Result of a request: the parsed body, or why there is none.
 */
public interface CallBack<T> {
    void onResponse(T response);

    void onFailure(Throwable t);
}
