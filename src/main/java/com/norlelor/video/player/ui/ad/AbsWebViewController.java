/*
 * Wraps an optional PlayerWebView and forwards key events, screen switches and error text to it
 * while it exists. Each forwarding call checks for null, so after hide() detaches the view and
 * clears the reference, those calls return false or do nothing. Values set before a view exists
 * (ratio, error text, profile, params) are kept in fields. initWebViewParam copies the stored
 * WebViewParams into a JSON object.
 */
package com.norlelor.video.player.ui.ad;

import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.player.ui.IAdProfile;

public class AbsWebViewController {
    /**
     * The instance tag appends hashCode() so log lines from different controllers can be told
     * apart; TAG_S is the shared prefix without it.
     */
    protected String TAG = "Player/UI/WebViewController@" + hashCode();
    protected static final String TAG_S = "Player/UI/WebViewController@";
    protected String mErrorTxt;
    protected float mRatio;
    protected IAdProfile mProfile;
    protected WebViewParams mWebViewParams;
    protected PlayerWebView mPlayerWebView;

    public void loadWebView(String url) {

    }

    public boolean handleJsKeyEvent(KeyEvent event) {
        if (mPlayerWebView != null) {
            return mPlayerWebView.handleJsKeyEvent(event);
        }
        return false;
    }

    public void hide() {
        LogUtils.d(TAG, "hide()");
        if (mPlayerWebView != null) {
            mPlayerWebView.onHide();

            // The view is removed from its parent before the reference is dropped, so it does not
            // stay in the layout after hide(). A parent that is not a ViewGroup is left as it is.
            ViewParent parent = mPlayerWebView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mPlayerWebView);
            }

            mPlayerWebView = null;
        }
    }

    /**
     * Returns null whenever no WebViewParams were set, even if json was passed in. Otherwise it
     * writes the six keys into the given object, overwriting keys of the same name, or into a new
     * one, and returns it.
     */
    public JSONObject initWebViewParam(JSONObject json) {
        if (mWebViewParams != null) {
            if (json == null) {
                json = new JSONObject();
            }
            json.put("from", mWebViewParams.getFrom());
            json.put("enter_type", mWebViewParams.getEnterType());
            json.put("eventid", mWebViewParams.getEventId());
            json.put("state", mWebViewParams.getState());
            json.put("album", mWebViewParams.getAlbumJson());
            json.put("page_type", mWebViewParams.getPageType());
            return json;
        }
        return null;
    }

    public boolean isInsideH5Type() {
        if (mPlayerWebView != null) {
            return mPlayerWebView.isInsideH5Type();
        }
        return false;
    }

    public boolean isWebViewShow() {
        if (mPlayerWebView != null) {
            LogUtils.d(TAG, "isWebViewShow():" + mPlayerWebView.isShown());
            return mPlayerWebView.isShown();
        } else {
            LogUtils.d(TAG, "isWebViewShow(): mPlayerWebView is Null");
        }
        return false;
    }


    public void setErrorTxt(String text) {
        // The text is kept in the field and also pushed to the current view if there is one.
        mErrorTxt = text;
        if (mPlayerWebView != null) {
            mPlayerWebView.setErrorTxt(text);
        }
    }

    public void setProfile(IAdProfile adProfile) {
        this.mProfile = adProfile;
    }

    public void setRatio(float ratio) {
        this.mRatio = ratio;
    }

    public void setWebViewParams(WebViewParams webViewParams) {
        this.mWebViewParams = webViewParams;
    }

    public void switchScreen(boolean isFull, float ratio) {
        this.mRatio = ratio;
        if (mPlayerWebView != null) {
            mPlayerWebView.switchScreen(isFull, ratio);
        }
    }
}
