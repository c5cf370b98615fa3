package com.velreren.net.adapter;

/**
 * Result of an enqueued request.
 */
public interface Callback2<T> {
    void onResponse(T response);

    void onFailure(Exception e);
}
