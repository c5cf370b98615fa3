/*
 * Routes the user at app entry. It first readies the account handler and reads an optional jump
 * command from the intent. A logged-in user goes straight to the target page; otherwise the
 * partner login runs first, and routing continues only on success. The target is the parsed EPG
 * item if jumping to it works, otherwise the home page.
 */
package com.galdelin.account;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import com.norlelor.video.lib.share.utils.LogUtils;
import com.bralazo.wonderland.lib.framework.core.utils.JsonUtils2;
import com.bralazo.wonderland.lib.share.basic.datamanager.CommonDataProvider;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.PingbackManager;
import com.bralazo.wonderland.lib.share.basic.modules.router.jump.JumpAction;
import com.bralazo.wonderland.lib.share.exit.ExitAppManager;
import com.bralazo.wonderland.lib.share.platform.host.AbstractActivityProxy;
import com.galdelin.account.api.AccountHandler;
import com.galdelin.account.login.LoginCallback;
import com.galdelin.account.login.PartnerLoginRequest;
import com.galdelin.account.login.PassportParams;

public class AppActivityProxy extends AbstractActivityProxy {

    private static final String TAG = "AppActivityProxy";
    private EPGData mEpgData = null;

    private void gotoLogin() {
        //获取相关参数
        AccountHandler accountHandler = AccountRegistry.getInstance().getAccountHandler();
        String openid = accountHandler.getPartnerKey();
        String accessToken = accountHandler.getPartnerId();
        String partnerName = AccountRegistry.getInstance().getAgentInfo().getAgentType();
        String productName = CommonDataProvider.getInstance().getProductName();
        // Agent type fills both the partner name (agenttype) and account_type, and the product
        // name becomes ptid. Validation requires agent type, ptid, OTT version and device id to be
        // non-empty.
        PassportParams params = new PassportParams.Builder(partnerName, productName)
                .setOpenid(openid)
                .setAccessToken(accessToken)
                .setAccountType(AccountRegistry.getInstance().getAgentInfo().getAgentType())
                .setOttVersion(AccountRegistry.getInstance().getAgentInfo().getSource())
                .setDeviceId(CommonDataProvider.getInstance().getDeviceId())
                .build();
        // Results arrive on the request's IO callback thread. If the params fail validation, no
        // request is sent and neither method runs.
        PartnerLoginRequest.loginWithOpenid(params, new LoginCallback() {
            @Override
            public void onLoginSuccess() {
                Log.d(TAG, "xyz onLoginSuccess   ");
                UserManager.getInstance().loginWithSourceAsync("silence_login");
                showRightPage();
            }

            @Override
            public void onLoginFail() {
                Log.d(TAG, "xyz onLoginFail and will exit   ");
                // When the user state does not ask to exit, a failed login leaves this activity
                // open and does nothing else.
                if (AccountRegistry.getInstance().getUserState().shouldExitOnLoginFail()) {
                    ExitAppManager.getInstance().exitApp(mContext);
                }
            }
        });
    }

    private void showRightPage() {
        boolean isJumped = false;
        if (mEpgData != null) {
            mEpgData.isFromAppActivity = true;
            // The flag is set on the item before jumping; jumpItem's result decides whether the
            // home page fallback runs.
            isJumped = JumpAction.jumpItem(mEpgData, mContext);
        }
        if (!isJumped) {
            //没有跳转过时则跳转到首页
            JumpAction.startHomeActivity(mContext);
        }
        // Finishes after either navigation, so this proxy does not stay open once routing is done.
        finish();
    }

    @Override
    public void onBackPressed() {
        LogUtils.d(TAG, "onBackPressed");
        finish();
    }

    @Override
    public void onCreate(@NonNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d(TAG, "onCreate");

        //初始化登录模块
        AccountRegistry.getInstance().getAccountHandler().init(mContext);
        // The handler is initialised before it is told the activity is ready, and both happen
        // before any login attempt reads the partner id and key.
        AccountRegistry.getInstance().getAccountHandler().onActivityReady(mContext);

        Bundle args = getIntent().getExtras();
        if (args != null) {
            // The command extra is parsed as JSON into EPGData; without extras, mEpgData stays
            // null and routing falls back to the home page.
            mEpgData = JsonUtils2.parseObject(args.getString("command"), EPGData.class);
        }
        LogUtils.d(TAG, "onCreate mEpgData", mEpgData);
        PingbackManager.getInstance().setEnabled(true);
        if (!AccountRegistry.getInstance().getUserState().isLogin()) {
            //未登录
            gotoLogin();
        } else {
            showRightPage();
        }
    }
}
