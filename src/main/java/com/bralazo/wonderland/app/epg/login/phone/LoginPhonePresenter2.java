/*
 * Drives a phone-number login screen that can take either a code sent by text message or a
 * password, using a view interface for all UI changes. It first checks the account with the
 * check-account endpoint. The response picks between sending a code, opening the password screen,
 * or showing an agreement for new users. Once a code is sent, a main-thread countdown blocks
 * resending. Entering a full six-character code posts the login request, which stores the returned
 * auth cookie and reports success or failure back to the view. Network callbacks hold the
 * presenter weakly and push every view call onto the main-looper handler.
 */
package com.bralazo.wonderland.app.epg.login.phone;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.retrofit.CallBack;
import com.norlelor.tvapi.rxjava2.CallbackThread;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.login.common.LoginPreference;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.login.inter.ILoginPhonePresenter;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.login.inter.ILoginPhoneView;
import com.norlelor.video.lib.share.utils.SignUtils;
import com.bralazo.wonderland.app.epg.R;
import com.bralazo.wonderland.app.epg.login.data.LoginPhoneApiResult;
import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.basic.datamanager.CommonDataProvider;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;
import com.bralazo.wonderland.lib.share.basic.model.http.ApiResultData;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelPingback;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelPingbackConstant;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;
import com.bralazo.wonderland.lib.share.request.BaseRequest;
import com.bralazo.wonderland.lib.share.request.RequestFactory;

import java.lang.ref.WeakReference;
import java.util.Vector;

public class LoginPhonePresenter2 implements ILoginPhonePresenter {

    private static final String TAG = "EPG/LoginPhonePresenter";
    private static final String CHECK_ACCOUNT_URL = "https://login.service.example/apis/user/check_account.action";
    private static final String SEND_SMS_CODE_URL = "https://login.service.example/apis/phone/secure_send_cellphone_authcode.action";
    private static final String SMS_LOGIN_URL = "https://login.service.example/apis/reglogin/cellphone_authcode_login.action";

    /**
     * Length of the resend lockout in seconds; the countdown task ticks once per second until it
     * reaches this value.
     */
    private static final int COUNTDOWN_MAX = 60;

    /**
     * Receives every UI change; callbacks reach it only through the handler so that view calls
     * happen on the main thread.
     */
    private final ILoginPhoneView view;
    private final Context context;
    /**
     * Bound to the main looper, so the countdown task, delayed loading dialogs and all callback UI
     * work run on the main thread.
     */
    private final Handler handler;

    private Bundle bundleParams;
    private String bundlePhone;
    /**
     * 0 while the phone-number entry is shown and 1 while the code entry is shown; handleBackPress
     * uses it to choose between finishing and confirming exit.
     */
    private int inputStep;
    /**
     * Number of ticks elapsed in the current countdown; the value shown is COUNTDOWN_MAX minus
     * this.
     */
    private int countdownSeconds = 0;
    private boolean backFromLogin = false;
    private boolean loginBySms;
    private boolean fromVerificationCode;
    private boolean autoFocus;
    private boolean registerMode;
    /**
     * Gate for sendSmsCode. It is false until initParams runs, is cleared when a code is
     * requested, and is set again when the countdown ends or the send fails.
     */
    private boolean canSendSms;
    /**
     * Static, so it is shared by every presenter instance. Delayed loading runnables read it after
     * 1.5 s, and any path that hides the loading dialog clears it first.
     */
    private static boolean loading;
    /**
     * Static and set through initPingbackParams; LoginCallback reads it to decide whether success
     * toasts are shown.
     */
    private static Boolean pingbackEnabled;
    /**
     * The first run is posted with no delay, so the view shows 59 at once and then 58, 57 and so
     * on each second. On the 60th tick the counter resets, the view gets 0 and resending is
     * allowed again.
     */
    private final Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            countdownSeconds++;
            if (countdownSeconds >= COUNTDOWN_MAX) {
                countdownSeconds = 0;
                view.onCountdown(0);
                canSendSms = true;
            } else {
                view.onCountdown(COUNTDOWN_MAX - countdownSeconds);
                handler.postDelayed(countdownTask, 1000);
            }
        }
    };

    public LoginPhonePresenter2(ILoginPhoneView view) {
        this.view = view;
        this.context = AppContextHolder.getInstance().getContext();
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Only checks for a non-blank value of exactly 11 characters whose first character is '1'.
     * showTips chooses whether a failure also shows the matching error tip, so the same check can
     * run silently on every keystroke.
     */
    private boolean validatePhone(String phone, boolean showTips) {
        if (StringUtils.isTrimEmpty(phone)) {
            if (showTips) {
                view.showErrorTips(ResourceHelper.getString(R.string.epg_login_tips_phone_empty));
            }
            return false;
        }
        if (phone.length() != 11 || !phone.startsWith("1")) {
            if (showTips) {
                view.showErrorTips(ResourceHelper.getString(R.string.epg_login_tips_phone_error));
            }
            return false;
        }
        return true;
    }

    /**
     * Static so the static callback classes can use it when a failure carries no message.
     */
    public static String getNetTimeoutTip() {
        return AppContextHolder.getInstance().getContext().getResources().getString(R.string.tip_net_timeout);
    }

    /**
     * Clears the shared loading flag inside the posted runnable, so a pending delayed showLoading
     * that runs later sees false and does nothing.
     */
    private void hideLoadingOnUi() {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    loading = false;
                    view.hideLoading();
                }
            });
        }
    }

    private void postToUi(Runnable runnable) {
        if (handler != null) {
            handler.post(runnable);
        }
    }

    /**
     * Stops any running countdown first, so two countdown chains never run at once and the count
     * always restarts from 60.
     */
    private void startCountdown() {
        stopCountdown();
        handler.post(countdownTask);
    }

    /**
     * removeCallbacks drops the next pending tick, which ends the chain because each tick reposts
     * itself.
     */
    private void stopCountdown() {
        countdownSeconds = 0;
        handler.removeCallbacks(countdownTask);
    }

    /**
     * Moves to the code-entry step and immediately requests a code; sendSmsCode itself refuses if
     * the lockout is still active.
     */
    private void switchToSmsInput(String phone, boolean autoFocus) {
        inputStep = 1;
        view.switchToInputSms(phone, autoFocus);
        sendSmsCode(phone);
    }

    @Override
    public boolean isShowInputPassword() {
        return true;
    }

    @Override
    public boolean canAppendPhoneNum(String currentPhone, String input) {
        int len = input.length();
        return currentPhone.length() + len <= 11;
    }

    /**
     * Starts the code path for a phone number. It checks the account first, and
     * CheckAccountCallback in SMS_REQUEST mode decides whether a code is sent or the new-user
     * agreement is shown.
     */
    @Override
    public void checkAndSendSmsCode(String phone) {
        if (!validatePhone(phone, true)) {
            return;
        }

        // The loading dialog is shown only if the request is still pending after 1.5 s, so fast
        // responses never flash it on screen.
        if (handler != null) {
            loading = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!loading) return;
                    view.showLoading("全力加载中...");
                }
            }, 1500);
        }

        // Saved as the "pre" phone so a later phone-entry screen can prefill it when no temp phone
        // exists.
        LoginPreference.savePhonePre(AppContextHolder.getInstance().getContext(), phone);
        // The same vector is signed and then read by index for the body fields, so adding or
        // reordering entries changes both the signature input and the field mapping.
        Vector<String> params = new Vector<>(5);
        params.add(phone);
        params.add(CommonDataProvider.getInstance().getChannelCode());
        params.add(CommonDataProvider.getInstance().getDeviceId());
        params.add(CommonDataProvider.getInstance().getProductName());
        params.add(BabelPingbackConstant.fetchDeviceFingerprint(context));
        String qdSc = SignUtils.getCheckUserAccountQdsc(context, params);
        LogUtils2.info(TAG, "checkAccount SMS_REQUEST");
        BaseRequest request = RequestFactory.getRequest(CHECK_ACCOUNT_URL);
        request.addQueryParam("Content-Type", "application/json; charset=utf-8");
        request.addBodyParam("account", params.get(0));
        request.addBodyParam("agenttype", params.get(1));
        request.addBodyParam("device_id", params.get(2));
        request.addBodyParam("ptid", params.get(3));
        request.addBodyParam("dfp", params.get(4));
        request.addBodyParam("qd_sc", qdSc);

        request.setShouldSchedule(true);
        // The callback runs on an IO thread, which is why CheckAccountCallback posts all of its
        // view work to the handler.
        request.setCallbackThread(CallbackThread.IO);
        request.execute(new CheckAccountCallback(this, CheckAccountCallback.SMS_REQUEST, phone));
    }

    @Override
    public boolean checkPhoneValid(String phone) {
        return validatePhone(phone, false);
    }

    @Override
    public void initPingbackParams(String agentType, String cookie, String device_id, String qyid,
                                   Boolean pingbackEnabled, String time) {
        // Only the enabled flag is kept; the other arguments are ignored.
        this.pingbackEnabled = pingbackEnabled;
    }

    @Override
    public void bind() {

    }

    @Override
    public void unbind() {
        stopCountdown();
    }

    /**
     * Sends the login request only once six or more characters are present, so each shorter
     * keystroke returns without doing anything.
     */
    @Override
    public void onSmsCodeChanged(String phone, String code) {
        if (code == null || code.length() < 6) {
            return;
        }

        if (handler != null) {
            loading = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!loading) return;
                    // registerMode was set by whichever switchToInputSmsBy* call led here, and it
                    // picks between the registering and logging-in loading texts.
                    if (registerMode) {
                        view.showLoading("正在注册中...");
                    } else {
                        view.showLoading("正在登录中...");
                    }
                }
            }, 1500);
        }

        // Signed by getPhoneCodeLoginQdsc after the body fields are read from it by index, so the
        // entry order must stay the same in both places.
        Vector<String> params = new Vector<>(9);
        params.add(phone);
        params.add("+86");
        params.add("22");
        params.add("5");
        params.add(code);
        params.add(CommonDataProvider.getInstance().getProductName());
        params.add(CommonDataProvider.getInstance().getChannelCode());
        params.add(CommonDataProvider.getInstance().getDeviceId());
        params.add(BabelPingbackConstant.fetchDeviceFingerprint(context));
        BaseRequest request = RequestFactory.getRequest(SMS_LOGIN_URL);
        request.setTag("registerByPhoneApi");
        request.addQueryParam("Content-Type", "application/json; charset=utf-8");
        request.addBodyParam("cellphoneNumber", params.get(0));
        request.addBodyParam("area_code", params.get(1));
        request.addBodyParam("requestType", params.get(2));
        request.addBodyParam("serviceId", params.get(3));
        request.addBodyParam("authCode", params.get(4));
        request.addBodyParam("ptid", params.get(5));
        request.addBodyParam("agenttype", params.get(6));
        request.addBodyParam("device_id", params.get(7));
        request.addBodyParam("dfp", params.get(8));
        String signCode = SignUtils.getPhoneCodeLoginQdsc(context, params);
        request.addBodyParam("qd_sc", signCode);
        request.setShouldSchedule(true);
        request.execute(new LoginCallback(this));
    }

    @Override
    public boolean canAppendSmsCode(String currentCode, String input) {
        int len = input.length();
        return currentCode.length() + len <= 6;
    }

    @Override
    public void resendSmsCode(String phone) {
        sendSmsCode(phone);
    }

    @Override
    public void handleBackPress() {
        if (inputStep == 0) {
            view.finishActivity();
        } else {
            view.showExitDialog();
        }
    }

    @Override
    public void initParams() {
        inputStep = 0;
        canSendSms = true;
        registerMode = false;
    }

    @Override
    public void initBundleParams(Bundle bundle) {
        if (bundle != null) {
            bundleParams = bundle;
            bundle.getInt("succ_to", -1);
            loginBySms = bundle.getBoolean("KEY_LOGIN_SMS", false);
            fromVerificationCode = bundle.getBoolean("KEY_FROM_VERIFICATION_CODE", false);
            bundlePhone = bundle.getString("KEY_LOGIN_PHONE", "");
            autoFocus = bundle.getBoolean("auto_focus", false);
        }
    }

    @Override
    public void initDefautlUI() {
        String phone = "";
        if (loginBySms) {
            registerMode = false;
            phone = bundlePhone;
            view.switchToInputSms(phone, false);
            inputStep = 1;

            if (bundleParams != null) {
                backFromLogin = bundleParams.getBoolean("KEY_LOGIN_BACK", false);
            }
            // A code was already sent elsewhere, so resending stays blocked and a fresh 60 s
            // countdown starts. The flag is then cleared in the bundle so that rebuilding from the
            // same bundle does not repeat this branch.
            if (fromVerificationCode) {
                canSendSms = false;
                startCountdown();
                if (bundleParams != null) {
                    bundleParams.putBoolean("KEY_FROM_VERIFICATION_CODE", false);
                }
            } else if (!backFromLogin) {
                sendSmsCode(phone);
            } else {
                canSendSms = true;
                stopCountdown();
                if (bundleParams != null) {
                    bundleParams.putBoolean("KEY_LOGIN_BACK", false);
                }
            }
        } else {
            // The temp phone is saved each time a code is requested, and the pre phone is saved at
            // account check. The temp value wins when present, so the last number a code went to
            // is prefilled.
            String phonePre = LoginPreference.getPhonePre(AppContextHolder.getInstance().getContext());
            String phoneTemp = LoginPreference.getPhoneTemp(AppContextHolder.getInstance().getContext());
            final String p = StringUtils.isEmpty(phoneTemp) ? phonePre : phoneTemp;
            view.switchToInputPhone(p, autoFocus);
            // autoFocus from the bundle is applied only once; later rebuilds of this step do not
            // grab focus.
            autoFocus = false;
        }
    }

    @Override
    public void switchToInputSmsByRegister(String phone, boolean autoFocus) {
        registerMode = true;
        switchToSmsInput(phone, autoFocus);
    }

    @Override
    public void switchToInputSmsByLogin(String phone, boolean autoFocus) {
        registerMode = false;
        switchToSmsInput(phone, autoFocus);
    }

    @Override
    public void switchToInputPhone(String phone) {
        inputStep = 0;
        loginBySms = false;
        stopCountdown();
        canSendSms = true;
        view.switchToInputPhone(phone, true);
    }

    @Override
    public void onPhoneNumChanged(String phone) {
        if (validatePhone(phone, false)) {
            view.onPhoneNumValid();
        }
    }

    @Override
    public void gotoPassFragment(String phone) {
        if (validatePhone(phone, true)) {
            if (handler != null) {
                loading = true;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!loading) return;
                        view.showLoading("全力加载中...");
                    }
                }, 1500);
            }
            LoginPreference.savePhonePre(AppContextHolder.getInstance().getContext(), phone);
            Vector<String> params = new Vector<>(5);
            params.add(phone);
            params.add(CommonDataProvider.getInstance().getChannelCode());
            params.add(CommonDataProvider.getInstance().getDeviceId());
            params.add(CommonDataProvider.getInstance().getProductName());
            params.add(BabelPingbackConstant.fetchDeviceFingerprint(context));
            String qdSc = SignUtils.getCheckUserAccountQdsc(context, params);
            LogUtils2.info(TAG, "checkAccount SETPASS_REQUEST");
            BaseRequest request = RequestFactory.getRequest(CHECK_ACCOUNT_URL);
            request.addQueryParam("Content-Type", "application/json; charset=utf-8");
            request.addBodyParam("account", params.get(0));
            request.addBodyParam("agenttype", params.get(1));
            request.addBodyParam("device_id", params.get(2));
            request.addBodyParam("ptid", params.get(3));
            request.addBodyParam("dfp", params.get(4));
            request.addBodyParam("qd_sc", qdSc);

            request.setShouldSchedule(true);
            request.setCallbackThread(CallbackThread.IO);
            request.execute(new CheckAccountCallback(this, CheckAccountCallback.SETPASS_REQUEST, phone));
        }
    }

    @Override
    public void sendSmsCode(String phone) {
        if (canSendSms) {
            canSendSms = false;
            view.onSendSmsCodeReady();

            startCountdown();

            LoginPreference.savePhoneTemp(AppContextHolder.getInstance().getContext(), phone);
            String channelCode = CommonDataProvider.getInstance().getChannelCode();
            Vector<String> params = new Vector<>(9);
            params.add("22");
            // The phone number is not sent in clear; SignUtils.getRsa produces the value sent as
            // cellphoneNumber, using the channel code as an input.
            String rsaEncryptResult = SignUtils.getRsa(phone, channelCode);
            params.add(rsaEncryptResult);
            params.add("5");
            params.add("+86");
            params.add(channelCode);
            params.add(CommonDataProvider.getInstance().getDeviceId());
            params.add(CommonDataProvider.getInstance().getProductName());
            // The vcode entry is an empty string, and it still takes part in the signed vector at
            // index 7.
            params.add("");
            params.add(BabelPingbackConstant.fetchDeviceFingerprint(context));
            BaseRequest request = RequestFactory.getRequest(SEND_SMS_CODE_URL);
            request.setTag("sendSmsCode");
            request.addQueryParam("Content-Type", "application/json; charset=utf-8");
            request.addBodyParam("requestType", params.get(0));
            request.addBodyParam("cellphoneNumber", params.get(1));
            request.addBodyParam("serviceId", params.get(2));
            request.addBodyParam("area_code", params.get(3));
            request.addBodyParam("agenttype", params.get(4));
            request.addBodyParam("QC005", params.get(5));
            request.addBodyParam("ptid", params.get(6));
            request.addBodyParam("vcode", params.get(7));
            request.addBodyParam("dfp", params.get(8));
            String qdSc = SignUtils.getPhoneCodeQdsc(context, params);
            request.addBodyParam("qd_sc", qdSc);
            request.setShouldSchedule(true);
            request.execute(new SendSmsCallback(this));
        } else {
            postToUi(new Runnable() {
                @Override
                public void run() {
                    view.showErrorTips(ResourceHelper.getString(R.string.register_later));
                }
            });
        }
    }

    /**
     * Holds the presenter weakly, so a finished screen is not kept alive by a pending request;
     * each entry point returns early once it has been collected.
     */
    private static class SendSmsCallback implements CallBack<ApiResultData> {

        private final WeakReference<LoginPhonePresenter2> presenterRef;

        SendSmsCallback(LoginPhonePresenter2 presenter) {
            this.presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void onResponse(ApiResultData result) {
            // "A00000" is the only response code treated as success; any other code or a null
            // result goes to the error path with the server message when there is one.
            if (result != null && "A00000".equals(result.code)) {
                LoginPhonePresenter2 presenter = presenterRef.get();
                if (presenter == null) return;
                // Sending was already locked by sendSmsCode; the countdown, not this callback,
                // unlocks it again.
                presenter.canSendSms = false;
            } else {
                String message = "apiResult is null";
                if (result != null && !StringUtils.isEmpty(result.msg)) {
                    message = result.msg;
                }

                final String code = result != null ? result.code : "";
                showSendCodeError(code, message);
            }
        }

        @Override
        public void onFailure(Throwable throwable) {
            LoginPhonePresenter2 presenter = presenterRef.get();
            if (presenter == null) return;
            // Passes an empty code and message, so a transport failure always ends up showing the
            // network-timeout tip.
            showSendCodeError("", "");
        }

        private void showSendCodeError(final String code, final String msg) {
            final LoginPhonePresenter2 presenter = presenterRef.get();
            if (presenter == null) return;
            if (presenter.handler == null || presenter.context == null) {
                return;
            }

            // A failed send unlocks sending and removes the pending countdown tick, so the user
            // can retry at once.
            presenter.canSendSms = true;
            presenter.handler.removeCallbacks(presenter.countdownTask);
            presenter.handler.post(new Runnable() {
                @Override
                public void run() {
                    // The response code "P00107" sends the view to the code fragment instead of
                    // showing an error tip.
                    if ("P00107".equals(code)) {
                        presenter.view.switchToCodeFragment(null);
                    } else {
                        String tips;
                        if (StringUtils.isEmpty(msg)) {
                            tips = getNetTimeoutTip();
                        } else {
                            tips = msg;
                        }
                        presenter.view.onSendCodeError(tips);
                    }
                }
            });
        }
    }

    /**
     * Handles the code-login response. On success it stores the session, and on the main thread it
     * clears loading, shows the register or login toast and tells the view that login succeeded.
     */
    private static class LoginCallback implements CallBack<LoginPhoneApiResult> {
        WeakReference<LoginPhonePresenter2> presenterRef;
        public LoginCallback(LoginPhonePresenter2 presenter) {
            this.presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void onResponse(LoginPhoneApiResult result) {
            final LoginPhonePresenter2 presenter = presenterRef.get();
            if (presenter == null)
                return;
            // Only a non-null result with a non-success code reaches the message error path; an
            // empty message falls back to the timeout tip.
            if (result == null || !"A00000".equals(result.getCode())) {
                if (result != null) {
                    String msg = result.getMsg();
                    showCheckCodeError(msg);
                }
                return;
            }

            // isNewUser from the response decides whether the success toast reads as registered or
            // as logged in.
            final boolean isNewUser = result.getData().getIsNewUser();
            String authCookie = result.getData().getAuthcookie();
            // The auth cookie is stored before loginWithSource so the user manager has the session
            // when the login is recorded.
            UserManager.getInstance().setAuthCookie(authCookie);
            UserManager.getInstance().loginWithSource("silence_login");

            presenter.handler.post(new Runnable() {
                @Override
                public void run() {
                    loading = false;
                    presenter.view.hideLoading();
                    if (isNewUser) {
                        handleRegisterSuccess();
                    } else {
                        handleLoginSuccess();
                    }
                    BabelPingback.sendRpageByName("qygkids_loginmode4_ok");
                    presenter.view.onLoginSuccess();
                }
            });
        }

        @Override
        public void onFailure(Throwable throwable) {
            showCheckCodeError(throwable.getMessage());
        }

        /**
         * Clears the shared loading flag before hiding the dialog, so a delayed showLoading still
         * pending does not reopen it.
         */
        private void showCheckCodeError(final String message) {
            final LoginPhonePresenter2 presenter = presenterRef.get();
            if (presenter == null)
                return;

            if (presenter.handler == null || presenter.context == null)
                return;
            presenter.handler.post(new Runnable() {
                @Override
                public void run() {
                    loading = false;
                    presenter.view.hideLoading();
                    String strTip;
                    if (StringUtils.isEmpty(message))
                        strTip = getNetTimeoutTip();
                    else
                        strTip = message;
                    presenter.view.onCheckCodeError(strTip);
                }
            });
        }

        private void handleLoginSuccess() {
            showLoginSuccessToast();
        }

        private void handleRegisterSuccess() {
            showRegisterSuccessToast();
        }

        private void showLoginSuccessToast() {
            showToastIfEnabled(ResourceHelper.getString(R.string.epg_login_tips_login_success));
        }

        private void showRegisterSuccessToast() {
            showToastIfEnabled(ResourceHelper.getString(R.string.epg_login_tips_register_success));
        }
        /**
         * The static pingbackEnabled flag is unboxed here to decide visibility, and the presenter
         * is looked up again because it may have been collected.
         */
        private void showToastIfEnabled(String content) {
            boolean showTips = pingbackEnabled;
            if (showTips && null != presenterRef && null != presenterRef.get()) {
                presenterRef.get().view.showToast(content);
            }
        }
    }

    /**
     * Interprets the check-account response for one of two flows given by mode. SMS_REQUEST leads
     * to code sending or the SMS agreement, and SETPASS_REQUEST leads to the password screen or
     * the password agreement.
     */
    private static class CheckAccountCallback implements CallBack<ApiResultData> {
        static final int SMS_REQUEST = 2;
        static final int SETPASS_REQUEST = 1;

        private final WeakReference<LoginPhonePresenter2> presenterRef;
        private final int mode;
        private final String phone;

        public CheckAccountCallback(LoginPhonePresenter2 presenter, int mode, String phone) {
            presenterRef = new WeakReference<>(presenter);
            this.mode = mode;
            this.phone = phone;
        }

        @Override
        public void onResponse(ApiResultData result) {
            final LoginPhonePresenter2 presenter = presenterRef.get();
            if (presenter == null) {
                return;
            }

            // Loading is hidden first on every response path, whatever the result turns out to be.
            presenter.hideLoadingOnUi();
            if (result == null || !"A00000".equals(result.code)) {
                String code = "";
                if (result != null) {
                    code = result.code;
                }
                LogUtils2.logParts(TAG, "CheckRegisted failed, code is ", code, ", msg is ",
                        result != null ? result.msg : "");
                showUnknownError(presenter);
                return;
            }

            String data = result.data;
            if (data == null) {
                LogUtils2.warn(TAG, "unknown data error from check_account.action api");
                showUnknownError(presenter);
                return;
            }

            try {
                // A JSON object in data is treated as a limit response. needcode equal to 1 shows
                // the too-frequent toast, and any other object shows the unknown-error toast.
                JSONObject jsonObj = JSON.parseObject(data);
                Integer needCode = jsonObj.getInteger("needcode");
                if (needCode != null && needCode == 1) {
                    LogUtils2.verbose(TAG, "needcode is 1, user operation is too frequently");
                    presenter.postToUi(new Runnable() {
                        @Override
                        public void run() {
                            presenter.view.showToast(ResourceHelper.getString(R.string.epg_login_tips_frequency_high));
                        }
                    });
                } else {
                    LogUtils2.warn(TAG, "unknown data error from check_account.action api");
                    showUnknownError(presenter);
                }
            } catch (Exception e) {
                LogUtils2.error(TAG, "CheckRegistedCallback, parse json object failed: ", e.toString());
                // data is not a JSON object here but a plain boolean telling whether the account exists
                boolean isOldUser = Boolean.parseBoolean(data);
                // Boolean.parseBoolean returns true only for "true" in any letter case, so any
                // other text is handled as a new account.
                if (isOldUser) {
                    handleOldUser(presenter, phone);
                } else {
                    showNewUserProtocol(presenter);
                }
            }
        }

        private void showUnknownError(LoginPhonePresenter2 presenter) {
            presenter.postToUi(new Runnable() {
                @Override
                public void run() {
                    presenter.view.showToast("发生了未知错误，请稍后重试");
                }
            });
        }

        /**
         * Shows the agreement a new account must accept; mode picks the SMS or the password
         * version.
         */
        public void showNewUserProtocol(final LoginPhonePresenter2 presenter) {
            if (mode == SMS_REQUEST) {
                presenter.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        presenter.view.showSMSProtocol();
                    }
                });
            } else { // === SETPASS_REQUEST
                LogUtils2.warn(TAG, ">>>>> ITVApi.checkAccountApi() ---- new user, show Regist Dialog");
                presenter.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        presenter.view.showPasswordProtocol();
                    }
                });
            }
        }

        /**
         * For a known account in SMS mode, the switch happens on the main thread through
         * switchToInputSmsByLogin. That call clears registerMode and requests a code. Focus is
         * placed automatically only when the screen was not opened directly in code mode.
         */
        public void handleOldUser(LoginPhonePresenter2 presenter, final String phone) {
            if (mode == SETPASS_REQUEST) {
                LogUtils2.debug(TAG, ">>>>> ITVApi.checkAccountApi() --- old user, to LoginPassFragment");
                presenter.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        presenter.view.switchToPassFragment();
                    }
                });
            } else { // === SMS_REQUEST ===
                LogUtils2.debug(TAG, ">>>>> ITVApi.checkAccountApi() --- old user, to Send SMS");
                presenter.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        boolean autoFocus = !presenter.loginBySms;
                        presenter.switchToInputSmsByLogin(phone, autoFocus);
                    }
                });
            }
        }

        @Override
        public void onFailure(Throwable throwable) {
            LoginPhonePresenter2 presenter = presenterRef.get();
            if (presenter == null) {
                return;
            }
            // The message is read off the main thread, and an empty one is replaced by the timeout
            // tip inside the posted runnable.
            Log.d(TAG, "CheckRegistedHttpCallback onFailure() called with: throwable = [" + throwable + "]");
            String message = throwable.getMessage();
            if (presenter.handler == null || presenter.context == null) {
                return;
            }
            presenter.handler.post(new Runnable() {
                @Override
                public void run() {
                    // Clears the shared loading flag before hiding the dialog, as the other
                    // failure paths do.
                    loading = false;
                    presenter.view.hideLoading();
                    String strTip;
                    if (StringUtils.isEmpty(message)) {
                        strTip = getNetTimeoutTip();
                    } else {
                        strTip = message;
                    }
                    presenter.view.showErrorTips(strTip);
                }
            });
        }
    }
}
