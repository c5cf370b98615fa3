package com.norlelor.sdk.player;

/** The answer to IMediaPlayer.setRate: 0 when the rate is supported, else why not. */
public interface IPlayRateInfo {
    int unSupportedType();
}
