/*
 * Shows a full-screen login dialog with a QR code that carries a login token, then polls the
 * server every second until the token is used, expires or the check fails. onCreate picks a
 * layout, sizes the window, binds views, and loads a token from UserLoginHelper's cached jump path
 * or, failing that, from the server. showQrCode draws the code on the main thread and restarts a
 * single-thread polling executor that reads the qrCodeContent field on each tick. A poll result
 * either logs the user in and dismisses, requests a fresh token, or dismisses; dismiss sets the
 * volatile dismissed flag and shuts the executor down. Pingbacks record the page view, close
 * clicks and back presses.
 */
package com.bralazo.wonderland.lib.share.uicomponent.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlelor.video.lib.share.common.widget.GalaCompatAlertDialog;
import com.norlelor.video.utils.QRUtils;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.LoginDataRequestApi;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserLoginHelper;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserLoginModel;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;
import com.bralazo.wonderland.lib.share.basic.model.http.CommonUser;
import com.bralazo.wonderland.lib.share.basic.model.http.LoginResultBean;
import com.bralazo.wonderland.lib.share.basic.model.http.User;
import com.bralazo.wonderland.lib.share.basic.model.http.UserData;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.PingbackUtil;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelPingback;
import com.bralazo.wonderland.lib.share.basic.modules.router.jump.JumpAction;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 小奇登录遮罩
 */
public class ChildLoginDialog extends GalaCompatAlertDialog {

    private static final String TAG = "ChildLoginDialog";
    /**
     * Page name shared by every pingback below; the two click constants name the close action and
     * its source.
     */
    private static final String BABEL_LOGIN_SHOW = "qygkids_loginapk";
    private static final String BABEL_LOGIN_CLICK = "loginapk_close";
    private static final String BABEL_SOURCE_CANCEL = "loginapk_close";

    private ImageView qrCodeView;
    private ImageView scanLineView;
    private FrameLayout rootView;
    private TextView privacyTextView;
    private TextView dismissTextView;

    /**
     * Set only by the model constructor, like loginApi and context; onCreate reads its show type
     * and showQrCode its jump map.
     */
    private UserLoginModel loginModel;
    private LoginDataRequestApi loginApi;
    private Context context;
    /**
     * Token currently encoded in the QR image; the polling task reads this field on every tick, so
     * the newest shown token is the one later polls check.
     */
    private String qrCodeContent;

    /**
     * Single-thread scheduler for polling, replaced on every showQrCode call and shut down in
     * dismiss.
     */
    private ScheduledThreadPoolExecutor refreshExecutor;
    /**
     * Written by dismiss and read in the token callback, which may run on another thread, hence
     * volatile.
     */
    private volatile boolean dismissed;

    public ChildLoginDialog(Context context, int theme) {
        super(context, theme);
    }

    public ChildLoginDialog(Context context, UserLoginModel loginModel) {
        this(context, R.style.xiaoqi_dialog);
        this.context = context;
        this.loginApi = new LoginDataRequestApi();
        this.loginModel = loginModel;
    }

    /**
     * 轮询扫码登录结果
     *
     * @param userToken 扫码登录Token
     */
    private void pollLoginResult(String userToken) {
        loginApi.checkTokenLogin(userToken, new LoginDataRequestApi.LoginResultCallback() {
            @Override
            public void onResult(LoginResultBean loginResult) {
                // A null result or a missing code is ignored, leaving the next tick to ask again.
                if (loginResult == null) {
                    return;
                }

                String resultCode = loginResult.getCode();
                if (StringUtils2.isEmpty(resultCode)) {
                    return;
                }

                if (!resultCode.equals("A00001")) {
                    LogUtils2.infoArgs(TAG, "login resultCode: ", resultCode);
                }
                // On A00000 the result becomes UserData for UserManager, and the cached jump path
                // is cleared so the next dialog fetches a new token instead of reusing this one.
                // Codes matched by none of these branches do nothing, and the next tick polls
                // again.
                if (resultCode.equals("A00000")) {
                    //获取登录信息成功
                    UserData userData;
                    // convertToUserData throws NullPointerException when the result lacks data or
                    // user info; returning here skips both login and dismiss, so polling keeps
                    // running.
                    try {
                        userData = convertToUserData(loginResult);
                    } catch (NullPointerException e) {
                        LogUtils2.error(TAG, "parse loginResult failed " + e.getMessage());
                        return;
                    }
                    if (userData != null) {
                        UserManager.getInstance().loginByApkAsync(userData);
                    }

                    UserLoginHelper.getInstance().setJumpPath(null);
                    dismiss();
                } else if (resultCode.equals("P00501")) {
                    //二维码过期，重新生成二维码
                    LogUtils2.info(TAG, "update qrcode");
                    // The new token ends up in showQrCode, which replaces the image and restarts
                    // polling with it.
                    fetchQrCodeFromServer();
                } else if (resultCode.equals("P01005")) {
                    //二维码被使用，直接消失
                    LogUtils2.info(TAG, "qrcode is used");
                    // Cleared for the same reason as on success, but nobody is logged in.
                    UserLoginHelper.getInstance().setJumpPath(null);
                    dismiss();
                }
            }

            @Override
            public void onFail() {
                LogUtils2.error(TAG, "Login failed");
                // Dismisses only while the owning Activity is alive; isDestroyed needs API 17, so
                // older devices dismiss at once. With a non-Activity context nothing happens and
                // polling goes on.
                try {
                    if (context instanceof Activity) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                                dismiss();
                            }
                        } else {
                            dismiss();
                        }
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void loadQrCode() {
        //获取二维码内容
        String qrCodeContent = UserLoginHelper.getInstance().getJumpPath();
        if (!StringUtils2.isEmpty(qrCodeContent)) {
            //有缓存的二维码，直接显示
            showQrCode(qrCodeContent);
        } else {
            //没有缓存的二维码，从服务端获取最新二维码
            fetchQrCodeFromServer();
        }
    }

    private void fetchQrCodeFromServer() {
        LogUtils2.info(TAG, "getQrCodeContentFromServer");
        // The token is cached before the dismissed check, so a reply arriving after dismissal is
        // still kept for the next dialog. On failure no code is shown and polling never starts.
        loginApi.requestLoginToken(new LoginDataRequestApi.LoginTokenCallback() {
            @Override
            public void onSuccess(String qrCodeContent) {
                UserLoginHelper.getInstance().setJumpPath(qrCodeContent);
                if (dismissed) {
                    return;
                }
                showQrCode(qrCodeContent);
            }

            @Override
            public void onFail() {
            }
        });
    }

    private void initViews() {
        qrCodeView = (ImageView) findViewById(R.id.login_qr_code);
        scanLineView = (ImageView) findViewById(R.id.scan_line);
        rootView = (FrameLayout) findViewById(R.id.root_view);
        privacyTextView = (TextView) findViewById(R.id.tv_jump_privacy);
        dismissTextView = (TextView) findViewById(R.id.tv_dismiss_dialog);
        // Gives the close button initial focus so key navigation starts there.
        dismissTextView.requestFocus();
        // 设置点击监听
        privacyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpAction.openWebPageByType(context, 2, -1);
            }
        });

        dismissTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击关闭
                PingbackUtil.sendClickMsg(BABEL_LOGIN_SHOW, BABEL_LOGIN_CLICK, "loginapk_close1");
                BabelPingback.sendClick(BABEL_LOGIN_SHOW, BABEL_LOGIN_CLICK, "loginapk_close1");
                dismiss();
            }
        });
        // Page-view pingbacks go out once per onCreate, through both reporting paths.
        PingbackUtil.sendRpageMsg(BABEL_LOGIN_SHOW);
        BabelPingback.sendRpageByName(BABEL_LOGIN_SHOW);
    }

    private void initWindow() {
        Window window = getWindow();
        if (window == null) {
            LogUtils2.warn(TAG, "initWindow, current window is null");
            return;
        }

        // Stretches the dialog window to fill the screen; the attributes read next are written
        // back unchanged.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams params = getWindow().getAttributes();

        window.setAttributes(params);
    }

    private void showQrCode(final String qrCodeContent) {
        LogUtils2.infoArgs(TAG, "showQrCode ", qrCodeContent);
        this.qrCodeContent = qrCodeContent;

        // The login URL is the base address plus ?token= and the token; a login_babel_s value from
        // the model's jump map is appended as is, so any separator must be part of it, e.g. token
        // abc and value &s=1 give ...?token=abc&s=1.
        StringBuilder qrCodeBuilder = new StringBuilder("https://cms.example/common/kids/user/login.html");
        qrCodeBuilder.append("?token=").append(qrCodeContent);
        if (loginModel != null && loginModel.getJumpH5Map() != null
                && loginModel.getJumpH5Map().containsKey("login_babel_s")) {
            qrCodeBuilder.append(loginModel.getJumpH5Map().get("login_babel_s"));
        }

        // The bitmap is built on the calling thread, which may be the token callback's, and only
        // the ImageView update is posted to the main looper, where views may be touched.
        final Bitmap qrBitmap = QRUtils.createQRImage(qrCodeBuilder.toString());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                qrCodeView.setImageBitmap(qrBitmap);
            }
        });
        startPolling();
    }

    private void startPolling() {
        // Shutting the old executor down cancels its periodic task, so only one polling loop runs
        // at a time.
        if (refreshExecutor != null && !refreshExecutor.isShutdown()) {
            refreshExecutor.shutdown();
        }

        // DiscardPolicy silently drops tasks submitted after shutdown; the task starts at once and
        // repeats every 1000 ms.
        refreshExecutor = new ScheduledThreadPoolExecutor(1, new ThreadPoolExecutor.DiscardPolicy());
        refreshExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                pollLoginResult(qrCodeContent);
            }
        }, 0, 1000, TimeUnit.MILLISECONDS);
    }

    @Override
    public void dismiss() {
        // Set first so token replies already in flight skip showQrCode.
        dismissed = true;
        // super.dismiss may throw once the host Activity is gone; both catch branches only log, so
        // the executor below is still shut down.
        try {
            super.dismiss();
        } catch (IllegalArgumentException e) {
            LogUtils2.info(TAG, "IllegalArgumentException, activity destroyed");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (refreshExecutor != null && !refreshExecutor.isShutdown()) {
            refreshExecutor.shutdown();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Menu key events, both down and up, are consumed and never reach the dialog's views or
        // default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Builds a fresh UserData, User and CommonUser tree, copying the auth cookie from the result
     * data and profile fields from its user info; the numeric gender is stored as a string, e.g. 1
     * becomes "1". A null data or user info throws NullPointerException, which pollLoginResult
     * catches.
     */
    private UserData convertToUserData(LoginResultBean loginResult) {
        UserData userData = new UserData();
        userData.code = loginResult.getCode();
        userData.data = new User();
        userData.data.userinfo = new CommonUser();
        CommonUser commonUser = userData.data.userinfo;
        LoginResultBean.Data.Userinfo resultUser = loginResult.getData().getUserinfo();

        commonUser.authCookie = loginResult.getData().getAuthcookie();
        commonUser.icon = resultUser.getIcon();
        commonUser.accountType = resultUser.getAccountType();
        commonUser.area_code = resultUser.getArea_code();
        commonUser.email = resultUser.getEmail();
        commonUser.gender = String.valueOf(resultUser.getGender());
        commonUser.jointime = resultUser.getJointime();
        commonUser.nickname = resultUser.getNickname();
        commonUser.phone = resultUser.getPhone();
        commonUser.uid = resultUser.getUid();
        commonUser.pwdScore = resultUser.getPwdScore();
        commonUser.pru = resultUser.getPru_str();
        commonUser.suid = resultUser.getSuid();
        return userData;
    }

    @Override
    public void onBackPressed() {
        // The platform handling runs first, then the close pingbacks are sent on every back press.
        super.onBackPressed();
        //点击返回键
        PingbackUtil.sendClickMsg(BABEL_LOGIN_SHOW, BABEL_LOGIN_CLICK, BABEL_SOURCE_CANCEL);
        BabelPingback.sendClick(BABEL_LOGIN_SHOW, BABEL_LOGIN_CLICK, BABEL_SOURCE_CANCEL);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout depends on the model's show type, so loginModel must be non-null here.
        // initViews binds the views that showQrCode writes to, so loadQrCode has to come last.
        if (loginModel.getShowType() == UserLoginHelper.LoginShowType.TYPE_DIALOG_LIMIT_FREE) {
            setContentView(R.layout.share_global_dialog_child_login_simple);
        } else {
            setContentView(R.layout.share_global_dialog_child_login);
        }
        initWindow();
        initViews();
        loadQrCode();
    }

    @Override
    protected void onStart() {
        LogUtils2.debug(TAG, "child login dialog start.");
        super.onStart();
    }

    @Override
    protected void onStop() {
        LogUtils2.debug(TAG, "child login dialog stop.");
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus change. The scan line slides from rootView's top offset to its
        // bottom offset over 2000 ms, once, and is hidden at the end; with top 0 and bottom 720 it
        // moves 720 px down while the x offset stays at left.
        int[] location = new int[2];
        rootView.getLocationOnScreen(location);
        float left = rootView.getLeft();
        rootView.getRight();
        float top = rootView.getTop();
        float bottom = rootView.getBottom();
        TranslateAnimation translateAnimation = new TranslateAnimation(left, left, top, bottom);
        translateAnimation.setDuration(2000);//设置动画持续时间
        translateAnimation.setRepeatCount(0);//设置重复次数
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                scanLineView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        scanLineView.setAnimation(translateAnimation);
        scanLineView.startAnimation(translateAnimation);
    }
}
