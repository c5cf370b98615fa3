/*
 * A bridge whose @JavascriptInterface methods are exposed to page JavaScript once the object is
 * added to a WebView, and which forwards each call to one of four delegates the host sets: base,
 * load, client-data and user. Each forwarding method reads its delegate through the getter, and
 * when that delegate is unset it does nothing or returns "". Because of that, the setters can be
 * called in any order and a page call arriving before setup is harmlessly dropped. Android
 * delivers these calls on a WebView background thread, not the main thread.
 */
package com.norlelor.video.player.ui.ad;

import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.webview.core.WebSDKFunContract;
import com.norlelor.video.webview.jsbridge.BaseJsBridge;

public class WebSDKFunManager extends BaseJsBridge implements WebSDKFunContract.IFunBase, WebSDKFunContract.IFunLoad, WebSDKFunContract.IFunNew, WebSDKFunContract.IFunUser {
    private static final String TAG = "Player/web/WebFunManager";

    /**
     * Any of these four may stay null; the matching bridge methods then become no-ops instead of
     * throwing.
     */
    private WebSDKFunContract.IFunBase mIFunBase;
    private WebSDKFunContract.IFunLoad mIFunLoad;
    private WebSDKFunContract.IFunNew mFunClientData;
    private WebSDKFunContract.IFunUser mFunUser;

    public WebSDKFunManager() {
    }

    /**
     * Null input is logged and yields ""; a serialization exception is logged and falls through to
     * return null; otherwise the result is fastjson's JSON text for t.
     */
    public static <T> String toJson(T t) {
        if (t == null) {
            LogUtils.e(TAG, "toJson t is null!");
            return "";
        }
        try {
            return JSON.toJSONString(t);
        } catch (Exception e) {
            LogUtils.e(TAG, "toJson e :" + e);
        }
        return null;
    }

    @Override
    @JavascriptInterface
    public String getSupportMethodList(String params) {
        LogUtils.d(TAG, "H5 getSupportMethodList paramJson: " + params);
        return "";
    }

    @Override
    @JavascriptInterface
    public void finish(){
        if(getIFunBase() != null){
            getIFunBase().finish();
        }
    }

    @Override
    @JavascriptInterface
    public String getParams() {
        // Returns "" rather than null when no base delegate is set, so the page always receives a
        // string.
        if(getIFunBase() != null){
            return getIFunBase().getParams();
        }
        return "";
    }

    @Override
    @JavascriptInterface
    public String getUserInfoParams(String paramJson) {
        if(getIFunBase() != null){
            return getIFunBase().getUserInfoParams(paramJson);
        }
        return "";
    }

    @Override
    @JavascriptInterface
    public void onLoadCompleted() {
        LogUtils.d(TAG, "H5 onLoadCompleted");
        new Exception("this is a log").printStackTrace();
        if(getIFunLoad() != null){
            getIFunLoad().onLoadCompleted();
        }
    }

    @Override
    @JavascriptInterface
    public void onLoadFailed(String errorMsg) {
        LogUtils.d(TAG, "H5 onLoadFailed");
        if(getIFunLoad() != null){
            getIFunLoad().onLoadFailed(errorMsg);
        }
    }

    @Override
    @JavascriptInterface
    public void onLoginSuccess(String userInfo) {
        if(getFunUser() != null){
            getFunUser().onLoginSuccess(userInfo);
        }
    }

    @Override
    @JavascriptInterface
    public void putNativeData(String key, String value) {
        // With no client-data delegate the key/value pair is discarded, and a later getNativeData
        // returns "" for it.
        if(getFunClientData() != null){
            getFunClientData().putNativeData(key, value);
        }
    }

    @Override
    @JavascriptInterface
    public String getNativeData(String tag, String key) {
        LogUtils.d(TAG, "H5 getNativeData");
        if (getFunClientData() != null){
            return getFunClientData().getNativeData(tag, key);
        }
        return "";
    }

    @Override
    @JavascriptInterface
    public void setActivityResult(String data, int resultCode) {
        if(getFunUser() != null){
            getFunUser().setActivityResult(data, resultCode);
        }
    }

    /**
     * This setter and setIFunLoad return this so they can be chained, while setFunClientData and
     * setFunUser return void.
     */
    public WebSDKFunManager setIFunBase(WebSDKFunContract.IFunBase IFunBase) {
        this.mIFunBase = IFunBase;
        return this;
    }

    public WebSDKFunManager setIFunLoad(WebSDKFunContract.IFunLoad IFunLoad) {
        this.mIFunLoad = IFunLoad;
        return this;
    }

    public void setFunClientData(WebSDKFunContract.IFunNew funClientData) {
        this.mFunClientData = funClientData;
    }

    public void setFunUser(WebSDKFunContract.IFunUser funUser) {
        this.mFunUser = funUser;
    }

    public WebSDKFunContract.IFunBase getIFunBase() {
        return mIFunBase;
    }

    public WebSDKFunContract.IFunLoad getIFunLoad() {
        return mIFunLoad;
    }

    public WebSDKFunContract.IFunNew getFunClientData() {
        return mFunClientData;
    }

    public WebSDKFunContract.IFunUser getFunUser() {
        return mFunUser;
    }
}
