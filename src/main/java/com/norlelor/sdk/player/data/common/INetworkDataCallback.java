package com.norlelor.sdk.player.data.common;

/** Receives the answer of a DataManager request. */
public interface INetworkDataCallback {
    void onDone(NetworkData data);
}
