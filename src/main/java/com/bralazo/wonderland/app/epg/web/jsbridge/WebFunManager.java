/*
 * Exposes native functions to page JavaScript through @JavascriptInterface methods and routes each
 * call to a pluggable handler for navigation, load state, login page skip, activity results or
 * dialog state. Handlers are attached after construction through setters. Most routed calls check
 * for a missing handler and then do nothing, but putNativeData needs the activity result handler
 * set before the page calls it. Reads go through parseGetNativeData, which maps a type name to a
 * string from WebViewDataManager. Login calls parse a JSON string from the page and start login
 * through LoginRouter or UserManager.
 */
package com.bralazo.wonderland.app.epg.web.jsbridge;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.norlelor.video.lib.share.utils.LogUtils;
import com.norlelor.video.webview.core.WebSDKFunContract;
import com.norlelor.video.webview.jsbridge.BaseJsBridge;
import com.bralazo.wonderland.app.epg.web.data.WebViewDataManager;
import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.bralazo.wonderland.lib.framework.core.utils.DeviceUtils;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelPingback;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.LoginRouter;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WebFunManager extends BaseJsBridge implements WebSDKFunContract.IFunBase, WebSDKFunContract.IFunLoad, WebSDKFunContract.IFunUser, WebSDKFunContract.IFunCommon {
    /**
     * Each handler stays null until its setter runs, so the page must not rely on a call before
     * the owner has attached the matching handler.
     */
    private NavigationHandler navigationHandler;
    private LoadStateHandler loadHandler;
    private SkipFunction skipHandler;
    private ActivityResultHandler activityResultHandler;
    private DialogFunction dialogHandler;

    /**
     * Compares the type name against a fixed set of keys; an empty or unknown type gives "", and
     * params is never read. Numeric results such as the server time are turned into text by
     * concatenation with "", so the page always receives a string.
     */
    private String parseGetNativeData(String datatype, String params) {
        LogUtils.d("WebFunManager", new Object[]{"parseGetNativeData datatype = ", datatype});
        if (StringUtils2.isEmpty(datatype)) {
            return "";
        }
        if ("getParams".equals(datatype)) {
            return WebViewDataManager.getInstance().getCommonJson();
        }
        if ("userInfo".equals(datatype)) {
            return WebViewDataManager.getInstance().getUserJson();
        }
        if ("vipUserInfo".equals(datatype)) {
            return WebViewDataManager.getInstance().getVipJson();
        }
        if ("getServerTimeMillis".equals(datatype)) {
            return DeviceUtils.getServerTime() + "";
        }
        if ("dynicFunc".equals(datatype)) {
            return WebViewDataManager.getInstance().getDynamicFuncJson();
        }
        if ("dynicImg".equals(datatype)) {
            return WebViewDataManager.getInstance().getDynamicImgJson();
        }
        if ("scoreTransfer".equals(datatype)) {
            return WebViewDataManager.getInstance().getScore() + "";
        }
        return "";
    }

    /**
     * Routes by type: "userInfo" to putUserInfo, "vipUsers" to putVipUsers, "updateScoreTransfer"
     * to updateScoreTransfer; empty or other types are dropped, and params is passed on unparsed.
     */
    private void parsePutNativeData(String datatype, String params) {
        LogUtils.d("WebFunManager", new Object[]{"parsePutNativeData datatype = ", datatype, ",", params});
        if (StringUtils2.isEmpty(datatype)) {
            return;
        }
        // Every type except "userInfo" returns inside this branch, so only "userInfo" reaches the
        // putUserInfo call at the end.
        if (!datatype.equals("userInfo")) {
            if (datatype.equals("vipUsers")) {
                getActivityResultHandler().putVipUsers(params);
                return;
            } else {
                if (datatype.equals("updateScoreTransfer")) {
                    getActivityResultHandler().updateScoreTransfer(params);
                    return;
                }
                return;
            }
        }
        getActivityResultHandler().putUserInfo(params);
    }

    public SkipFunction getSkipHandler() {
        return this.skipHandler;
    }

    public ActivityResultHandler getActivityResultHandler() {
        return this.activityResultHandler;
    }

    public NavigationHandler getNavigationHandler() {
        return this.navigationHandler;
    }

    public DialogFunction getDialogHandler() {
        return this.dialogHandler;
    }

    public LoadStateHandler getLoadHandler() {
        return this.loadHandler;
    }

    /**
     * finish and onClose both close through the navigation handler, while goBack steps back
     * instead.
     */
    @Override
    @JavascriptInterface
    public void finish() {
        if (getNavigationHandler() != null) {
            getNavigationHandler().close();
        }
    }

    /**
     * Synchronous read for the page: the returned string goes straight back to the JavaScript
     * caller.
     */
    @JavascriptInterface
    public String getNativeData(String datatype, String params) {
        return parseGetNativeData(datatype, params);
    }

    /**
     * Returns getQYCommonJson, which is a different method from the getCommonJson used for the
     * "getParams" type of getNativeData.
     */
    @Override
    @JavascriptInterface
    public String getParams() {
        return WebViewDataManager.getInstance().getQYCommonJson();
    }

    @Override
    public String getSupportMethodList(String params) {
        return null;
    }

    @Override
    public String getUserInfoParams(String params) {
        return null;
    }

    @JavascriptInterface
    public void goBack() {
        if (getNavigationHandler() != null) {
            getNavigationHandler().goBack();
        }
    }

    /**
     * Unlike the other routed calls, a missing skip handler is logged as an error rather than
     * ignored silently.
     */
    @JavascriptInterface
    public void gotoKeyboardLoginPage(String paramJSON) {
        if (getSkipHandler() != null) {
            LogUtils.i("WebFunManager", ">>>>>FunctionSkip.gotoKeyboardLoginPage");
            getSkipHandler().gotoKeyboardLoginPage(paramJSON);
        } else {
            LogUtils.e("WebFunManager", ">>>>>FunctionSkip is null");
        }
    }

    @Override
    public void handleMessageToNative(String type, String objectStr) {
    }

    public void setSkipHandler(SkipFunction skipHandler) {
        this.skipHandler = skipHandler;
    }

    public void setActivityResultHandler(ActivityResultHandler resultHandler) {
        this.activityResultHandler = resultHandler;
    }

    /**
     * The navigation and load setters return this so they can be chained; the other setters return
     * nothing.
     */
    public WebFunManager setNavigationHandler(NavigationHandler navigationHandler) {
        this.navigationHandler = navigationHandler;
        return this;
    }

    public void setDialogHandler(DialogFunction dialogHandler) {
        this.dialogHandler = dialogHandler;
    }

    public WebFunManager setLoadHandler(LoadStateHandler loadHandler) {
        this.loadHandler = loadHandler;
        return this;
    }

    /**
     * Reads "fc" and "s2", "s3", "s4" from the page's JSON and starts login with them; invalid
     * JSON is only printed, and login still starts with empty values.
     */
    @JavascriptInterface
    public void loginFromChildVipRight(String userInfo) {
        String fcCode = "";
        String babelInfo = "";
        try {
            JSONObject jsonObj = new JSONObject(userInfo);
            fcCode = jsonObj.optString("fc");
            String s2 = jsonObj.optString("s2");
            String s3 = jsonObj.optString("s3");
            String s4 = jsonObj.optString("s4");
            // The tracking query is built only when isAnyEmpty reports none of the three empty;
            // for example, if s4 is "", babelInfo stays "".
            if (!StringUtils2.isAnyEmpty(s2, s3, s4)) {
                babelInfo = BabelPingback.buildParamQuery(s2, s3, s4);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.d("WebFunManager", "loginFromChildVipRight() called with: fcCode = " + fcCode);
        HashMap<String, Object> map = new HashMap<>();
        map.put("fc", fcCode);
        map.put("login_babel_s", babelInfo);
        // Map values go in as strings, so this is the text "false", not a Boolean.
        map.put("allowGalaLoginDialog", "false");
        // Uses the application context from AppContextHolder, not the skip handler's context, so
        // this call does not depend on any handler being set.
        LoginRouter.startLogin(AppContextHolder.getInstance().getContext(), map, false);
    }

    @JavascriptInterface
    public void onClose() {
        if (getNavigationHandler() != null) {
            getNavigationHandler().close();
        }
    }

    @Override
    @JavascriptInterface
    public void onLoadCompleted() {
        Log.d("WebFunManager", "H5 onLoadCompleted");
        if (getLoadHandler() != null) {
            getLoadHandler().onLoadCompleted();
        }
    }

    @Override
    @JavascriptInterface
    public void onLoadFailed(String errcode) {
        Log.d("WebFunManager", "H5 onLoadFailed");
        if (getLoadHandler() != null) {
            getLoadHandler().onLoadFailed(errcode);
        }
    }

    /**
     * The page pingback is sent before parsing, so it fires even when the JSON is invalid or has
     * no cookie.
     */
    @Override
    @JavascriptInterface
    public void onLoginSuccess(String userInfo) {
        LogUtils.d("WebFunManager", "onLoginSuccess() called");
        BabelPingback.sendRpageByName("qygkids_loginscanqr_ok");
        String authCookie = "";
        try {
            JSONObject jsonObj = new JSONObject(userInfo);
            authCookie = jsonObj.optString("cookie");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only a non-empty cookie is stored and followed by an async silent login; otherwise the
        // call ends after the pingback.
        if (!StringUtils2.isEmpty(authCookie)) {
            UserManager.getInstance().setAuthCookie(authCookie);
            UserManager.getInstance().loginWithSourceAsync("silence_login");
        }
    }

    @JavascriptInterface
    public void putNativeData(String datatype, String params) {
        parsePutNativeData(datatype, params);
    }

    @Override
    @JavascriptInterface
    public void setActivityResult(String data, int resultCode) {
        if (getActivityResultHandler() != null) {
            getActivityResultHandler().setActivityResult(data, resultCode);
        }
    }

    @JavascriptInterface
    public void setDialogState(String state) {
        if (getDialogHandler() != null) {
            getDialogHandler().notifyDialogState(state);
        }
    }

    /**
     * DialogFunction may rewrite this state before it reaches its listener, so the listener can
     * see a value the page did not send.
     */
    @JavascriptInterface
    public void setOnExitState(String state) {
        if (getDialogHandler() != null) {
            getDialogHandler().notifyOnExitState(state);
        }
    }
}
