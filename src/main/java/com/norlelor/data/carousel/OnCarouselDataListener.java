package com.norlelor.data.carousel;

import com.norlelor.sdk.player.ISdkError;

/** Receives carousel data, or why it could not be had. */
public interface OnCarouselDataListener<T> {
    void onSuccess(T data);

    void onError(ISdkError error);
}
