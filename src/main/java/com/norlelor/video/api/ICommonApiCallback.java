package com.norlelor.video.api;

public interface ICommonApiCallback {
    void onSuccess(String response);

    void onException(Exception e, String code);
}
