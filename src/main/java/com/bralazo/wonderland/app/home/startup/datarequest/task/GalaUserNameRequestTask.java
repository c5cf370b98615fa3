/*
 * In legacy user mode, requests the user's profile with the device key as auth cookie plus a
 * signature over the parameters, and on a success code passes the returned nickname to
 * UserLoginHelper.setToken. Outside legacy mode run only logs. The response arrives asynchronously
 * on the IO callback thread, so run returns before any result is handled.
 */
package com.bralazo.wonderland.app.home.startup.datarequest.task;

import com.norlelor.tvapi.HttpFactory;
import com.norlelor.tvapi.http.request.BaseRequest;
import com.norlelor.tvapi.retrofit.CallBack;
import com.norlelor.tvapi.rxjava2.CallbackThread;
import com.bralazo.wonderland.app.home.startup.datarequest.RequestTask;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils;
import com.bralazo.wonderland.lib.share.basic.config.AppConstants;
import com.bralazo.wonderland.lib.share.basic.datamanager.CommonDataProvider;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserContants;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserLoginHelper;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;
import com.bralazo.wonderland.lib.share.basic.model.http.User;
import com.bralazo.wonderland.lib.share.basic.model.http.UserData;
import com.galdelin.account.login.PartnerLoginRequest;

public class GalaUserNameRequestTask extends RequestTask {

    @Override
    public void run() {
        LogUtils.i("GalaUserNameRequestTask", "invoke get gala user nickName task");
        // The whole request is gated on legacy mode; any other mode skips it.
        if (UserManager.getInstance().isLegacyMode()) {
            BaseRequest query = HttpFactory.get("https://passport.example/apis/profile/info.action");
            // The qd_sc string repeats these five values in the same order and key=value& form, so
            // adding, removing or reordering a parameter here needs the same change there.
            query.param("authcookie", UserManager.getInstance().getDeviceKey());
            query.param("agenttype", AppConstants.appCode);
            query.param("ptid", AppConstants.keyCode);
            query.param("fields", AppConstants.userInfoKey);
            query.param("device_id", CommonDataProvider.getInstance().getDeviceId());
            // Signature over the query parameters above
            query.param("qd_sc", PartnerLoginRequest.signParams("authcookie=" + UserManager.getInstance().getDeviceKey() + "&agenttype=" + AppConstants.appCode + "&ptid=" + AppConstants.keyCode + "&fields=" + AppConstants.userInfoKey + "&device_id=" + CommonDataProvider.getInstance().getDeviceId()));
            query.async(true).callbackThread(CallbackThread.IO).execute(new CallBack<UserData>() {
                @Override
                public void onResponse(UserData result) {
                    LogUtils.i("GalaUserNameRequestTask", "onResponse");
                    if (result != null) {
                        LogUtils.d("GalaUserNameRequestTask", "checkUser data success = ", result.code);
                        // Only a code equal to the LOGIN_SUCCESS value proceeds; any other code is
                        // logged above and otherwise ignored.
                        if (UserContants.UserResCode.LOGIN_SUCCESS.getValue().equals(result.code)) {
                            User user = result.data;
                            // Both data and its userinfo may be absent, so each is checked before
                            // the nickname is read.
                            if (user != null && user.userinfo != null) {
                                UserLoginHelper.getInstance().setToken(result.data.userinfo.nickname);
                            }
                        }
                    } else {
                        LogUtils.i("GalaUserNameRequestTask", "galaUserInfo is null");
                    }

                }

                @Override
                public void onFailure(Throwable t) {
                    LogUtils.e("GalaUserNameRequestTask", "http checkUser result error = ", t);
                }
            });

        }
    }

    @Override
    public void onTaskFinished() {
        LogUtils.i("GalaUserNameRequestTask", "app start login task finished");
    }
}
