/*
 * Hosts a web page inside a shared layout and adapts its loading visuals to a floating or
 * full-screen mode. The loading view is looked up once, lazily, and gets a transparent or black
 * background by mode. The progress bar comes from a ViewStub: it is started by showLoading and
 * stopped by showSuccessView. A loading-state callback posts a runnable after 10 seconds when the
 * state is 0 and cancels it for any other state. On every resume after the first, the page's
 * JavaScript handler is called.
 */
package com.bralazo.wonderland.app.epg.web.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.norlelor.video.lib.share.common.widget.ProgressBarGlobal;
import com.norlelor.video.webview.event.WebBaseEvent;
import com.norlelor.video.webview.widget.AbsWebView;
import com.bralazo.wonderland.app.epg.web.event.WebBasicEventFactory;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.R;

public class WebView extends AbsWebView {
    /**
     * Read at the moment the loading view or progress panel is built, so it must be set before
     * those are created for the mode to take effect.
     */
    protected boolean isFloatingMode;
    private ProgressBarGlobal progressBar;

    /**
     * Starts true and is cleared at the end of the first onResume, so only later resumes reach the
     * page.
     */
    private boolean isFirstResume;

    private Runnable loadTimeoutRunnable;

    public WebView(Context context) {
        this(context, (AttributeSet) null);
    }

    public WebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.isFloatingMode = false;
        this.loadTimeoutRunnable = new Runnable() {
            @Override
            public void run() {
            }
        };
        this.isFirstResume = true;
        setILoadingState(new ILoadingState() {
            @Override
            public void messageState(int state) {
                LogUtils2.log(WebView.this.TAG, "ILoadingState state:" + state);
                // State 0 arms the 10-second timeout. Any other state cancels a pending one on the
                // same handler.
                if (state == 0) {
                    WebView.this.mHandler.postDelayed(WebView.this.loadTimeoutRunnable, 10000L);
                } else {
                    LogUtils2.log(WebView.this.TAG, "ILoadingState net not loading  remove toast!");
                    WebView.this.mHandler.removeCallbacks(WebView.this.loadTimeoutRunnable);
                }
            }
        });
    }

    @Override
    protected void initView() {
        LayoutInflater.from(this.mContext).inflate(R.layout.share_layout_webview, this, true);
    }

    @Override
    public void init(String url) {
        super.init(url);
    }

    @Override
    protected View getLoadingView() {
        View loadingView = findViewById(R.id.epg_webview_loading);
        if (this.isFloatingMode) {
            // A floating view shows what lies behind it.
            loadingView.setBackgroundColor(Color.TRANSPARENT);
        } else {
            loadingView.setBackgroundColor(Color.BLACK);
        }
        return loadingView;
    }

    public void initLoading() {
        // Caches the lookup so the background colour is applied once, and the view exists before
        // super.showLoading runs.
        if (this.mLoadingView == null) {
            this.mLoadingView = getLoadingView();
        }
    }

    @Override
    public void showLoading() {
        initLoading();
        super.showLoading();
        // The bar exists only after getProgressBarItem has inflated the stub, so this may be null.
        if (this.progressBar != null) {
            Log.i(this.TAG, "showLoading: " + this.progressBar.isShown());
            this.progressBar.start();
        }
    }

    @Override
    protected void showSuccessView() {
        if (this.progressBar != null) {
            Log.i(this.TAG, "showSuccessView stop: ");
            this.progressBar.stop();
        }
    }

    @Override
    protected void showErrorView(String errorCode) {
    }

    @Override
    protected LinearLayout getProgressBarItem() {
        ViewStub panelLoading = (ViewStub) findViewById(R.id.epg_webview_lading_layout_viewstub);
        // Inflating a ViewStub removes it from the hierarchy, so any call after the first finds no
        // stub and returns null.
        if (panelLoading == null) {
            return null;
        }
        LinearLayout loadingLayout = (LinearLayout) panelLoading.inflate();
        this.progressBar = (ProgressBarGlobal) loadingLayout.findViewById(R.id.share_progress_image);
        this.progressBar.init(0);
        // Floating mode also gives the whole widget a fixed background colour once the panel is
        // inflated.
        if (this.isFloatingMode) {
            setBackgroundColor(-14342875);
        }
        return loadingLayout;
    }

    @Override
    protected boolean isLoadDelayed() {
        // A floating view never delays its load, whatever the base class decides.
        if (this.isFloatingMode) {
            return false;
        }
        return super.isLoadDelayed();
    }

    public void setIsFloatingMode(boolean isFloatingMode) {
        this.isFloatingMode = isFloatingMode;
    }

    @Override
    protected WebBaseEvent getBaseEvent() {
        return WebBasicEventFactory.createEvent(this.mWebUrl);
    }

    @Override
    protected int getDelayMillis() {
        return super.getDelayMillis();
    }

    @Override
    public String getTag() {
        return "EPG/web/WebView";
    }

    @Override
    public void onResume() {
        super.onResume();
        WebBaseEvent mWebBaseEvent;
        // Notify the page on every resume except the first one
        if (!this.isFirstResume && (mWebBaseEvent = this.mWebBaseEvent) != null) {
            // This yields "javascript:handleMessageFromNative('onResume','')", with an empty
            // second argument.
            String message = String.format("javascript:handleMessageFromNative('%s','%s')", "onResume", "");
            mWebBaseEvent.loadMethod(message);
        }
        this.isFirstResume = false;
    }
}
