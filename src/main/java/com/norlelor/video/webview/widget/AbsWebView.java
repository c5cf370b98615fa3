package com.norlelor.video.webview.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.norlelor.video.webview.event.WebBaseEvent;
import com.norlelor.video.webview.event.WebViewEvent;
import com.norlelor.video.webview.jsbridge.BaseJsBridge;

/**
 * A frame that holds a browser view (from {@link #getBaseEvent()}) under a loading overlay. Subclasses
 * give the overlay views and the object the page calls; startLoading shows the overlay, the page's
 * end (or its onLoadCompleted call) hides it through showResult, a failure through onLoadFailedPost.
 */
public abstract class AbsWebView extends FrameLayout {

    /** Told of the page's end or failure by the page's load callbacks. */
    public interface IWebViewLoad {
        void onWebViewLoadCompleted();

        void onWebViewLoadFailed(String errorCode);
    }

    /** Loading states: 0 loading, 1 shown, 2 failed. */
    public interface ILoadingState {
        void messageState(int state);
    }

    protected final String TAG;
    protected Context mContext;
    protected Handler mHandler;
    protected String mWebUrl;
    protected WebBaseEvent mWebBaseEvent;
    protected View mLoadingView;
    private LinearLayout mProgressItem;
    private ILoadingState mLoadingState;
    private int mType = 0;

    public AbsWebView(Context context) {
        this(context, null);
    }

    public AbsWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        this.mHandler = new Handler(Looper.getMainLooper());
        this.TAG = getTag();
        initView();
    }

    protected abstract void initView();

    protected abstract View getLoadingView();

    protected abstract LinearLayout getProgressBarItem();

    protected abstract void showSuccessView();

    protected abstract void showErrorView(String errorCode);

    @Override
    public abstract String getTag();

    protected WebBaseEvent getBaseEvent() {
        return new WebViewEvent(false);
    }

    /** The object the page calls, registered under BaseJsBridge.JS_NAME; none by default. */
    protected Object getJSInterfaceObject() {
        return null;
    }

    protected boolean isLoadDelayed() {
        return true;
    }

    protected int getDelayMillis() {
        return 300;
    }

    protected boolean isDisplayLoading() {
        return true;
    }

    protected void onPageFinished() {
    }

    public void setILoadingState(ILoadingState loadingState) {
        this.mLoadingState = loadingState;
    }

    public void init() {
        init(null);
    }

    public void init(String url) {
        this.mWebUrl = url;
        if (mWebBaseEvent != null) {
            return;
        }
        mWebBaseEvent = getBaseEvent();
        mWebBaseEvent.init(mContext, this, new WebBaseEvent.PageListener() {
            @Override
            public void onPageFinished(String url) {
                AbsWebView.this.onPageFinished();
                showResult();
            }

            @Override
            public void onPageError(String errorCode) {
                onLoadFailedPost(errorCode);
            }
        });
        Object jsInterface = getJSInterfaceObject();
        if (jsInterface != null) {
            addJavascriptInterface(jsInterface);
        }
    }

    protected void addJavascriptInterface(Object jsInterface) {
        mWebBaseEvent.addJavascriptInterface(jsInterface, BaseJsBridge.JS_NAME);
    }

    public int getEventType() {
        return mWebBaseEvent == null ? -1 : mWebBaseEvent.getEventType();
    }

    /** 0: a page embedded in the screen that takes keys; 1: a page that only shows. */
    public int getType() {
        return mType;
    }

    public void startLoading() {
        showLoading();
        if (mLoadingState != null) {
            mLoadingState.messageState(0);
        }
    }

    public void showLoading() {
        if (!isDisplayLoading()) {
            return;
        }
        if (mLoadingView == null) {
            mLoadingView = getLoadingView();
        }
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
        if (mProgressItem == null) {
            mProgressItem = getProgressBarItem();
        }
        if (mProgressItem != null) {
            mProgressItem.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
        if (mProgressItem != null) {
            mProgressItem.setVisibility(View.GONE);
        }
    }

    public void show(String url) {
        show(url, true);
    }

    public void show(final String url, boolean isInside) {
        this.mType = isInside ? 0 : 1;
        this.mWebUrl = url;
        if (mWebBaseEvent == null) {
            init(url);
        }
        Log.i(TAG, "show url: " + url);
        if (isLoadDelayed()) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mWebBaseEvent != null) {
                        mWebBaseEvent.loadUrl(url);
                    }
                }
            }, getDelayMillis());
        } else {
            mWebBaseEvent.loadUrl(url);
        }
    }

    /** The page has shown: hides the loading overlay. */
    protected void showResult() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                showSuccessView();
                if (mLoadingState != null) {
                    mLoadingState.messageState(1);
                }
            }
        });
    }

    protected void onLoadFailedPost(final String errorCode) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                showErrorView(errorCode);
                if (mLoadingState != null) {
                    mLoadingState.messageState(2);
                }
            }
        });
    }

    /** Gives the key to the page's view first. */
    public boolean handleJsKeyEvent(KeyEvent event) {
        View view = mWebBaseEvent == null ? null : mWebBaseEvent.getView();
        return view != null && view.hasFocus() && view.dispatchKeyEvent(event);
    }

    protected void setHVScrollBar(boolean isShow) {
        View view = mWebBaseEvent == null ? null : mWebBaseEvent.getView();
        if (view != null) {
            view.setHorizontalScrollBarEnabled(isShow);
            view.setVerticalScrollBarEnabled(isShow);
        }
    }

    public void onResume() {
        if (mWebBaseEvent != null) {
            mWebBaseEvent.onResume();
        }
    }

    public void onPause() {
        if (mWebBaseEvent != null) {
            mWebBaseEvent.onPause();
        }
    }

    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        if (mWebBaseEvent != null) {
            mWebBaseEvent.onDestroy();
            mWebBaseEvent = null;
        }
    }
}
