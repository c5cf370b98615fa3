package com.norlelor.video.api;

public interface IApiCallback<T> {
    void onSuccess(T result);

    void onException(ApiException e);
}
