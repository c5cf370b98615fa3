package com.norlelor.sdk.player;

import com.norlelor.sdk.player.data.common.INetworkDataCallback;

import java.util.Map;

/**
 * The SDK's network requests to the player servers, by api id and path.
 */
public interface DataManager {
    /** Builds a request; call() sends it on a worker thread, callsync() on this one. */
    Request fetchNetworkData(String apiId, String path, String body, Map<String, String> headers, INetworkDataCallback callback);

    void fetchPrePicData(String tvId, IPrePicDataCallback callback);

    interface Request {
        void call();

        void callsync();
    }

    interface IPrePicDataCallback {
        void onDataReady(String source);
    }
}
