package com.norlelor.sdk.player;

/** A result the media core hands back later. */
public interface SdkMediaPlayerNotify<T> {
    void onResultNotify(T result);
}
