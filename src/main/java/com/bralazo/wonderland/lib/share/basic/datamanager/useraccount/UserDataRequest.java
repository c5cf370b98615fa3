/*
 * Issues the account network calls. checkUser posts a signed profile request, checkVip fetches VIP
 * records, requestShortLoginUrl posts a profile link for shortening, and renewAuthCookie refreshes
 * the session cookie. Each reads the current cookie from UserManager. checkUser, checkVip and
 * renewAuthCookie pass responses to UserDataParser, which writes results into UserManager and
 * LoginCache before any caller callback runs. Responses are delivered on CallbackThread.IO.
 */
package com.bralazo.wonderland.lib.share.basic.datamanager.useraccount;

import com.alibaba.fastjson.JSON;
import com.norlelor.tvapi.HttpFactory;
import com.norlelor.tvapi.retrofit.CallBack;
import com.norlelor.tvapi.rxjava2.CallbackThread;
import com.norlelor.video.lib.share.utils.LogUtils;
import com.bralazo.wonderland.lib.framework.core.utils.DeviceUtils;
import com.bralazo.wonderland.lib.framework.core.utils.NetworkUtils;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.share.basic.config.ApiConfig;
import com.bralazo.wonderland.lib.share.basic.config.AppConstants;
import com.bralazo.wonderland.lib.share.basic.datamanager.CommonDataProvider;
import com.bralazo.wonderland.lib.share.basic.datamanager.register.RegisterDataManager;
import com.bralazo.wonderland.lib.share.basic.model.http.ApiResultData;
import com.bralazo.wonderland.lib.share.basic.model.http.UserData;
import com.bralazo.wonderland.lib.share.basic.model.http.VipData;
import com.bralazo.wonderland.lib.share.build.BuilderProvider;
import com.bralazo.wonderland.lib.share.request.BaseRequest;
import com.bralazo.wonderland.lib.share.request.PostRequest;
import com.bralazo.wonderland.lib.share.request.RequestFactory;
import com.galdelin.account.login.PartnerLoginRequest;

import org.json.JSONObject;

public class UserDataRequest {
    /**
     * Receives the parsed JSON body of the short-URL response; it is invoked only for a non-empty
     * response and never on failure or when logged out.
     */
    public interface ShortUrlCallback {
        void onResult(com.alibaba.fastjson.JSONObject resultObj);
    }

    /**
     * @return void
     * @desc 获取用户信息
     * @param callback 回调接口
     */
    public static void checkUser(final UserManager.LoginCallback callback) {
        LogUtils.d("UserDataRequest", "checkUser start");
        BaseRequest request = RequestFactory.getRequest("https://passport.example/apis/profile/info.action");
        request.addBodyParam("authcookie", UserManager.getInstance().getAuthCookie());
        // The same five values go out as body params and are also joined, in this order, into the
        // string signed for qd_sc. Changing or adding a body param without updating that string
        // would leave the signature covering different values.
        String agentType = AppConstants.appCode;
        String ptId = AppConstants.keyCode;
        String fields = AppConstants.userInfoKey;
        String deviceId = CommonDataProvider.getInstance().getDeviceId();
        request.addBodyParam("agenttype", agentType);
        request.addBodyParam("ptid", ptId);
        request.addBodyParam("fields", fields);
        request.addBodyParam("device_id", deviceId);
        StringBuilder sb = new StringBuilder();
        sb.append("authcookie=");
        sb.append(UserManager.getInstance().getAuthCookie());
        sb.append("&");
        sb.append("agenttype=");
        sb.append(agentType);
        sb.append("&");
        sb.append("ptid=");
        sb.append(ptId);
        sb.append("&");
        sb.append("fields=");
        sb.append(fields);
        sb.append("&");
        sb.append("device_id=");
        sb.append(deviceId);
        // The signature comes from PartnerLoginRequest.signParams over the exact text built above,
        // including the "key=value&" layout.
        request.addBodyParam("qd_sc", PartnerLoginRequest.signParams(sb.toString()));
        request.setShouldSchedule(false);
        request.setCallbackThread(CallbackThread.IO);
        request.execute(new CallBack<UserData>() {
            @Override
            public void onResponse(UserData data) {
                if (data != null) {
                    LogUtils.d("UserDataRequest", "checkUser data success = ", data.code);
                    // The parser runs before the callback, so on LOGIN_SUCCESS UserManager and
                    // LoginCache already hold the new user data when onSuccess fires.
                    UserDataParser.handleUserResCode(data);
                    UserManager.getInstance().syncEduAuth();
                    // updateUserInfo keeps the stored cookie when the response's cookie is empty,
                    // so copying UserManager's cookie back here hands callers the cookie actually
                    // in use; an empty response cookie, for example, becomes the current session
                    // value.
                    if (data.data != null && data.data.userinfo != null) {
                        data.data.userinfo.authCookie = UserManager.getInstance().getAuthCookie();
                    }
                    // Any code other than LOGIN_SUCCESS goes to onFail unchanged. A null body
                    // reports "" and a transport failure reports NETWORK_ERROR's value, so callers
                    // can tell the three cases apart.
                    if (UserContants.UserResCode.LOGIN_SUCCESS.getValue().equals(data.code)) {
                        if (callback != null) {
                            callback.onSuccess(data);
                        }
                    } else {
                        if (callback != null) {
                            callback.onFail(data.code);
                        }
                    }
                } else if (callback != null) {
                    callback.onFail("");
                }
            }

            @Override
            public void onFailure(Throwable t) {
                LogUtils.d("UserDataRequest", "http checkUser result error = ", t);
                if (callback != null) {
                    callback.onFail(UserContants.UserResCode.NETWORK_ERROR.getValue());
                }
            }
        });
    }

    /**
     * @return void
     * @desc 用户vip信息
     * @param callback 回调接口
     */
    public static void checkVip(final UserManager.VipCallback callback) {
        LogUtils.d("UserDataRequest", "checkVip start");
        // The session cookie travels in the P00001 param, alongside platform, version and
        // messageId values taken from AppConstants, BuilderProvider and DeviceUtils.
        HttpFactory.get("https://openapi.vip.example/external/vip_users")
                .header("Content-Type", "application/json; charset=utf-8")
                .param("platform", AppConstants.deviceKey)
                .param("appVersion", BuilderProvider.getFullVersion())
                .param("bizSource", AppConstants.versionKey)
                .param("messageId", DeviceUtils.getMessageId())
                .param("version", AppConstants.versionName)
                .param("P00001", UserManager.getInstance().getAuthCookie())
                .param("vipTypes", AppConstants.featureList)
                .async(false)
                .callbackThread(CallbackThread.IO)
                .execute(new CallBack<VipData>() {

                    @Override
                    public void onResponse(VipData data) {
                        LogUtils.d("UserDataRequest", "checkVip success");
                        if (data != null) {
                            LogUtils.d("UserDataRequest", "checkVip success data = ", data.code);
                            // handleVipResCode updates VIP state before the callback, so onSuccess
                            // sees UserManager already refreshed, while onFail receives the raw
                            // result code.
                            UserDataParser.handleVipResCode(data);
                            if (UserContants.VipResCode.CHECK_SUCCESS.getValue().equals(data.code)) {
                                if (callback != null) {
                                    callback.onSuccess(data);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFail(data.code);
                                }
                            }
                        } else if (callback != null) {
                            callback.onFail("");
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        LogUtils.d("UserDataRequest", "http checkVip result error = ", t);
                        if (callback != null) {
                            // Transport failures report the literal "onFailure" rather than a
                            // result code, unlike checkUser, which reports NETWORK_ERROR's value.
                            callback.onFail("onFailure");
                        }
                    }
                });
    }

    public static void requestShortLoginUrl(final ShortUrlCallback callback) {
        // When the user is not logged in, nothing is sent and the callback is never called, so
        // callers must not wait on it in that state.
        boolean isLogin = UserManager.getInstance().isLoggedIn();
        if (!isLogin) {
            return;
        }
        // The profile link carries the current session cookie as its authcookie query value.
        String urlStr = "https://cms.example/common/kids/user/profile.html?authcookie=" + UserManager.getInstance().getAuthCookie();
        JSONObject sendObj = new JSONObject();
        // A failed put is only printed; the request is still sent with whatever the object holds.
        try {
            sendObj.put("url", urlStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        PostRequest request = RequestFactory.postRequest(ApiConfig.getBaseUrl() + "api/tinyurl");
        request.withJsonBody(sendObj);
        request.addQueryParam("Content-Type", "application/json; charset=utf-8");
        // The authorization value comes from RegisterDataManager, not from the user's session
        // cookie.
        request.addQueryParam("Authorization", RegisterDataManager.getInstance().getAuthorization());
        request.setShouldSchedule(true);
        request.setCallbackThread(CallbackThread.IO);
        request.execute(new CallBack<String>() {
            @Override
            public void onResponse(String response) {
                // An empty response is dropped without a callback, and a network failure below is
                // only logged, so callers get a result only on success.
                if (!StringUtils2.isEmpty(response)) {
                    if (callback != null) {
                        callback.onResult((com.alibaba.fastjson.JSONObject) JSON.parse(response));
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                LogUtils.d("UserDataRequest", "get short qr login short url failed ,reason : ", t.toString());
            }
        });
    }

    /**
     * Passes 3 to UserManager.logOut; used only when cookie renewal fails while the network is
     * available.
     */
    private static void setLoginState() {
        UserManager.getInstance().logOut(3);
    }

    public static void renewAuthCookie() {
        LogUtils.d("UserDataRequest", "onRenewAuthCookie start");
        // Renewal runs only for a logged-in user; otherwise the method returns without sending
        // anything.
        boolean isLogin = UserManager.getInstance().isLoggedIn();
        if (isLogin) {
            LogUtils.d("UserDataRequest", "onRenewAuthCookie real start");
            // Unlike checkUser, this body is sent without a qd_sc signature, as a raw form string
            // built from the cookie, app code, key code and device id.
            String params = "authcookie=" + UserManager.getInstance().getAuthCookie() + "&" + "agenttype=" +
                    AppConstants.appCode + "&" + "ptid=" + AppConstants.keyCode + "&device_id=" + CommonDataProvider.getInstance().getDeviceId();
            HttpFactory.post("https://passport.example/apis/reglogin/renew_authcookie.action")
                    .bodyString(params)
                    .async(true)
                    .callbackThread(CallbackThread.IO)
                    .execute(new CallBack<ApiResultData>() {
                        @Override
                        public void onResponse(ApiResultData data) {
                            LogUtils.d("UserDataRequest", "onRenewAuthCookie success");
                            if (data != null) {
                                LogUtils.d("UserDataRequest", "http RenewAuthCookie result code = ", data.code);
                                // A success code stores the new cookie through the parser; other
                                // codes keep the old cookie and leave the user logged in.
                                UserDataParser.handleRenewCookieResult(data);
                            }
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            LogUtils.d("UserDataRequest", "http RenewAuthCookie result error = ", t.toString());
                            // 网络正常但续期失败时退出登录
                            if (NetworkUtils.isNetworkAvailable()) {
                                setLoginState();
                            }
                        }
                    });
        }
    }
}
