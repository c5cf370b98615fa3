/*
 * Process-wide singleton that holds the current user's login session. The auth cookie and VIP flag
 * live in LoginCache, while user data, VIP data, user type and pending ids live in fields here.
 * loginWithCookie checks the cached cookie (or the Cocos one) through UserDataRequest.checkUser.
 * On success it posts sticky events, checks VIP status and schedules cookie renewal on its own
 * handler thread. The async entry points run the same steps through GalaTask background runs.
 * logOut clears the cookie, VIP flag and in-memory state, and for types 2 and 3 may exit the app.
 */
package com.bralazo.wonderland.lib.share.basic.datamanager.useraccount;

import android.os.Handler;
import android.os.HandlerThread;

import com.alibaba.fastjson.JSON;
import com.norlelor.task.GalaTask;
import com.norlelor.video.lib.share.utils.TimeUtils;
import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.basic.datamanager.CommonDataRequest;
import com.bralazo.wonderland.lib.share.basic.datamanager.playset.PlaySetDataManager;
import com.bralazo.wonderland.lib.share.basic.model.http.EduAuthData;
import com.bralazo.wonderland.lib.share.basic.model.http.UserData;
import com.bralazo.wonderland.lib.share.basic.model.http.VipData;
import com.bralazo.wonderland.lib.share.basic.modules.bus.EventBusImpl;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.PingbackUtil;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelPingback;
import com.bralazo.wonderland.lib.share.exit.ExitAppManager;
import com.bralazo.wonderland.lib.share.fragment.CalendarHelper;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;
import com.bralazo.wonderland.lib.share.fragment.ToastUtil;
import com.bralazo.wonderland.lib.share.uicomponent.widget.ToastUtils;
import com.galdelin.account.AccountRegistry;

import java.util.ArrayList;

public class UserManager {
    private static final String TAG = "UserManager";
    /**
     * Created eagerly when the class loads, so the renew thread below starts on first use of the
     * class, not on first login.
     */
    private static UserManager instance = new UserManager();
    /**
     * Only a copy that getAuthCookie refreshes on each call; LoginCache is where the cookie is
     * actually kept and read.
     */
    private String authCookie;
    /**
     * "-1" is the value resetUserState puts back, so callers see the same default before login and
     * after logout.
     */
    private String lastPlayTag = "-1";
    private String userType;
    private String sessionKey;
    private UserData userData;
    private String vipCode;
    private long vipExpireTime;
    private String vipInvalidDays;
    private VipData vipData;
    private String childFlag;
    private Handler handler;
    /**
     * Ids joined by getVipIdsJoined; cleared by resetUserState and clearPendingIds.
     */
    ArrayList<String> pendingIds = new ArrayList<>();
    /**
     * 0 before login or after logOut, 1 once checkUser succeeds in loginWithCookie, 2 once a VIP
     * check succeeds.
     */
    private int loginState = 0;
    /**
     * Changed to "h5_login" by onLoginSuccess or to the caller's value by loginWithSource*;
     * "gala_login" is the value that turns on the login toasts and pingbacks.
     */
    private String loginSource = "silence_login";

    /**
     * The looper thread started here is used only by scheduleAuthRenew; nothing in this class
     * quits it.
     */
    private UserManager() {
        HandlerThread thread = new HandlerThread("renew-thread");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    private boolean hasUserInfo() {
        return userData != null && userData.data != null && userData.data.userinfo != null;
    }

    /**
     * Clearing every queued callback first means repeated logins replace earlier renewals instead
     * of stacking them. Then one renewal runs at once and one after 24 * 3600 * 1000 = 86,400,000
     * ms. The delayed run is posted once, and nothing in this method posts it again.
     */
    private void scheduleAuthRenew() {
        LogUtils2.info(TAG, "renewAuthCookie start");
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                LogUtils2.info(TAG, "renewAuthCookie once.");
                UserDataRequest.renewAuthCookie();

            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtils2.info(TAG, "renewAuthCookie interval.");
                UserDataRequest.renewAuthCookie();
            }
        }, 24 * 3600 * 1000);
    }

    /**
     * handleUserResCode runs before the cookie check, so the cookie it tests is the one present
     * after parsing. syncEduAuth is started even when userData is null or the code is not
     * LOGIN_SUCCESS.
     */
    private void onLoginSuccess(UserData userData) {
        LogUtils2.info(TAG, "userLoginSuccessAction");
        loginSource = "h5_login";
        UserDataParser.handleUserResCode(userData);
        // getInstance() returns this same object, so this is a call on the current manager.
        getInstance().syncEduAuth();
        if (userData != null) {
            if (userData.code.equals(UserContants.UserResCode.LOGIN_SUCCESS.getValue())
                    && !StringUtils2.isEmpty(getAuthCookie())) {
                LogUtils2.info(TAG, "userLoginSuccessAction success.");
                EventBusImpl.getDefault().postStickyName("login_success_event");
                checkVip();
                scheduleAuthRenew();
            }
        }
    }

    /**
     * data must not be null because its code is read right after parsing. The VIP event is posted
     * only when the code is CHECK_SUCCESS and LoginCache reports VIP.
     */
    private void onVipSuccess(VipData data) {
        LogUtils2.info(TAG, "userVipSuccessAction");
        UserDataParser.handleVipResCode(data);
        if (data.code.equals(UserContants.VipResCode.CHECK_SUCCESS.getValue())) {
            if (isVip()) {
                LogUtils2.info(TAG, "userVipSuccessAction isvip");
                EventBusImpl.getDefault().postStickyName("vip_success_event");
            }
        }
    }

    /**
     * With no cached cookie, the Cocos cookie is copied into LoginCache. That makes isLoggedIn
     * true for checkUser and for the checkVip that follows.
     */
    private void loginWithCookie() {
        LogUtils2.info(TAG, "authcookie present = " + isLoggedIn());
        boolean canLogin = isLoggedIn();
        if(!canLogin) {
            if(!StringUtils2.isEmpty(UserDataParser.getCocosAuthCookie())) {
                setAuthCookie(UserDataParser.getCocosAuthCookie());
                LogUtils2.debug(TAG, "getCocosAuthcookie present = " + isLoggedIn());
                canLogin = true;
            }
        }
        if (canLogin) {
            UserDataRequest.checkUser(new LoginCallback() {
                @Override
                public void onSuccess(UserData data) {
                    LogUtils2.info(TAG, "login success.");
                    // Only an authorised "gala_login" shows the success toast, sends the sso
                    // pingbacks and runs the helper's success action; every source gets the events
                    // below.
                    if ("gala_login".equals(UserManager.this.getLoginSource())) {
                        ToastUtils.showToast(AppContextHolder.getInstance().getContext(), "授权登录成功！", 2000);
                        PingbackUtil.sendRpageMsg("qygkids_lloginsso_ok");
                        BabelPingback.sendRpageByName("qygkids_lloginsso_ok");
                        UserLoginHelper.getInstance().performSuccessAction();
                    }
                    EventBusImpl.getDefault().postName("history_updated");
                    EventBusImpl.getDefault().postStickyName("login_success_event");
                    // State becomes 1 before checkVip, which can raise it to 2 once its callback
                    // succeeds.
                    loginState = 1;
                    checkVip();
                    scheduleAuthRenew();
                }

                @Override
                public void onFail(String errorCode) {
                    // Toast choice: "gala_login" gets a fixed failure text; otherwise a network
                    // error shows the resource string, USER_NOT_LOGIN shows nothing, and any other
                    // non-empty code is shown as is.
                    LogUtils2.infoParts(TAG, "login failed: ", UserManager.this.getLoginSource(), " , ", errorCode);
                    if ("gala_login".equals(UserManager.this.getLoginSource())) {
                        ToastUtils.showToast(AppContextHolder.getInstance().getContext(), "授权登录失败！", 2000);
                    } else if(!StringUtils2.isEmpty(errorCode)) {
                        if (UserContants.UserResCode.NETWORK_ERROR.getValue().equals(errorCode)) {
                            ToastUtils.showToast(AppContextHolder.getInstance().getContext(), ResourceHelper.getString(R.string.share_login_net_fail), 2000);
                        } else if (!UserContants.UserResCode.USER_NOT_LOGIN.getValue().equals(errorCode)) {
                            ToastUtils.showToast(AppContextHolder.getInstance().getContext(), errorCode, 2000);
                        }
                    }
                    // A network error keeps the cookie so a later attempt can retry; an empty or
                    // any other code logs out with type 2.
                    if(StringUtils2.isEmpty(errorCode)
                            || !UserContants.UserResCode.NETWORK_ERROR.getValue().equals(errorCode)) {
                        logOut(2);
                    }
                }
            });
        } else {
            // No cookie anywhere: the failure event is posted but logOut is not called, so the
            // stored state is left as it is.
            LogUtils2.info(TAG, "authcookie is invalid.");
            EventBusImpl.getDefault().postStickyName("login_failed_event");
        }
    }

    /**
     * Leaves the cookie, VIP flag, vipCode, expiry, session key and childFlag alone; logOut clears
     * the cookie and VIP flag itself before calling this.
     */
    private void resetUserState() {
        userData = null;
        vipData = null;
        userType = null;
        clearPendingIds();
        lastPlayTag = "-1";
        PlaySetDataManager.getInstance().resetPlaySet();
    }

    public static UserManager getInstance() {
        return instance;
    }

    public String getVipCode() {
        return this.vipCode;
    }

    public String getVipInvalidDays() {
        return this.vipInvalidDays;
    }

    public long getVipExpireTime() {
        // Returns what CalendarHelper.daysFromServerTime gives for the stored value, not the raw
        // value that setVipExpireTime received.
        return CalendarHelper.daysFromServerTime(this.vipExpireTime);
    }

    public String getUserType() {
        return this.userType;
    }

    public String getLastPlayTag() {
        return this.lastPlayTag;
    }

    public String getSessionKey() {
        return this.sessionKey;
    }

    public boolean isLegacyMode() {
        return false;
    }
    
    /**
     * Reads LoginCache on every call, so a cookie set anywhere through setAuthCookie counts at
     * once.
     */
    public boolean isLoggedIn() {
        return !StringUtils2.isEmpty(getAuthCookie());
    }

    public boolean isChildVip() {
        return "child_vip".equals(getInstance().getUserType());
    }

    public boolean isVip() {
        return LoginCache.isVip();
    }

    /**
     * The cookie and VIP flag are cleared before the in-memory reset, so anything reacting to the
     * failure event sees the user as logged out.
     */
    public void logOut(int type) {
        LogUtils2.info(TAG, "logOut:" + type);
        setAuthCookie("");
        setVipState(false);
        resetUserState();
        loginState = 0;

        UserDataParser.clearCocosAuthCookie();
        EventBusImpl.getDefault().postStickyName("login_failed_event");
        // Exit happens only when AccountRegistry still reports a login and type is 2 or 3;
        // loginWithCookie's failure path passes 2.
        if (AccountRegistry.getInstance().getUserState().isLogin()) {
            if (3 == type || 2 == type) {
                ToastUtil.showResToast(R.string.account_exception_to_login);
                ExitAppManager.getInstance().exitApp(null);
            }
        }
    }

    public void loginByCookieAsync(final UserData userData) {
        GalaTask.runBackground(new Runnable() {
            public void run() {
                UserManager.this.onLoginSuccess(userData);
            }
        });
    }

    /**
     * The apk pingbacks and performSuccessAction run after onLoginSuccess whether or not its code
     * and cookie check passed.
     */
    public void loginByApkAsync(final UserData userData) {
        GalaTask.runBackground(new Runnable() {
            @Override
            public void run() {
                UserManager.this.onLoginSuccess(userData);
                PingbackUtil.sendRpageMsg("qygkids_loginapk_ok");
                BabelPingback.sendRpageByName("qygkids_loginapk_ok");
                UserLoginHelper.getInstance().performSuccessAction();
            }
        });
    }

    public void onVipCheckAsync(final VipData vipData) {
        GalaTask.runBackground(new Runnable() {
            public void run() {
                UserManager.this.onVipSuccess(vipData);
            }
        });
    }

    public void renewCookieAsync() {
        GalaTask.runBackground(new Runnable() {
            public void run() {
                UserDataRequest.renewAuthCookie();
            }
        });
    }

    public void setAuthCookie(String authCookie) {
        LoginCache.setAuthCookie(authCookie);
    }

    public void setUserData(UserData userData) {
        this.userData = userData;
    }

    public void setVipState(boolean ifVip) {
        LogUtils2.info(TAG, "is vip = " + ifVip);
        LoginCache.setVip(ifVip);
    }

    public void setChildFlag(String childFlag) {
        this.childFlag = childFlag;
    }

    public void setVipData(VipData data) {
        vipData = data;
    }

    public void setVipCode(String vipCode) {
        this.vipCode = vipCode;
    }

    public void setVipExpireTime(long vipExpireTime) {
        this.vipExpireTime = vipExpireTime;
    }

    /**
     * The input is parsed as a long and compared with the current time in milliseconds. A result
     * of -1 keeps the previous day count. A null or non-numeric input is caught, and the old value
     * is logged.
     */
    public void setVipInvalidTime(String vipinvalidtime) {
        try {
            int res = TimeUtils.getCurrentTimeDays(Long.parseLong(vipinvalidtime), System.currentTimeMillis());
            if (res != -1) {
                this.vipInvalidDays = String.valueOf(res);
            }
        } catch (NumberFormatException e) {
            LogUtils2.debug(TAG, "setVipInvalidTime error: " + this.vipInvalidDays);
            e.printStackTrace();
        }
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setLastPlayTag(String lastPlayTag) {
        this.lastPlayTag = lastPlayTag;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    /**
     * Both outcomes are only logged; nothing from the response is stored here.
     */
    public void syncEduAuth() {
        GalaTask.runBackground(new Runnable() {
            public void run() {
                CommonDataRequest.requestEduAuth(new CommonDataRequest.EduAuthCallback() {

                    @Override
                    public void onSuccess(EduAuthData edu) {
                        LogUtils2.info(TAG, "onSuccess: ");
                    }

                    @Override
                    public void onFail(String error) {
                        LogUtils2.info(TAG, "onFail: ");
                    }
                });
            }
        });
    }

    public void addPendingId(String s) {
        pendingIds.add(s);
    }

    /**
     * The source is set on the calling thread before the background run, so the callbacks in
     * loginWithCookie read this value.
     */
    public void loginWithSourceAsync(final String source) {
        this.loginSource = source;
        GalaTask.runBackground(new Runnable() {
            public void run() {
                UserManager.this.loginWithCookie();
            }
        });
    }

    /**
     * Same as the async form but runs loginWithCookie on the caller's thread.
     */
    public void loginWithSource(final String source) {
        this.loginSource = source;
        UserManager.this.loginWithCookie();
    }

    /**
     * Does nothing when not logged in: no callback, no event, and the pending action is not
     * resumed. Both outcomes resume the pending action, but only success sets state 2.
     */
    public void checkVip() {
        if (isLoggedIn()) {
            UserDataRequest.checkVip(new VipCallback() {
                @Override
                public void onSuccess(VipData data) {
                    LogUtils2.info(TAG, "check vip success.");
                    loginState = 2;
                    UserLoginHelper.getInstance().resumePendingAction();
                    EventBusImpl.getDefault().postStickyName("vip_success_event");
                }

                @Override
                public void onFail(String error) {
                    LogUtils2.info(TAG, "check vip failed.");
                    UserLoginHelper.getInstance().resumePendingAction();
                    EventBusImpl.getDefault().postStickyName("vip_failed_event");
                }
            });
        }
    }

    public void clearPendingIds() {
        pendingIds.clear();
    }

    public void reset() {
        resetUserState();
    }

    public String getAuthCookie() {
        authCookie = LoginCache.getAuthCookie();
        return authCookie;
    }

    /**
     * A nickname wins over the phone. Without one, an 11-digit phone is masked, e.g. 12345678901
     * becomes 123****8901. A phone that is not 11 digits gives null, as does missing user info.
     */
    public String getMaskedPhone() {
        String maskedPhone = null;
        if (hasUserInfo()) {
            String mobile = userData.data.userinfo.phone;
            maskedPhone = getNickname();
            // Without a nickname, show the phone number with its middle four digits hidden
            if (StringUtils2.isEmpty(maskedPhone)) {
                if (!StringUtils2.isEmpty(mobile) && mobile.length() == 11) {
                    maskedPhone = mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                }
            }
        }
        return maskedPhone;
    }

    /**
     * Returns UserDataParser's default cookie, whether or not anyone is logged in.
     */
    public synchronized String getDeviceKey() {
        String deviceKey = UserDataParser.getDefaultAuthCookie();
        return deviceKey;
    }

    /**
     * Gives "-1" unless the user is logged in and VIP. In that case an empty list still gives
     * "-1", one id is returned as is, and several are comma-joined, e.g. ["a","b","c"] gives
     * "a,b,c".
     */
    public synchronized String getVipIdsJoined() {
        String vips = "-1";
        if (getInstance().isLoggedIn()) {
            if (getInstance().isVip()) {
                if (pendingIds.isEmpty()) {
                    return vips;
                } else if (pendingIds.size() == 1) {
                    return pendingIds.get(0);
                } else {
                    StringBuilder subscribeBuilder = new StringBuilder();
                    for (int i = 0; i < pendingIds.size(); i++) {
                        if (i != pendingIds.size() - 1) {
                            subscribeBuilder.append(pendingIds.get(i));
                            subscribeBuilder.append(",");
                        } else {
                            subscribeBuilder.append(pendingIds.get(i));
                        }
                    }
                    return subscribeBuilder.toString();
                }
            }
        }
        return vips;
    }

    public String getLoginSource() {
        return loginSource;
    }

    /**
     * Falls back to the cached nickname when no user info has been loaded.
     */
    public String getNickname() {
        if (hasUserInfo()) {
            return userData.data.userinfo.nickname;
        }
        return LoginCache.getNickName();
    }

    /**
     * The cached uid is used only while logged in; otherwise the result is "0".
     */
    public String getUid() {
        if (hasUserInfo()) {
            return userData.data.userinfo.uid;
        }
        if (isLoggedIn() && !StringUtils2.isEmpty(LoginCache.getUid())) {
            return LoginCache.getUid();
        }
        return "0";
    }

    public UserData getUserData() {
        return userData;
    }

    public int getLoginState() {
        return loginState;
    }

    /**
     * True only when childFlag is exactly "1"; null gives false.
     */
    public boolean isChildFlagSet() {
        return StringUtils2.isEqual(childFlag,"1");
    }

    public interface LoginCallback {
        void onSuccess(UserData data);

        void onFail(String error);
    }

    public interface VipCallback {
        void onSuccess(VipData data);

        void onFail(String error);
    }

    public VipData getVipData() {
        return vipData;
    }

    /**
     * Returns an empty string when there is no VIP data or when serialising it throws.
     */
    public String getVipDataJson() {
        try {
            VipData vipData = UserManager.getInstance().getVipData();
            if (vipData != null) {
                return JSON.toJSONString(vipData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
