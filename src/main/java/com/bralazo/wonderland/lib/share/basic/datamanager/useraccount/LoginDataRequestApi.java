/*
 * Wraps the two network calls of a QR-code login and converts the final result into the app's user
 * model. requestLoginToken fetches a token for this device, and checkTokenLogin asks whether that
 * token has been confirmed. convertLoginResult then copies a returned result into a UserData. Both
 * requests send the device id and channel code, deliver their callbacks on the IO thread, and turn
 * transport failures and null responses into onFail.
 */
package com.bralazo.wonderland.lib.share.basic.datamanager.useraccount;

import com.norlelor.tvapi.retrofit.CallBack;
import com.norlelor.tvapi.rxjava2.CallbackThread;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.share.basic.datamanager.CommonDataProvider;
import com.bralazo.wonderland.lib.share.basic.model.http.CommonUser;
import com.bralazo.wonderland.lib.share.basic.model.http.LoginResultBean;
import com.bralazo.wonderland.lib.share.basic.model.http.LoginToken;
import com.bralazo.wonderland.lib.share.basic.model.http.User;
import com.bralazo.wonderland.lib.share.basic.model.http.UserData;
import com.bralazo.wonderland.lib.share.request.BaseRequest;
import com.bralazo.wonderland.lib.share.request.RequestFactory;

/**
 * 登录数据请求API，处理登录相关的网络请求。
 */
public class LoginDataRequestApi {
    private final static String TAG = "LoginDataRequestApi";

    /**
     * 请求登录token。
     *
     * @param callback 登录token回调
     */
    public void requestLoginToken(LoginTokenCallback callback) {
        BaseRequest baseRequest = RequestFactory.getWithCommonParams("https://passport.tv-service.example/apis/qrcode/gen_login_token.action");
        baseRequest.addQueryParam("Content-Type", "application/json; charset=utf-8");
        baseRequest.addBodyParam("device_id", CommonDataProvider.getInstance().getDeviceId());
        baseRequest.addBodyParam("agenttype", CommonDataProvider.getInstance().getChannelCode());
        baseRequest.setShouldSchedule(true);
        // Callbacks run on an IO thread, so implementations must switch threads themselves before
        // touching UI.
        baseRequest.setCallbackThread(CallbackThread.IO);
        baseRequest.execute(new CallBack<LoginToken>() {
            @Override
            public void onResponse(LoginToken loginToken) {
                // A null response or null data object is the only failure case here; the token
                // handed to onSuccess may itself be null.
                if (loginToken == null || loginToken.getData() == null){
                    callback.onFail();
                }else {
                    String token = loginToken.getData().getToken();
                    if (loginToken != null) {
                        LogUtils2.debug(TAG, "getLoginToken received");
                        callback.onSuccess(token);
                    } else {
                        LogUtils2.debug(TAG, "getLoginToken data null");
                        callback.onFail();
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                LogUtils2.debug(TAG, "getLoginToken failed" + throwable);
                callback.onFail();
            }
        });
    }

    /**
     * 检查token是否已登录。
     *
     * @param token    登录token
     * @param callback 登录结果回调
     */
    public void checkTokenLogin(String token,
                                final LoginResultCallback callback) {
        BaseRequest baseRequest = RequestFactory.getWithCommonParams("https://passport.video-service.example/apis/qrcode/is_token_login.action");
        baseRequest.addQueryParam("Content-Type", "application/json; charset=utf-8");
        baseRequest.addBodyParam("device_id", CommonDataProvider.getInstance().getDeviceId());
        // The token obtained from requestLoginToken identifies which QR login is being checked.
        baseRequest.addBodyParam("token", token);
        baseRequest.addBodyParam("agenttype", CommonDataProvider.getInstance().getChannelCode());
        baseRequest.setShouldSchedule(true);
        baseRequest.setCallbackThread(CallbackThread.IO);
        baseRequest.execute(new CallBack<LoginResultBean>() {
            @Override
            public void onResponse(LoginResultBean loginResult) {
                if (loginResult != null) {
                    // A non-null response with an empty code calls neither onResult nor onFail, so
                    // the caller hears nothing for that round.
                    if (!StringUtils2.isEmpty(loginResult.getCode())) {
                        callback.onResult(loginResult);
                    }
                } else {
                    LogUtils2.debug(TAG, "getLoginResult data null");
                    callback.onFail();
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // Logs only the throwable's message, while requestLoginToken logs the whole
                // throwable.
                LogUtils2.debug(TAG, "getLoginResult failed" + throwable.getMessage());
                callback.onFail();
            }
        });
    }

    /**
     * 转换登录结果为UserData。
     *
     * @param loginResultBean 登录结果
     * @return 用户数据
     */
    public UserData convertLoginResult(LoginResultBean loginResultBean) {
        // Builds the nested UserData, User and CommonUser chain and fills only the fields below,
        // so other CommonUser fields keep their defaults. Requires getData() and its userinfo to
        // be non-null, since both are dereferenced directly.
        UserData userData = new UserData();
        userData.code = loginResultBean.getCode();

        User user = new User();
        userData.data = user;
        user.userinfo = new CommonUser();

        CommonUser commonUser = user.userinfo;
        LoginResultBean.Data data = loginResultBean.getData();
        LoginResultBean.Data.Userinfo loginUserInfo = data.getUserinfo();
        commonUser.authCookie = data.getAuthcookie();
        commonUser.icon = loginUserInfo.getIcon();
        commonUser.accountType = loginUserInfo.getAccountType();
        commonUser.area_code = loginUserInfo.getArea_code();
        commonUser.email = loginUserInfo.getEmail();
        // Gender is stored through String.valueOf, so a numeric 1 becomes "1".
        commonUser.gender = String.valueOf(loginUserInfo.getGender());
        commonUser.jointime = loginUserInfo.getJointime();
        commonUser.nickname = loginUserInfo.getNickname();
        commonUser.phone = loginUserInfo.getPhone();
        commonUser.uid = loginUserInfo.getUid();
        commonUser.pwdScore = loginUserInfo.getPwdScore();
        // The pru field is filled from the response's pru_str value.
        commonUser.pru = loginUserInfo.getPru_str();
        commonUser.suid = loginUserInfo.getSuid();

        return userData;
    }

    /**
     * 登录token回调。
     */
    public interface LoginTokenCallback {
        void onSuccess(String token);
        void onFail();
    }

    /**
     * 登录结果回调。
     */
    public interface LoginResultCallback {
        /**
         * Receives the raw result, which callers can pass to convertLoginResult.
         */
        void onResult(LoginResultBean result);
        void onFail();
    }
}
