/*
 * Drives a code-entry page whose bundle key KEY_PAGE_FROM picks one of two flows. In flow 1, the
 * entered picture code and the phone number go out to request an SMS code, and on success the page
 * switches to LoginPhoneFragment. In flow 2, the phone number, the RSA-encrypted password and the
 * code are submitted to log in. The input is built one key at a time through appendTextToCursor
 * and deleteCursorValue. initBundleParams must run before callRequest, because it fills the phone
 * number, password and flow. Every response handler posts its view changes to a main-looper
 * Handler. Most failures reload the picture code, and a successful login stores the auth cookie
 * and finishes to the user centre.
 */
package com.bralazo.wonderland.app.epg.login.phone;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.tvapi.retrofit.CallBack;
import com.norlelor.video.api.ApiResult;
import com.norlelor.video.job.JM;
import com.bralazo.wonderland.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.login.inter.ILoginCodePresenter;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.login.inter.ILoginCodeView;
import com.norlelor.video.lib.share.utils.SignUtils;
import com.bralazo.wonderland.app.epg.R;
import com.bralazo.wonderland.app.epg.login.fragment.LoginPhoneFragment;
import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.bralazo.wonderland.lib.share.basic.datamanager.CommonDataProvider;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;
import com.bralazo.wonderland.lib.share.basic.model.http.ApiResultData;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelPingbackConstant;
import com.bralazo.wonderland.lib.share.fragment.ToastUtil;
import com.bralazo.wonderland.lib.share.request.BaseRequest;
import com.bralazo.wonderland.lib.share.request.RequestFactory;

import java.lang.ref.WeakReference;
import java.util.Vector;

public class LoginCodePresenter implements ILoginCodePresenter {
    private static final String TAG = "EPG/LoginCodePresenter";
    /**
     * Stays 0 unless initBundleParams reads KEY_PAGE_FROM. With 0, callRequest only logs through
     * its default branch.
     */
    private int pageFrom;
    private String phoneNumber;
    private String password;
    /**
     * Set by initPingbackParams. showSuccessToast unboxes it, so it must be set before a password
     * login succeeds.
     */
    private Boolean showToastOnSuccess;
    private ILoginCodeView view;
    private Handler handler;
    /**
     * Shared with the page that created this presenter. setFromBack and switchToPhoneLogin write
     * into it, and it is handed on as the next fragment's arguments.
     */
    private Bundle bundle;
    /**
     * Guards against overlapping picture-code loads. loadVerifyCode clears it on entry and sets it
     * again on its worker job.
     */
    private boolean canLoadCode = true;
    private Context context;
    /**
     * True while a password login is in flight. The delayed progress runnable reads it, so the
     * spinner appears only for slow responses.
     */
    private boolean loggingIn = false;

    public LoginCodePresenter(ILoginCodeView view, Bundle bundle) {
        this.view = view;
        // Uses the application context rather than the view's.
        this.context = AppContextHolder.getInstance().getContext();
        this.handler = new Handler(Looper.getMainLooper());
        this.bundle = bundle;
    }


    @Override
    public void bind() {

    }

    @Override
    public void unbind() {

    }


    @Override
    public void initViews() {

    }

    @Override
    public void sendDisplayPingback() {

    }

    @Override
    public void appendTextToCursor(String text) {
        // Example: the cursor holds "12", a key press appends "3" and gives "123". Any earlier
        // error tip is hidden on every key press.
        StringBuilder sb = new StringBuilder(view.getCursorValue()).append(text);
        view.setCursorValue(sb.toString());
        view.hideErrorTips();
    }

    @Override
    public void callRequest() {

        switch (this.pageFrom) {
            // login by SMScode
            case 1:
                LogUtils.d(TAG, ">>>>> PageFrom = ", 1);

                // In the SMS flow, the text typed into the cursor is the picture code.
                final String vcode = view.getCursorValue();
                if (StringUtils.isEmpty(vcode)) {
                    view.showErrorTips("验证码输入不得为空");
                } else if (TextUtils.isEmpty(vcode)) {
                    view.showErrorTips("请输入图文验证码");
                    loadVerifyCode();
                } else {
                    // The channel code is sent as agenttype and is also passed to the RSA
                    // encryption of the phone number.
                    String agenttype = CommonDataProvider.getInstance().getChannelCode();

                    // The order of these nine values matters. Body parameters are read back by
                    // index, and getPhoneCodeQdsc signs the whole list, so a change to one side
                    // must be matched on the other.
                    Vector<String> params = new Vector<String>(9);
                    params.add("22"); // requestType
                    params.add(SignUtils.getRsa(phoneNumber, agenttype)); // cellphoneNumber
                    params.add("5"); // serviceId
                    params.add("+86"); // areaCode
                    params.add(agenttype); // agenttype
                    params.add(CommonDataProvider.getInstance().getDeviceId());
                    params.add(CommonDataProvider.getInstance().getProductName());
                    params.add(vcode);
                    params.add(BabelPingbackConstant.fetchDeviceFingerprint(context));

                    BaseRequest request = RequestFactory.getRequest("https://passport.example/apis/phone/secure_send_cellphone_authcode.action");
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
                    String pssid = SignUtils.getPhoneCodeQdsc(context, params);
                    request.addBodyParam("qd_sc", pssid);
                    // The callback holds the presenter only weakly, so a pending request does not
                    // keep it alive.
                    SendCodeCallback callback = new SendCodeCallback(this, "https://passport.example/apis/phone/secure_send_cellphone_authcode.action");
                    request.execute(callback);
                }
                break;

            // login by password
            case 2:
                LogUtils.d(TAG, ">>>>> PageFrom = ", 2);
                loginByPassword();
                break;
            default:
                LogUtils.d(TAG, ">>>>> PageFrom[default] = ", pageFrom);
                break;
        }
    }

    static class SendCodeCallback implements CallBack<ApiResult> {

        WeakReference<LoginCodePresenter> viewRef;

        public SendCodeCallback(LoginCodePresenter presenter, String api) {
            super();
            this.viewRef = new WeakReference<LoginCodePresenter>(presenter);
        }


        @Override
        public void onResponse(final ApiResult result) {
            // Only result code "A00000" counts as success. The switch to phone login is then
            // posted to the main thread, and it is skipped if the presenter is already gone.
            if (result != null && "A00000".equals(result.code)) {
                final LoginCodePresenter presenter = viewRef.get();
                if (presenter == null) {
                    return;
                }
                presenter.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        presenter.switchToPhoneLogin();
                    }
                });
            } else {
                // A null result passes an empty message, which showError replaces with the network
                // timeout tip.
                showError(result == null ? "" : result.msg);
            }
        }


        @Override
        public void onFailure(Throwable t) {
            LoginCodePresenter presenter = viewRef.get();
            if (presenter == null) {
                return;
            }
            showError("");
        }

        private void showError(final String msg) {
            final LoginCodePresenter presenter = viewRef.get();
            if (presenter == null) {
                return;
            }
            // Shows the server message, or the timeout tip when the message is empty, and asks for
            // a new picture code. Both run on the main thread.
            if (presenter.handler != null && presenter.context != null) {
                presenter.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        presenter.view.showErrorTips(StringUtils.isEmpty(msg) ? LoginPhonePresenter2.getNetTimeoutTip() : msg);
                        presenter.loadVerifyCode();
                    }
                });
            }
        }
    }

    @Override
    public void deleteCursorValue() {
        StringBuilder sb = new StringBuilder(view.getCursorValue());
        // Removes the last character. Example: "123" becomes "12", and an empty input stays empty.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        view.setCursorValue(sb.toString());
    }


    @Override
    public void initBundleParams() {
        if (bundle != null) {
            int toPage = bundle.getInt("succ_to", -1);
            phoneNumber = bundle.getString("KEY_LOGIN_PHONE");
            password = bundle.getString("KEY_LOGIN_PASS");
            // The flow defaults to 0 when the key is missing.
            pageFrom = bundle.getInt("KEY_PAGE_FROM");
            // Logs the password only as a mask, or as an empty string when none was given.
            LogUtils.d(TAG, ">>>>> params receive - ", phoneNumber, ", ", StringUtils.isEmpty(password) ? "" : "******", ", ", pageFrom);
        }
    }

    @Override
    public void initPingbackParams(String value2, String value3, String rseat, String s, Boolean showToastOnSuccess, String value5) {
        this.showToastOnSuccess = showToastOnSuccess;
    }


    @Override
    public void setFromBack(boolean isFromBack) {
        // Writes into the shared bundle, so the flag travels with it to later fragments.
        if (bundle != null)
            bundle.putBoolean("KEY_LOGIN_BACK", isFromBack);
    }


    @Override
    public void loadVerifyCode() {
        // A call that arrives while a load is already pending is dropped.
        if (!canLoadCode) {
            return;
        }
        canLoadCode = false;
        // The old image is cleared and the progress bar is shown before the fetch starts.
        view.showImageCode(null);
        view.showCodeProgressbar();
        JM.postAsync(new Runnable() {
            @Override
            public void run() {
                // Built on the worker job. The image size comes from dimension resources, and the
                // channel code and device id are added as query parameters.
                String requestUrl = "https://passport.example/apis/register/vcode.action" +
                        "?height=" + (int) context.getResources().getDimension(R.dimen.dimen_40dp) +
                        "&width=" + (int) context.getResources().getDimension(R.dimen.dimen_92dp) +
                        "&static=0&agenttype=" + CommonDataProvider.getInstance().getChannelCode() +
                        "&QC005=" + CommonDataProvider.getInstance().getDeviceId();
                try {
                    if (handler == null || view == null) {
                        return;
                    }
                    ImageRequest request = new ImageRequest(requestUrl);
                    // Both caches are turned off, so each load asks the server for a fresh image.
                    request.setCacheInDisk(false);
                    request.setCacheInMemory(false);
                    ImageProviderApi.getImageProvider().loadImage(request, (Activity) null, new IImageCallbackV2() {

                        @Override
                        public void onSuccess(ImageRequest imageRequest, final Bitmap bitmap) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    view.hideCodeProgressbar();
                                    // A null bitmap falls back to the bundled default image, and
                                    // the null is logged.
                                    if (bitmap != null) {
                                        view.showImageCode(bitmap);
                                    } else {
                                        if (context != null) {
                                            view.showImageCode(BitmapFactory.decodeResource(context.getResources(), R.drawable.epg_verify_img_default));
                                        }
                                        LogUtils.e(TAG, ">>>>> verifycode bitmap is null");
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFailure(ImageRequest imageRequest, Exception e) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    view.hideCodeProgressbar();
                                    if (context != null) {
                                        view.showImageCode(BitmapFactory.decodeResource(context.getResources(), R.drawable.epg_verify_img_default));
                                    }
                                }
                            });
                        }
                    });
                    // Re-enabled as soon as the request is handed off, not when the image arrives.
                    // A later call can therefore start a new load while this one is still pending.
                    canLoadCode = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private void loginByPassword() {
        final String verifyCode = view.getCursorValue();
        // An empty code stops the login before any request is made.
        if (StringUtils.isEmpty(verifyCode)) {
            view.showErrorTips("验证码输入不得为空");
            return;
        }

        if (handler != null) {
            loggingIn = true;
            // Example: if the response arrives after 800 ms, loggingIn is already false and
            // nothing is shown. If it takes 2 s, the spinner appears with the loading text.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (loggingIn) {
                        view.setProgressBarText("全力加载中...");
                        view.showProgressBar();
                    }
                }
            }, 1500);
        }
        String agenttype = CommonDataProvider.getInstance().getChannelCode();

        BaseRequest request = RequestFactory.getRequest("https://passport.example/apis/reglogin/tv_login.action");
        request.setTag("login");
        request.addQueryParam("Content-Type", "application/json; charset=utf-8");
        request.setShouldSchedule(true);
        // The phone number is sent in the "email" field, and the password is RSA-encrypted with
        // the channel code.
        request.addBodyParam("email", phoneNumber);
        request.addBodyParam("passwd", SignUtils.getRsa(password, agenttype));
        request.addBodyParam("vcode", verifyCode);
        request.addBodyParam("agenttype", agenttype);
        request.addBodyParam("QC005", CommonDataProvider.getInstance().getDeviceId());
        request.addBodyParam("device_id", CommonDataProvider.getInstance().getDeviceId());
        request.addBodyParam("device_name", Build.MODEL);
        request.addBodyParam("port", "");
        request.addBodyParam("mac", DeviceUtils.getMacAddr());
        request.addBodyParam("imei", "");
        request.addBodyParam("hid", Build.HARDWARE);
        request.addBodyParam("fields", "userinfo,vip_info");
        request.addBodyParam("ptid", CommonDataProvider.getInstance().getProductName());
        request.addBodyParam("dfp", BabelPingbackConstant.fetchDeviceFingerprint(context));
        request.execute(new CallBack<ApiResultData>() {
            @Override
            public void onResponse(final ApiResultData apiResultData) {

                Log.d(TAG, "onResponse() called with: apiResultData = [" + apiResultData + "]");
                // On "A00000", the data string is parsed as JSON. Its authcookie is stored in
                // UserManager before loginWithSource is called.
                if (apiResultData != null && "A00000".equals(apiResultData.code)) {
                    String data = apiResultData.data;
                    JSONObject jsonObject = JSON.parseObject(data);
                    final String authCookie = jsonObject.getString("authcookie");
                    UserManager.getInstance().setAuthCookie(authCookie);
                    UserManager.getInstance().loginWithSource("silence_login");
                    if (handler != null)
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Steps on success, in order: the optional toast, clear the
                                // in-flight flag, hide progress, then leave for the user centre.
                                onLoginSuccess();
                                loggingIn = false;
                                view.hideProgressBar();
                                view.finishToUcenterActivity();
                            }
                        });
                } else if (handler != null && context != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            loggingIn = false;
                            // Every error response clears the entered code.
                            view.setCursorValue("");
                            view.hideProgressBar();
                            // Code P00810 shows a risk tip and does not reload the picture code.
                            // Any other error shows the server message, or the timeout tip when
                            // that is empty, and reloads the picture code.
                            if (apiResultData != null && "P00810".equals(apiResultData.code)) {
                                view.showErrorTips("账号存在风险，请使用短信验证码登录或手机扫码登录");
                            } else {
                                view.showErrorTips((apiResultData == null || StringUtils.isEmpty(apiResultData.msg)) ? LoginPhonePresenter2.getNetTimeoutTip() : apiResultData.msg);
                                loadVerifyCode();
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // A transport failure resets the progress state, shows the timeout tip and reloads
                // the picture code.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        loggingIn = false;
                        view.hideProgressBar();
                        view.showErrorTips(LoginPhonePresenter2.getNetTimeoutTip());
                        loadVerifyCode();
                    }
                });
            }
        });
    }


    private void switchToPhoneLogin() {
        // Marks the shared bundle as coming from the code page, adds the phone number and the SMS
        // flag, and passes that same bundle both as the fragment's arguments and to the view.
        setFromVerificationCode(true);
        Fragment fragment = new LoginPhoneFragment();
        bundle.putString("KEY_LOGIN_PHONE", phoneNumber);
        bundle.putBoolean("KEY_LOGIN_SMS", true);
        fragment.setArguments(bundle);
        view.switchToPhoneLoginFragment(fragment, bundle);
    }

    private void onLoginSuccess() {
        showSuccessToast();
    }


    private void setFromVerificationCode(boolean fromVerificationCode) {
        if (null != bundle)
            bundle.putBoolean("KEY_FROM_VERIFICATION_CODE", fromVerificationCode);
    }

    private void showSuccessToast() {
        // Unboxes the Boolean, so initPingbackParams must have set it.
        if (showToastOnSuccess) {
            ToastUtil.showLongToast("登录成功!");
        }
    }

}
