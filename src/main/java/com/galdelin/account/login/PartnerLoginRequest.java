/*
 * Sends the partner passport login. loginWithOpenid checks the parameters, then adds each
 * non-empty one both to the request and to a key=value string. It signs that string with
 * signParams and sends the signature as qd_sc. The asynchronous response stores the returned auth
 * cookie in UserManager and reports success or failure through LoginCallback.
 */
package com.galdelin.account.login;

import com.norlelor.tvapi.HttpFactory;
import com.norlelor.tvapi.http.request.BaseRequest;
import com.norlelor.tvapi.retrofit.CallBack;
import com.norlelor.tvapi.rxjava2.CallbackThread;
import com.norlelor.video.lib.share.utils.LogUtils;
import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;
import com.galdelin.account.model.UserData;
import com.ixnotix.tvapi.NativeTmcPlayer;

import java.util.Arrays;

public class PartnerLoginRequest {

    private static final String TAG = "PartnerUserDataRequest";
    static final String URL_PARTNER_LOGIN_AND_USER_MAIN = "https://passport.example/apis/partner/login.action";

    /**
     * Sorts the pairs of a key=value&... string, rejoins them with &, and hands the result to the
     * native signer. Example: "type=1&agenttype=x" splits into ["type=1", "agenttype=x"], sorts to
     * ["agenttype=x", "type=1"] and is signed as "agenttype=x&type=1". Empty input returns an
     * empty string without signing.
     */
    public static String signParams(String before) {
        if (StringUtils2.isEmpty(before)) {
            return "";
        }
        // String.split drops trailing empty pieces, so the trailing & left when sn is absent adds
        // no empty pair to the sort.
        String[] parts = before.split("&");
        //参数按照ascii顺序排序
        Arrays.sort(parts);
        StringBuilder sb = new StringBuilder();

        for (String part : parts) {
            sb.append(part);
            sb.append("&");
        }
        // Removes the & appended after the last pair.
        sb.deleteCharAt(sb.length() - 1);
        NativeTmcPlayer player = new NativeTmcPlayer();
        String sig = player.qdsc(AppContextHolder.getInstance().getContext(), sb.toString());
        LogUtils.d(TAG, "qd_sc = ", sig);
        return sig;
    }

    public static void loginWithOpenid(final PassportParams params, final LoginCallback callback) {
        LogUtils.d(TAG, "xyz loginWithOpenidAndUpdateUserData start  ");
        // A null params object returns silently without calling back.
        if (params == null) {
            return;
        }
        // validate returns true when something is missing, so the request is built only when it
        // returns false. Otherwise the method returns and the callback is never invoked.
        if (!params.validate()) {
            LogUtils.d(TAG, params.toString());
            BaseRequest request = HttpFactory.get(URL_PARTNER_LOGIN_AND_USER_MAIN);
            request.header("Content-Type", "application/json; charset=utf-8");
            // sb mirrors the request parameters in the same key=value form, so the signature
            // covers exactly the values sent.
            StringBuilder sb = new StringBuilder();

            // Each field is sent and signed only when non-empty. Wire names differ from field
            // names; for example, agentType goes out as agenttype.
            if (!StringUtils2.isEmpty(params.openid)) {
                request.param("openid", params.openid);
                sb.append("openid").append("=").append(params.openid).append("&");
            }
            if (!StringUtils2.isEmpty(params.accessToken)) {
                request.param("access_token", params.accessToken);
                sb.append("access_token").append("=").append(params.accessToken).append("&");
            }
            if (!StringUtils2.isEmpty(params.accountType)) {
                request.param("account_type", params.accountType);
                sb.append("account_type").append("=").append(params.accountType).append("&");
            }
            if (!StringUtils2.isEmpty(params.needUnloginUid)) {
                request.param("need_unlogin_uid", params.needUnloginUid);
                sb.append("need_unlogin_uid").append("=").append(params.needUnloginUid).append("&");
            }
            if (!StringUtils2.isEmpty(params.agentType)) {
                request.param("agenttype", params.agentType);
                sb.append("agenttype").append("=").append(params.agentType).append("&");
            }
            if (!StringUtils2.isEmpty(params.type)) {
                request.param("type", params.type);
                sb.append("type").append("=").append(params.type).append("&");
            }
            if (!StringUtils2.isEmpty(params.ottVersion)) {
                request.param("ott_version", params.ottVersion);
                sb.append("ott_version").append("=").append(params.ottVersion).append("&");
            }
            if (!StringUtils2.isEmpty(params.deviceId)) {
                request.param("device_id", params.deviceId);
                sb.append("device_id").append("=").append(params.deviceId).append("&");
            }
            if (!StringUtils2.isEmpty(params.ptid)) {
                request.param("ptid", params.ptid);
                sb.append("ptid").append("=").append(params.ptid).append("&");
            }
            if (!StringUtils2.isEmpty(params.ouid)) {
                request.param("ouid", params.ouid);
                sb.append("ouid").append("=").append(params.ouid).append("&");
            }
            if (!StringUtils2.isEmpty(params.sn)) {
                request.param("sn", params.sn);
                // sn is added last and gets no trailing &. When sn is absent, the string ends with
                // &, which signParams' split discards.
                sb.append("sn").append("=").append(params.sn);
            }
            // The signature covers the pairs gathered above; qd_sc itself is not part of the
            // signed string.
            request.param("qd_sc", signParams(sb.toString()));
            // Runs asynchronously, so LoginCallback implementations are called on the IO callback
            // thread, off the caller's thread.
            request.async(true).callbackThread(CallbackThread.IO)
                    .execute(new CallBack<UserData>() {

                        @Override
                        public void onResponse(UserData userData) {
                            LogUtils.d(TAG, "partner account response success");
                            if (userData == null) {
                                callback.onLoginFail();
                                return;
                            }
                            // Success requires code A00000, a non-null loginUserInfo and a
                            // non-empty authcookie. The cookie is stored in UserManager before
                            // onLoginSuccess, so the callback can rely on it.
                            if ("A00000".equals(userData.code)
                                    && userData.data.loginUserInfo != null
                                    && !StringUtils2.isEmpty(userData.data.loginUserInfo.authcookie)) {
                                LogUtils.d(TAG, "partner account login success");
                                UserManager.getInstance().setAuthCookie(userData.data.loginUserInfo.authcookie);
                                callback.onLoginSuccess();
                            } else {
                                // P00108 and P00157 only change the log line; every non-success
                                // response, like a null body or a transport error, ends in
                                // onLoginFail.
                                if ("P00108".equals(userData.code)) {
                                    LogUtils.d(TAG, "error code :P00108, partner account not exists");
                                } else if ("P00157".equals(userData.code)) {
                                    LogUtils.d(TAG, "error code :P00108,partner account login failed");
                                }
                                callback.onLoginFail();
                            }
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            LogUtils.d(TAG, "partner account login onFailure " + t.toString());
                            callback.onLoginFail();
                        }
                    });
        }
    }
}
