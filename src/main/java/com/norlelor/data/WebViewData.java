package com.norlelor.data;

/**
 * The ad web view settings (JSON) of the TV SDK build; empty until set.
 */
public class WebViewData {
    private static final WebViewData sInstance = new WebViewData();
    private String mJson = "";

    public static WebViewData getInstance() {
        return sInstance;
    }

    public String getJson() {
        return mJson;
    }
}
