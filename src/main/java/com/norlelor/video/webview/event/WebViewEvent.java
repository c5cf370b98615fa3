package com.norlelor.video.webview.event;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The system WebView as the browser.
 */
public class WebViewEvent extends WebBaseEvent {
    public static final int EVENT_TYPE_WEBVIEW = 1;

    private final boolean isAccelerateExclude;
    private WebView webView;

    public WebViewEvent(boolean isAccelerateExclude) {
        this.isAccelerateExclude = isAccelerateExclude;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View init(Context context, ViewGroup parent, final PageListener listener) {
        webView = new WebView(context);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        if (isAccelerateExclude) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webView.setBackgroundColor(0);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                listener.onPageFinished(url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame()) {
                    listener.onPageError(String.valueOf(error.getErrorCode()));
                }
            }
        });
        parent.addView(webView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return webView;
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void addJavascriptInterface(Object jsInterface, String name) {
        webView.addJavascriptInterface(jsInterface, name);
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void loadMethod(String method) {
        if (webView != null) {
            webView.loadUrl(method);
        }
    }

    @Override
    public View getView() {
        return webView;
    }

    @Override
    public int getEventType() {
        return EVENT_TYPE_WEBVIEW;
    }

    @Override
    public void onResume() {
        webView.onResume();
    }

    @Override
    public void onPause() {
        webView.onPause();
    }

    @Override
    public void onDestroy() {
        ViewGroup parent = (ViewGroup) webView.getParent();
        if (parent != null) {
            parent.removeView(webView);
        }
        webView.destroy();
    }
}
