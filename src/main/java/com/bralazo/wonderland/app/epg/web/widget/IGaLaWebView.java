package com.bralazo.wonderland.app.epg.web.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.bralazo.wonderland.app.epg.web.data.WebViewDataManager;
import com.bralazo.wonderland.app.epg.web.jsbridge.ActivityResultHandler;
import com.bralazo.wonderland.app.epg.web.jsbridge.LoadStateHandler;
import com.bralazo.wonderland.app.epg.web.jsbridge.NavigationHandler;
import com.bralazo.wonderland.app.epg.web.jsbridge.SkipFunction;
import com.bralazo.wonderland.app.epg.web.jsbridge.WebFunManager;
import com.norlelor.video.webview.widget.AbsWebView;

/**
 * The screen's web view: binds the common JS bridge (WebFunManager) to the page.
 */
public class IGaLaWebView extends WebView implements AbsWebView.IWebViewLoad {

    public IGaLaWebView(Context context) {
        super(context);
    }

    public IGaLaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IGaLaWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Registers the bridge; the page reads the data manager's JSON through it. */
    public void bindCommonJsFunction(WebViewDataManager dataManager) {
        WebFunManager funManager = new WebFunManager();
        funManager.setNavigationHandler(new NavigationHandler(this.mContext))
                .setLoadHandler(new LoadStateHandler(this));
        funManager.setSkipHandler(new SkipFunction(this.mContext));
        funManager.setActivityResultHandler(new ActivityResultHandler(this.mContext));
        addJavascriptInterface(funManager);
    }

    @Override
    public void onWebViewLoadCompleted() {
        showResult();
    }

    @Override
    public void onWebViewLoadFailed(String errorCode) {
        onLoadFailedPost(errorCode);
    }
}
