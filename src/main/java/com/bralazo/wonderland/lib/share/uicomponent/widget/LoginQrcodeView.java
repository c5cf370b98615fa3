/*
 * Shows a QR code for signing in or for a VIP page, and polls the account service until the scan
 * is resolved. showQrCode makes the view visible. In login mode it reuses the token stored in
 * UserLoginHelper or asks the server for a new one. showLoginQrCode encodes that token into a
 * bitmap, posts it to the main thread and starts a once-per-second poll unless VIP mode is on or a
 * user is already logged in. In VIP mode the code carries the current auth cookie and a poll every
 * three seconds calls checkVip. Both polls share pollCount and are shut down by
 * stopLoginStateRequestThread.
 */
package com.bralazo.wonderland.lib.share.uicomponent.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norlelor.video.utils.QRUtils;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.LoginDataRequestApi;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserLoginHelper;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;
import com.bralazo.wonderland.lib.share.basic.model.http.CommonUser;
import com.bralazo.wonderland.lib.share.basic.model.http.LoginResultBean;
import com.bralazo.wonderland.lib.share.basic.model.http.User;
import com.bralazo.wonderland.lib.share.basic.model.http.UserData;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class LoginQrcodeView extends LinearLayout {
    /**
     * The token shown in the current code; the login poll reads it on every tick.
     */
    private String qrToken;
    private LoginDataRequestApi loginApi;
    private ImageView qrImageView;
    /**
     * Width and height passed to createQRImage; setWidHei affects only codes generated after it is
     * called.
     */
    private int qrWidth = 450;
    private int qrHeight = 450;
    /**
     * Appended verbatim after the token parameter, so it must carry its own separator.
     */
    private String urlSuffix = "";
    private QrCodeListener qrCodeListener;
    private ScheduledThreadPoolExecutor loginPollExecutor;
    private ScheduledThreadPoolExecutor vipPollExecutor;
    /**
     * Reset only in showLoginQrCode and incremented by whichever poll is running. At 200 ticks the
     * login poll has run for about 200 s, and the VIP poll for about 600 s.
     */
    private int pollCount;
    private boolean vipMode;


    /**
     * The view starts hidden and creates its own request API, so it is ready before showQrCode is
     * called.
     */
    public LoginQrcodeView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        loginApi = new LoginDataRequestApi();
        initView(context);
    }

    /**
     * The token is saved in UserLoginHelper so a later showQrCode reuses it. onFail is empty, so
     * the view stays visible with whatever image it had.
     */
    private void getQrCodeTokenFromServer() {
        LogUtils2.info("LoginQrcodeView", "getQrCodeContentFromServer");
        loginApi.requestLoginToken(new LoginDataRequestApi.LoginTokenCallback() {
            @Override
            public void onSuccess(String token) {
                UserLoginHelper.getInstance().setJumpPath(token);
                showLoginQrCode(token);
            }
            @Override
            public void onFail() {
            }
        });
    }

    /**
     * Copies the nested result into a fresh UserData. A missing data or userinfo object throws
     * NullPointerException, which checkLoginState catches. Gender is stored as its String.valueOf
     * text.
     */
    private UserData parseLoginResult(LoginResultBean loginResult) {
        UserData userData = new UserData();
        userData.code = loginResult.getCode();
        userData.data = new User();
        userData.data.userinfo = new CommonUser();
        CommonUser userInfo = userData.data.userinfo;
        LoginResultBean.Data.Userinfo user = loginResult.getData().getUserinfo();
        userInfo.authCookie = loginResult.getData().getAuthcookie();
        userInfo.icon = user.getIcon();
        userInfo.accountType = user.getAccountType();
        userInfo.area_code = user.getArea_code();
        userInfo.email = user.getEmail();
        userInfo.gender = String.valueOf(user.getGender());
        userInfo.jointime = user.getJointime();
        userInfo.nickname = user.getNickname();
        userInfo.phone = user.getPhone();
        userInfo.uid = user.getUid();
        userInfo.pwdScore = user.getPwdScore();
        userInfo.pru = user.getPru_str();
        userInfo.suid = user.getSuid();
        return userData;
    }


    /**
     * Runs on each login-poll tick. A null result or an empty code returns early, so polling
     * simply continues to the next tick.
     */
    private void checkLoginState(String token){
        loginApi.checkTokenLogin(token, new LoginDataRequestApi.LoginResultCallback() {
            @Override
            public void onResult(LoginResultBean loginResult) {
                if(loginResult == null) {
                    return;
                }
                String resultCode = loginResult.getCode();
                if(StringUtils2.isEmpty(resultCode)) {
                    return;
                }
                // Every code except this one is logged, so steady polling does not flood the log
                // with that code.
                if(!resultCode.equals("A00001")) {
                    LogUtils2.infoArgs("LoginQrcodeView", "login resultCode: " , resultCode);
                }
                // On this code the account is logged in asynchronously, then the view hides. The
                // stored token is cleared so the next showQrCode fetches a new one, and both polls
                // are stopped.
                if(resultCode.equals("A00000")) {
                    LogUtils2.infoArgs("LoginQrcodeView", "login loginResult success: ", resultCode);
                    UserData userData = null;
                    // A parse failure returns before hiding or stopping, so the poll keeps
                    // checking the same token.
                    try {
                        userData = parseLoginResult(loginResult);
                    }catch (NullPointerException e) {
                        LogUtils2.error("LoginQrcodeView", "parse loginResult failed " + e.getMessage());
                        return;
                    }
                    if(userData != null) {
                        UserManager.getInstance().loginByApkAsync(userData);
                    }

                    //隐藏二维码view
                    hideQrCode();

                    //清空token
                    UserLoginHelper.getInstance().setJumpPath(null);

                    //停止请求
                    stopLoginStateRequestThread();
                }else if(resultCode.equals("P00501")) {
                    // A visible view fetches a new token; showLoginQrCode then resets pollCount
                    // and restarts the login poll. A hidden view just stops polling.
                    LogUtils2.info("LoginQrcodeView", "need Refresh qr, visibility is " + getVisibility());
                    if(getVisibility() == View.VISIBLE) {
                        getQrCodeTokenFromServer();
                    } else {
                        //停止请求
                        stopLoginStateRequestThread();
                    }
                }else if(resultCode.equals("P01005")) {//二维码已经被消费
                    // Hides the view and clears the stored token so the next showQrCode requests a
                    // new code.
                    LogUtils2.info("LoginQrcodeView", "qrcode is used");
                    //隐藏二维码view
                    hideQrCode();

                    //清空token
                    UserLoginHelper.getInstance().setJumpPath(null);
                }
            }

            // Posted to the main thread because the callback may run off it. Unlike hideQrCode,
            // this path does not call qrCodeListener.onHide.
            @Override
            public void onFail() {
                LogUtils2.error("LoginQrcodeView", "Login failed");
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setVisibility(View.INVISIBLE);
                    }
                });
            }
        });


    }

    /**
     * Callers include the poll threads and request callbacks, so the visibility change and the
     * listener call are posted to the main looper.
     */
    private void hideQrCode() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                setVisibility(View.INVISIBLE);
                if(qrCodeListener != null) {
                    qrCodeListener.onHide();
                }
            }
        });
    }

    /**
     * The view stays invisible until showQrCode is called.
     */
    private void initView(Context context) {
        setVisibility(View.INVISIBLE);
        LayoutInflater.from(context).inflate(R.layout.share_global_qrcode_view, this);
        qrImageView = (ImageView) findViewById(R.id.qr_code_iv);
    }

    /**
     * The bitmap is built on the calling thread and only setImageBitmap is posted to the main
     * thread. The VIP poll starts only when vipMode is set and a user is logged in.
     */
    private void showVipQrCode() {
        LogUtils2.info("LoginQrcodeView", "showJumpVipQrCode ");
        String url = "https://cms.service.example/common/app/user/login.html?toPay=true&authCookie=" + UserManager.getInstance().getAuthCookie();
        Bitmap qrcode = QRUtils.createQRImage(url, qrWidth, qrHeight);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                qrImageView.setImageBitmap(qrcode);
            }
        });

        if(!vipMode || !UserManager.getInstance().isLoggedIn()) {
            return;
        }
        startVipCheck();

    }

    /**
     * Stores the token and resets pollCount before encoding. The encoded text is the login page
     * with the token parameter, followed by urlSuffix when it is non-empty.
     */
    private void showLoginQrCode(String token) {
        LogUtils2.infoArgs("LoginQrcodeView", "showLoginQrCode ", token);
        qrToken = token;
        pollCount = 0;
        StringBuilder builder = new StringBuilder();
        builder.append("https://cms.service.example/common/app/user/login.html");
        builder.append("?token=").append(token);
         if(!StringUtils2.isEmpty(urlSuffix)) {
             builder.append(urlSuffix);
         }
        Bitmap qrcode = QRUtils.createQRImage(builder.toString(), qrWidth, qrHeight);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                qrImageView.setImageBitmap(qrcode);
            }
        });

        // Skips polling in VIP mode, or when someone is already logged in, because there is
        // nothing to wait for.
        if(vipMode || UserManager.getInstance().isLoggedIn()) {
            return;
        }
        startLoginPolling();
    }

    /**
     * Existing polls are shut down first, so only one executor is active. DiscardPolicy drops
     * tasks submitted after shutdown instead of throwing.
     */
    private void startVipCheck() {
        LogUtils2.info("LoginQrcodeView", "startCheckVipThread");
        stopLoginStateRequestThread();
        vipPollExecutor = new ScheduledThreadPoolExecutor(1, new ThreadPoolExecutor.DiscardPolicy());
        vipPollExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                pollCount++;
                // shutdown lets the current run finish, so checkVip still runs on the 200th tick.
                // The executor cancels the periodic task after shutdown, so no later ticks run.
                if(pollCount == 200) {
                    LogUtils2.info("LoginQrcodeView", "stopLoginStateRequestThread1");
                    stopLoginStateRequestThread();
                }
                UserManager.getInstance().checkVip();
            }
        }, 0, 3000, TimeUnit.MILLISECONDS);
    }

    /**
     * Same structure as startVipCheck, but ticks every second and checks the token instead of VIP
     * state.
     */
    private void startLoginPolling() {
        LogUtils2.info("LoginQrcodeView", "startLoginStateRequestThread");

        stopLoginStateRequestThread();
        loginPollExecutor = new ScheduledThreadPoolExecutor(1, new ThreadPoolExecutor.DiscardPolicy());
        loginPollExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                pollCount++;
                if(pollCount == 200) {
                    LogUtils2.info("LoginQrcodeView", "stopLoginStateRequestThread1");
                    stopLoginStateRequestThread();
                }
                // If a login happens some other way while the code is shown, the view hides and
                // polling stops without querying the token.
                if(UserManager.getInstance().isLoggedIn() && !vipMode) {
                    hideQrCode();
                    stopLoginStateRequestThread();
                    return;
                }

                checkLoginState(qrToken);
            }
        }, 0, 1000, TimeUnit.MILLISECONDS);
    }

    public void setQrCodeListener(QrCodeListener listener) {
        qrCodeListener = listener;
    }

    public void setUrlFrom(String from) {
        urlSuffix = from;
    }

    public void setWidHei(int wid,int hei){
        qrWidth = wid;
        qrHeight = hei;
        LogUtils2.info("LoginQrcodeView", "setWidHei QRWid: " + wid + " QRHei: " + hei);
    }

    /**
     * vipMode is set before anything else because the show methods and the polls read it to decide
     * whether to start or continue polling.
     */
    public void showQrCode(boolean vip) {
        vipMode = vip;
        setVisibility(View.VISIBLE);

        if(!vipMode) {
            String path = UserLoginHelper.getInstance().getJumpPath();
            if(!StringUtils2.isEmpty(path)) {
                showLoginQrCode(path);
            }else {
                getQrCodeTokenFromServer();
            }
        }else {
            showVipQrCode();
        }
    }

    /**
     * shutdown does not interrupt a tick already running. The isShutdown checks make repeated
     * calls harmless. The fields are kept, and the start methods replace them.
     */
    public void stopLoginStateRequestThread() {
        if (loginPollExecutor != null && !loginPollExecutor.isShutdown()) {
            loginPollExecutor.shutdown();
        }
        if (vipPollExecutor != null && !vipPollExecutor.isShutdown()) {
            vipPollExecutor.shutdown();
        }

    }

    /**
     * Called on the main thread from hideQrCode after the view has been made invisible.
     */
    public interface QrCodeListener {
        void onHide();
    }
}
