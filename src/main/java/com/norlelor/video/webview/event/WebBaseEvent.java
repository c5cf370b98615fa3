package com.norlelor.video.webview.event;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * The browser behind an AbsWebView: creates its view, loads pages, runs script calls and reports
 * the page's end or failure to the {@link PageListener}.
 */
public abstract class WebBaseEvent {

    public interface PageListener {
        void onPageFinished(String url);

        void onPageError(String errorCode);
    }

    public abstract View init(Context context, ViewGroup parent, PageListener listener);

    public abstract void addJavascriptInterface(Object jsInterface, String name);

    public abstract void loadUrl(String url);

    /** Runs a script call such as javascript:handleMessageFromNative('onResume','') in the page. */
    public abstract void loadMethod(String method);

    public abstract View getView();

    public abstract int getEventType();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onDestroy();
}
