package com.norlelor.video.webview.data;

/**
 * One native-data call from a page: which data, and its parameters as JSON.
 */
public class BridgeParams {
    public String datatype;
    public String paramJson;
}
