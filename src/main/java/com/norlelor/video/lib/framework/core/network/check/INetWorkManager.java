package com.norlelor.video.lib.framework.core.network.check;

/**
 * Network state: 0 none, 1 connected, 2 connected by Wi-Fi.
 */
public interface INetWorkManager {
    int STATE_NONE = 0;
    int STATE_CONNECTED = 1;
    int STATE_WIFI = 2;

    interface OnNetStateChangedListener {
        void onStateChanged(int oldState, int newState);
    }

    interface StateCallback {
        void getStateResult(int state);
    }
}
