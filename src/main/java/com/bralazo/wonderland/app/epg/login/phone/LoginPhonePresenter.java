/*
 * Runs a phone-and-password login screen: it edits the typed password through the view, sends a
 * login request carrying the account, the RSA-signed password and device details, and handles the
 * reply on the main thread. A success stores the returned auth cookie, sends a pingback, may show
 * a toast and moves to the user center. A failure goes to handleLoginError, which hands off to a
 * code-login fragment, shows a fixed tip, or counts the failure. The loading, failCount and
 * retryLimitReached fields are shared between login, its callbacks and handleLoginError, and the
 * callbacks change them on the main-looper handler.
 */
package com.bralazo.wonderland.app.epg.login.phone;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.retrofit.CallBack;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.utils.SignUtils;
import com.bralazo.wonderland.app.epg.login.fragment.CodeLoginFragment;
import com.bralazo.wonderland.app.epg.login.view.LoginCodeView;
import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.bralazo.wonderland.lib.framework.core.utils.DeviceUtils;
import com.bralazo.wonderland.lib.share.basic.datamanager.CommonDataProvider;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;
import com.bralazo.wonderland.lib.share.basic.model.http.ApiResultData;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelPingback;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelPingbackConstant;
import com.bralazo.wonderland.lib.share.fragment.ToastUtil;
import com.bralazo.wonderland.lib.share.request.BaseRequest;
import com.bralazo.wonderland.lib.share.request.RequestFactory;

public class LoginPhonePresenter {
    private LoginCodeView view;
    private Context context;
    /**
     * Bound to the main looper, so the network callbacks update the view and shared state through
     * it.
     */
    private Handler handler;
    /**
     * Set when a login starts and cleared when either outcome is handled; the delayed progress
     * runnable checks it, so a reply within 1500 ms never shows the bar.
     */
    private boolean loading = false;
    /**
     * Counts failures that reach the generic branch of handleLoginError and is not reset anywhere
     * in this class.
     */
    private int failCount;
    private String phone;
    private boolean retryLimitReached;
    private Bundle bundle;

    private Boolean showSuccessTip;

    public LoginPhonePresenter(LoginCodeView view, Bundle keys) {
        this.view = view;
        this.context = AppContextHolder.getInstance().getContext();
        handler = new Handler(Looper.getMainLooper());
        this.bundle = keys;
        failCount = 0;
        retryLimitReached = false;
    }

    private void onLoginSuccess() {
        showLoginSuccessTip();
    }

    /**
     * Both runnables go to the same handler, so they run in order: first the progress state is
     * cleared, then a reaction is chosen by code. Generic failures with the flag clear: the first
     * (count 1) shows a tip, the second (count 2) sets the flag and refreshes the verify code with
     * no tip, and the third (count 3) shows a tip again.
     */
    private void handleLoginError(final String code, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                view.hideProgressBar();
            }
        });
        if (handler != null && context != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if ("P00107".equals(code)) {
                        // Writes the current phone and typed value, plus page-from 2, into the
                        // bundle given to the constructor, then passes that same bundle to the new
                        // fragment.
                        CodeLoginFragment codeFragment = new CodeLoginFragment();
                        bundle.putString("KEY_LOGIN_PHONE", view.getPhoneNumber());
                        bundle.putString("KEY_LOGIN_PASS", view.getCursorValue());
                        bundle.putInt("KEY_PAGE_FROM", 2);
                        codeFragment.setArguments(bundle);
                        view.showLoginFragment(codeFragment, bundle);
                    } else if ("P00810".equals(code)) {
                        view.showErrorTips("\u8d26\u53f7\u5b58\u5728\u98ce\u9669\uff0c\u8bf7\u4f7f\u7528\u77ed\u4fe1\u9a8c\u8bc1\u7801\u767b\u5f55\u6216\u624b\u673a\u626b\u7801\u767b\u5f55");
                    } else {
                        failCount++;
                        if (failCount >= 2 && handler != null && !retryLimitReached) {
                            retryLimitReached = true;
                            view.refreshVerifyCode();
                        } else {
                            // An empty message, which onFailure always sends, falls back to the
                            // tip from LoginPhonePresenter2.
                            view.showErrorTips(StringUtils.isEmpty(msg) ? LoginPhonePresenter2.getNetTimeoutTip() : msg);
                        }
                    }
                }
            });
        }
    }

    private void showLoginSuccessTip() {
        // Unboxes the Boolean, so setShowSuccessTip must have been called with a non-null value
        // before a login succeeds.
        if (showSuccessTip) {
            ToastUtil.showLongToast("\u767b\u5f55\u6210\u529f!");
        }
    }

    /**
     * The length check runs before appending, so input that is already 20 characters long rejects
     * the digit: 19 characters plus "5" gives 20, and the next digit is dropped.
     */
    public void appendDigit(String digit) {
        view.hideErrorTips();
        StringBuilder existInput = new StringBuilder(view.getCursorValue());
        if (existInput.length() >= 20) {
            LogUtils.d("EPG/LoginPhonePresenter", ">>>>> length is max  <= 20 ! ! !");
            return;
        }
        existInput.append(digit);
        view.setCursorValue(existInput.toString());
    }

    public void login() {
        String mAccount = view.getPhoneNumber();
        String mPassWord = view.getCursorValue();
        // Empty fields stop the login before loading is set or any request is sent.
        if (StringUtils.isEmpty(mAccount) || StringUtils.isEmpty(mPassWord)) {
            view.showErrorTips("\u8d26\u53f7\u6216\u5bc6\u7801\u9519\u8bef\uff0c\u8bf7\u68c0\u67e5\u540e\u91cd\u65b0\u8f93\u5165");
            return;
        }

        if (handler != null) {
            loading = true;
            // The progress bar appears only if no reply has cleared loading within 1500 ms.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!loading) return;
                    view.setProgressBarText("\u6b63\u5728\u767b\u5f55\u4e2d...");
                    view.showProgressBar();
                }
            }, 1500);
        }

        // The channel code serves both as the key for SignUtils.getRsa and as the agenttype value.
        String key = CommonDataProvider.getInstance().getChannelCode();
        BaseRequest request = RequestFactory.getRequest("https://passport.tv-service.example/apis/reglogin/tv_login.action");
        request.setTag("login");
        request.addQueryParam("Content-Type", "application/json; charset=utf-8");
        request.setShouldSchedule(true);
        request.addBodyParam("email", mAccount);
        request.addBodyParam("passwd", SignUtils.getRsa(mPassWord, key));
        request.addBodyParam("vcode", "");
        request.addBodyParam("agenttype", key);
        request.addBodyParam("QC005", CommonDataProvider.getInstance().getDeviceId());
        request.addBodyParam("device_id", CommonDataProvider.getInstance().getDeviceId());
        request.addBodyParam("device_name", Build.MODEL);
        request.addBodyParam("port", "");
        request.addBodyParam("mac", DeviceUtils.getMacAddress());
        request.addBodyParam("imei", "");
        request.addBodyParam("hid", Build.HARDWARE);
        request.addBodyParam("fields", "userinfo,vip_info");
        request.addBodyParam("ptid", CommonDataProvider.getInstance().getProductName());
        request.addBodyParam("dfp",
                BabelPingbackConstant.fetchDeviceFingerprint(context));

        request.execute(new CallBack<ApiResultData>() {
            @Override
            public void onResponse(ApiResultData apiResultData) {
                Log.d("EPG/LoginPhonePresenter", "onResponse() called with: apiResultData = [" + apiResultData + "]");
                // Only code A00000 counts as success; a null reply goes to the error path with
                // empty code and message.
                if (apiResultData != null && "A00000".equals(apiResultData.code)) {
                    // The data string is parsed as JSON to read the authcookie field, which is
                    // stored before the login call that follows.
                    JSONObject jsonData = JSON.parseObject(apiResultData.data);
                    String authCookie = jsonData.getString("authcookie");
                    UserManager.getInstance().setAuthCookie(authCookie);
                    UserManager.getInstance().loginWithSource("silence_login");
                    //登录成功调用
                    BabelPingback.sendRpageByName("qygkids_loginmode3_ok");
                    if (handler != null) {
                        // Clears loading before hiding the bar, so a pending delayed runnable that
                        // has not yet run will not show it again.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                onLoginSuccess();
                                loading = false;
                                view.hideProgressBar();
                                view.finishToUcenterActivity();
                            }
                        });
                    }
                } else {
                    String code = "";
                    String msg = "";
                    if (apiResultData != null) {
                        code = apiResultData.code;
                        msg = apiResultData.msg;
                    }
                    handleLoginError(code, msg);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // Empty code and message make a transport failure count as a generic failure in
                // handleLoginError.
                handleLoginError("", "");
            }
        });
    }

    /**
     * A null transformation, or one that is not a PasswordTransformationMethod, clears the input;
     * otherwise the view switches to phone login.
     */
    public void togglePasswordVisible() {
        if (view.getPasswordTransformation() == null
                || !(view.getPasswordTransformation() instanceof PasswordTransformationMethod)) {
            view.clearInput();
            return;
        }
        view.switchToPhoneLogin();
    }

    /**
     * On empty input nothing is removed, but the tips are still hidden and the empty value is
     * written back.
     */
    public void deleteLastChar() {
        view.hideErrorTips();
        StringBuilder inputBuilder = new StringBuilder(view.getCursorValue());
        if (inputBuilder.length() > 0) {
            inputBuilder.deleteCharAt(inputBuilder.length() - 1);
        }
        view.setCursorValue(inputBuilder.toString());
    }

    /**
     * Fills the phone field from KEY_LOGIN_PHONE; restorePhone writes that value to the view, so
     * it is null there unless this runs first with a bundle.
     */
    public void loadPhoneFromBundle() {
        if (bundle != null) {
            bundle.getInt("succ_to", -1);
            phone = bundle.getString("KEY_LOGIN_PHONE");
        }
    }

    public void setShowSuccessTip(String context, String picUrl, String bootLogoUrl, String authority, Boolean loopLogin, String title) {
        // Only the loopLogin value is kept; it is the flag that showLoginSuccessTip checks.
        this.showSuccessTip = loopLogin;
    }

    /**
     * Clearing the flag lets the next generic failure at a count of two or more refresh the verify
     * code again, because failCount itself keeps counting.
     */
    public void setRetryLimitReached(boolean retryLimitReached) {
        this.retryLimitReached = retryLimitReached;
    }

    public void restorePhone() {
        view.setPhoneNumber(phone);
    }
}
