package com.norlelor.sdk.player.data.common;

/**
 * The answer of a DataManager request: HTTP code, the api code of the body ("code"), and the body.
 */
public class NetworkData {
    private final int mHttpCode;
    private final int mApiCode;
    private final String mResponse;

    public NetworkData(int httpCode, int apiCode, String response) {
        mHttpCode = httpCode;
        mApiCode = apiCode;
        mResponse = response;
    }

    public int getHttpCode() {
        return mHttpCode;
    }

    public int getApiCode() {
        return mApiCode;
    }

    public String getResponse() {
        return mResponse;
    }
}
