package com.norlelor.video.player.ui.ad;

import com.norlelor.video.webview.core.WebSDKFunContract;
import com.norlelor.video.webview.widget.AbsWebView;

/**
 * Hands the page's load callbacks on to the web view.
 */
public class FunctionSDKLoad implements WebSDKFunContract.IFunLoad {
    private final AbsWebView.IWebViewLoad mWebViewLoad;

    public FunctionSDKLoad(AbsWebView.IWebViewLoad webViewLoad) {
        this.mWebViewLoad = webViewLoad;
    }

    @Override
    public void onLoadCompleted() {
        mWebViewLoad.onWebViewLoadCompleted();
    }

    @Override
    public void onLoadFailed(String errorCode) {
        mWebViewLoad.onWebViewLoadFailed(errorCode);
    }
}
