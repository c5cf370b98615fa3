package com.norlelor.sdk.player;

/** The answer to a stream, language or view scene switch: 0 when it can be done, else why not. */
public interface ISwitchBitStreamInfo {
    int unSupportedType();
}
