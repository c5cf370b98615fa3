package com.norlelor.video.lib.share.data;

/**
 * Receives one request's result: onSubscribe first, then onComplete with the data or onError.
 */
public interface Observer<T, E> {
    void onSubscribe(Observable observable);

    void onComplete(T data);

    void onError(E error);
}
