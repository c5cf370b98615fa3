/*
 * Routes a login request. If the user is already logged in, the account is checked through
 * UserDataRequest: success jumps to the VIP page, and failure falls back to the H5 login page.
 * Users who are not logged in go straight to the H5 login page. All state is static and shared by
 * every call: entry page, block, both rseat values and the pingback flag set by the most recent
 * startLogin. The config setters should run before startLogin, so that the click pingbacks and the
 * babel query carry the intended page and block.
 */
package com.bralazo.wonderland.lib.share.basic.modules.pingback;

import android.content.Context;

import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserDataRequest;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserLoginHelper;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserLoginModel;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;
import com.bralazo.wonderland.lib.share.basic.model.http.UserData;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelPingback;
import com.bralazo.wonderland.lib.share.basic.modules.router.jump.JumpAction;

import java.util.HashMap;

public class LoginRouter {
    private static String entryPage = "";
    private static String entryBlock = "";
    /**
     * Defaults for the two rseat values; they match what setPageConfig passes.
     */
    private static String loginRseat = "qygkids_login";
    private static String buyVipRseat = "qygkids_buyvip";

    /**
     * Overwritten by each startLogin and read later, when a callback fires, so a newer startLogin
     * also changes the flag for a callback still pending.
     */
    private static boolean sendPingback;

    /**
     * Set only in onLoginFinished and cleared right after the jump in routeToTarget.
     */
    private static Context pendingContext;
    private static HashMap<String, Object> pendingParams;

    /**
     * 设置入口页面和区块，rseat 使用默认的 qygkids_login 与 qygkids_buyvip
     */
    public static void setPageConfig(String entryPage, String entryBlock) {
        setPingbackConfig(entryPage, entryBlock, "qygkids_login", "qygkids_buyvip");
    }

    public static void setPingbackConfig(String entryPage, String entryBlock, String loginRseat, String buyVipRseat) {
        LoginRouter.entryPage = entryPage;
        LoginRouter.entryBlock = entryBlock;
        LoginRouter.loginRseat = loginRseat;
        LoginRouter.buyVipRseat = buyVipRseat;
    }

    /**
     * 添加 fv 参数
     */
    private static void addVersionParam(HashMap<String, Object> params) {
        if (params != null) {
            // Adds the fv entry to the caller's own map; a null map is skipped.
            params.put("fv", "ac0d0bf6a06354a1");
        }
    }

    /**
     * 普通登录
     */
    private static void loginWithCallback(Context context, HashMap<String, Object> params) {
        // The result of the user check arrives in LoginCallback, which either routes to the VIP
        // jump or falls back to H5 login.
        UserDataRequest.checkUser(new LoginCallback(context, params));
    }

    /**
     * 登录的入口
     *
     * @param params  登陆后处理参数
     */
    public static void startLogin(Context context, HashMap<String, Object> params, boolean needSentPingback) {
        sendPingback = needSentPingback;
        addVersionParam(params);
        // A logged-in user is verified first; anyone else goes straight to H5 login.
        if (UserManager.getInstance().isLoggedIn()) {
            loginWithCallback(context, params);
        } else {
            jumpToH5Login(context, params);
        }
    }

    /**
     * 跳转到H5登录
     */
    private static void jumpToH5Login(Context context, HashMap<String, Object> params) {
        // Sends the login click pingback before jumping, but only if the last startLogin asked for
        // pingbacks.
        if (sendPingback)
            sendLoginPingback();

        // A null map from the caller is replaced with a new one here. That map never got an fv
        // entry, because addVersionParam skipped it.
        if (params == null) {
            params = new HashMap<>();
        }

        // A babel query the caller already supplied is kept; otherwise one is built from the
        // current entry page, block and login rseat.
        if (!params.containsKey("login_babel_s")) {
            String babelParam = BabelPingback.buildParamQuery(entryPage, entryBlock, loginRseat);
            params.put("login_babel_s", babelParam);
        }
        UserLoginModel model = UserLoginModel.builder().showType(UserLoginHelper.LoginShowType.TYPE_H5)
                .jumpH5Map(params)
                .onSuccessAction(2)
                .build();
        UserLoginHelper.getInstance().login(context, model);
    }

    private static void sendLoginPingback() {
        PingbackUtil.sendClickMsg(entryPage, entryBlock, loginRseat);
        BabelPingback.sendClick(entryPage, entryBlock, loginRseat);
    }

    private static void sendBuyVipPingback() {
        PingbackUtil.sendClickMsg(entryPage, entryBlock, buyVipRseat);
        BabelPingback.sendClick(entryPage, entryBlock, buyVipRseat);
    }

    /**
     * 登录回调后
     */
    private static void onLoginFinished(Context context, HashMap<String, Object> params) {
        // Sends the buy-VIP click pingback, under the same flag as the login pingback.
        if (sendPingback)
            sendBuyVipPingback();

        pendingContext = context;
        pendingParams = params;
        routeToTarget();
    }

    /**
     * 跳转到目标界面
     */
    private static void routeToTarget() {
        // Jumps with the stored context and params, then drops both references.
        JumpAction.jumpVip(pendingContext, pendingParams);
        pendingContext = null;
        pendingParams = null;
    }

    /**
     * Holds the context and params until the first result arrives, then drops them.
     */
    static class LoginCallback implements UserManager.LoginCallback {
        private Context context;
        private HashMap<String, Object> params;

        public LoginCallback(Context context, HashMap<String, Object> params) {
            this.context = context;
            this.params = params;
        }

        @Override
        public void onSuccess(UserData userData) {
            onLoginFinished(context, params);
            context = null;
            params = null;
        }

        @Override
        public void onFail(String error) {
            // A failed check falls back to H5 login with the same params, which already carry fv.
            jumpToH5Login(context, params);
            context = null;
            params = null;
        }
    }
}
