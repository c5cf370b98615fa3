package com.bralazo.wonderland.app.epg.web.jsbridge;

import com.norlelor.video.webview.widget.AbsWebView;

/**
 * The page's onLoadCompleted/onLoadFailed calls, handed to its web view.
 */
public class LoadStateHandler extends BaseFunction {
    private final AbsWebView.IWebViewLoad webViewLoad;

    public LoadStateHandler(AbsWebView.IWebViewLoad webViewLoad) {
        this.webViewLoad = webViewLoad;
    }

    public void onLoadCompleted() {
        this.webViewLoad.onWebViewLoadCompleted();
    }

    public void onLoadFailed(String errorCode) {
        this.webViewLoad.onWebViewLoadFailed(errorCode);
    }
}
