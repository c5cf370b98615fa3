/*
 * Shows a full-screen QR code for a URL built on a dynamically configured base, then keeps
 * checking its status until the scan is resolved. For a logged-in user, the QR carries the auth
 * cookie and a freshly requested opt key. Otherwise it carries a login token, either cached in
 * UserLoginHelper's jump path or fetched anew. The URL is shortened when possible, encoded to a
 * bitmap on a background thread, and posted to the image view. For a logged-out user, a
 * single-thread executor then checks the token every second until some result dismisses the
 * dialog, which stops the polling.
 */
package com.bralazo.wonderland.lib.share.uicomponent.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.task.GalaTask;
import com.norlelor.tvapi.retrofit.CallBack;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.widget.GalaCompatAlertDialog;
import com.norlelor.video.utils.QRUtils;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.basic.datamanager.CommonDataProvider;
import com.bralazo.wonderland.lib.share.basic.datamanager.dynamic.DynamicDataManager;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.LoginDataRequestApi;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserLoginHelper;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;
import com.bralazo.wonderland.lib.share.basic.model.http.ApiResultData;
import com.bralazo.wonderland.lib.share.basic.model.http.LoginResultBean;
import com.bralazo.wonderland.lib.share.basic.model.http.UserData;
import com.bralazo.wonderland.lib.share.basic.modules.bus.EventBusImpl;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelPingback;
import com.bralazo.wonderland.lib.share.fragment.TinyUrlApi;
import com.bralazo.wonderland.lib.share.request.BaseRequest;
import com.bralazo.wonderland.lib.share.request.RequestFactory;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class QrLoginDialog extends GalaCompatAlertDialog {
    private ImageView qrCodeImage;
    private LoginDataRequestApi loginService;
    private String pingbackPage = "";
    /**
     * Replaced on each startPolling; dismiss shuts down whichever instance is current. With
     * DiscardPolicy, tasks offered after shutdown are silently dropped instead of throwing.
     */
    private ScheduledThreadPoolExecutor pollExecutor;

    public QrLoginDialog(Context mContext, String pingbackPage) {
        this(mContext, R.style.video_des_dialog);
        // Page name sent with the block pingback in show. The empty default stays only when the
        // protected constructor is used.
        this.pingbackPage = pingbackPage;
    }

    protected QrLoginDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void show() {
        super.show();
        BabelPingback.sendBlock(pingbackPage, "qygkids_QRcode");
    }

    @Override
    public void dismiss() {
        if (pollExecutor != null && !pollExecutor.isShutdown()) {
            pollExecutor.shutdown();
        }
        // Posted on every dismissal, whatever the login outcome. It comes after the executor
        // shutdown, so no new poll tick starts once this runs.
        EventBusImpl.getDefault().postStickyName("edu_vip_success_event");
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edu_purchase_dialog_layout);
        initWindow();
        initViews();
    }

    private void initViews() {
        qrCodeImage = findViewById(R.id.edu_qr_code);
        loginService = new LoginDataRequestApi();
        pollExecutor = new ScheduledThreadPoolExecutor(1, new ThreadPoolExecutor.DiscardPolicy());

        // The logged-in branch never polls, because showQrBitmap starts polling only for
        // logged-out users.
        if (UserManager.getInstance().isLoggedIn()) {
            requestOptKey();
        } else {
            startLoginFlow();
        }
    }

    private void startLoginFlow() {
        String token = UserLoginHelper.getInstance().getJumpPath();
        // A token already cached in the jump path is reused. Only an empty one leads to a network
        // request for a new token.
        if (StringUtils.isEmpty(token)) {
            fetchLoginToken();
        } else {
            loadQrWithToken(token);
        }
    }

    private void requestOptKey() {
        String channel = CommonDataProvider.getInstance().getChannelCode();

        HashMap<String, String> body = new HashMap<>();
        body.put("authcookie", UserManager.getInstance().getAuthCookie());
        body.put("agenttype", channel);
        body.put("ptid", CommonDataProvider.getInstance().getProductName());
        body.put("qyid", CommonDataProvider.getInstance().getDeviceId());

        String url = "https://passport.example/apis/user/generate_opt.action";
        BaseRequest mRequest = RequestFactory.getRequest(url);
        mRequest.setTag("login");
        mRequest.addQueryParam("Content-Type", "application/json; charset=utf-8");
        mRequest.setShouldSchedule(true);
        mRequest.addBodyParams(body);
        mRequest.execute(new CallBack<ApiResultData>() {
            @Override
            public void onResponse(ApiResultData apiResultData) {
                Log.d("EduPurchaseDialog", "onResponse() called with: apiResultData = [" + apiResultData + "]");
                // Only the response code A00000 is accepted. Any other code, a null result, or
                // onFailure leaves the QR image empty.
                if (apiResultData != null && "A00000".equals(apiResultData.code)) {
                    String optKey = JSON.parseObject(apiResultData.data).getString("opt_key");
                    loadQrWithOptKey(optKey);
                    Log.d("EduPurchaseDialog", "opt_key = " + optKey);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
            }
        });
    }

    private void loadQrWithOptKey(String key) {
        String baseUrl = DynamicDataManager.getInstance().getZhishiBuyUrl();
        String param = UserManager.getInstance().getAuthCookie();
        // Picks the separator so either base works: "buy" becomes "buy?P00001=c&optKey=k", and
        // "buy?x=1" becomes "buy?x=1&P00001=c&optKey=k". Values are appended as they are, without
        // encoding.
        String splitChar = baseUrl.contains("?") ? "&" : "?";

        StringBuilder builder = new StringBuilder();
        builder.append(baseUrl).append(splitChar).append("P00001=").append(param).append("&").append("optKey=").append(key);

        String url = builder.toString();
        loadQrImage(this, url);
    }

    private void loadQrWithToken(String token) {
        String baseUrl = DynamicDataManager.getInstance().getZhishiBuyUrl();
        String splitChar = baseUrl.contains("?") ? "&" : "?";

        StringBuilder builder = new StringBuilder();
        // Uses the same separator rule as loadQrWithOptKey, with only the token attached. For
        // example, "buy" with token t1 gives "buy?token=t1".
        builder.append(baseUrl).append(splitChar).append("token=").append(token);

        String url = builder.toString();
        loadQrImage(this, url);
    }

    private static void loadQrImage(QrLoginDialog dialog, String url) {
        LogUtils2.d("EduPurchaseDialog", "loadQRImage: ", url);
        // Prefers the short URL from TinyUrlApi, since a shorter text gives a less dense QR code.
        TinyUrlApi.requestShortUrl(url, new CallBack<String>() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    JSONObject jObj = (JSONObject) JSON.parse(response);
                    if (jObj != null && jObj.containsKey("tinyurl")) {
                        String shortUrl = jObj.getString("tinyurl");
                        generateQrImage(dialog, shortUrl);
                    } else {
                        // A reply without tinyurl, like an empty reply, goes through onFailure.
                        // That way the full URL is encoded and a QR is still drawn.
                        this.onFailure(null);
                    }
                } else {
                    this.onFailure(null);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                generateQrImage(dialog, url);
            }
        });
    }

    private static void generateQrImage(QrLoginDialog dialog, final String url) {
        // Only a weak reference goes into the background task, so a dialog released in the
        // meantime can be collected and the bitmap is dropped.
        final WeakReference<QrLoginDialog> weakReference = new WeakReference<>(dialog);
        GalaTask.runBackground(new Runnable() {
            @Override
            public void run() {
                // Encoding runs off the main thread; the bitmap goes back through showQrBitmap,
                // which posts to the view.
                Bitmap bitmap = QRUtils.createQRImage(url);
                LogUtils2.debug("EduPurchaseDialog", "run: got bitmap: " + bitmap.getWidth() + "," + bitmap.getHeight());

                QrLoginDialog targetDialog = weakReference.get();
                if (targetDialog == null) {
                    LogUtils2.warn("EduPurchaseDialog", "run: dialog is null");
                    return;
                }
                targetDialog.showQrBitmap(bitmap);
            }
        });
    }

    private void showQrBitmap(final Bitmap bitmap) {
        if (qrCodeImage != null) {
            // post moves the update onto the view's UI thread. There isShowing is checked, because
            // the dialog may have been dismissed while the bitmap was being encoded.
            qrCodeImage.post(new Runnable() {
                @Override
                public void run() {
                    if (!isShowing()) {
                        LogUtils2.debug("EduPurchaseDialog", "onQRCodeImageLoadedMainThread: dialog is not showing");
                        return;
                    }

                    qrCodeImage.setImageBitmap(bitmap);
                    // Polling starts each time a new QR is set for a logged-out user. startPolling
                    // replaces any earlier executor, so a refreshed QR does not leave two pollers
                    // running.
                    if (!UserManager.getInstance().isLoggedIn()) {
                        startPolling();
                    }

                    LogUtils2.debug("EduPurchaseDialog", "onQRCodeImageLoadedMainThread: set QRCode image done");
                }
            });
        }
    }

    private void fetchLoginToken() {
        loginService.requestLoginToken(new LoginDataRequestApi.LoginTokenCallback() {
            // A failed token request leaves the dialog open, with no QR and no polling.
            @Override
            public void onFail() {

            }

            @Override
            public void onSuccess(String token) {
                // Stored before loading, because the poller reads the jump path on every tick and
                // so checks this token.
                UserLoginHelper.getInstance().setJumpPath(token);
                loadQrWithToken(token);
            }
        });
    }

    /**
     * Turns the status reply for a token into an action. A00000 logs in with the converted user
     * data, clears the cached token and dismisses. P00501 fetches a new token, which draws a new
     * QR and restarts polling. A00001 waits for the next tick. Any other code, an empty code, a
     * null result or a failed request dismisses.
     */
    private void pollLoginResult(final String token) {
        loginService.checkTokenLogin(token, new LoginDataRequestApi.LoginResultCallback() {
            @Override
            public void onFail() {
                dismiss();
            }

            @Override
            public void onResult(LoginResultBean loginResult) {
                if (loginResult == null) {
                    this.onFail();
                    return;
                }

                String code = loginResult.getCode();
                if (StringUtils.isEmpty(code)) {
                    this.onFail();
                    return;
                }

                // Starts at -1, so any code not listed falls to the default branch and dismisses.
                int resultCode = -1;
                switch (code) {
                    case "A00000":
                        resultCode = 0;
                        break;
                    case "P00501":
                        resultCode = 1;
                        break;
                    case "A00001":
                        resultCode = 2;
                        break;
                    default:
                }

                switch (resultCode) {
                    case 0:
                        UserData userData;
                        // A NullPointerException during conversion is handled like a failed check,
                        // so the dialog is dismissed.
                        try {
                            userData = loginService.convertLoginResult(loginResult);
                        } catch (NullPointerException e) {
                            LogUtils2.error("EduPurchaseDialog", "parse loginResult failed " + e.getMessage());
                            this.onFail();
                            return;
                        }

                        if (userData != null) {
                            UserManager.getInstance().loginByApkAsync(userData);
                        }

                        // Cleared so that a later dialog requests a fresh token instead of reusing
                        // this one.
                        UserLoginHelper.getInstance().setJumpPath(null);
                        dismiss();
                        break;
                    case 1:
                        fetchLoginToken();
                        break;
                    case 2:
                        break;
                    default:
                        dismiss();
                }
            }
        });
    }

    private void startPolling() {
        if (pollExecutor != null && !pollExecutor.isShutdown()) {
            // Shutting down the previous executor first keeps a single poller alive; a tick
            // already running on it still finishes.
            pollExecutor.shutdown();
        }

        pollExecutor = new ScheduledThreadPoolExecutor(1, new ThreadPoolExecutor.DiscardPolicy());
        // The first check runs at once, then at a fixed rate of one per 1000 ms. If a tick throws,
        // later ticks on this executor are suppressed.
        pollExecutor.scheduleAtFixedRate(new Runnable() {
                                             @Override
                                             public void run() {
                                                 // The token is read fresh on every tick, so a token
                                                 // replaced after P00501 is used without
                                                 // rescheduling.
                                                 pollLoginResult(UserLoginHelper.getInstance().getJumpPath());
                                             }
                                         }, 0L, 1000L,
                TimeUnit.MILLISECONDS);
    }

    private void initWindow() {
        Window window = getWindow();
        // Without a window the sizing step is skipped, and the dialog keeps its theme's size.
        if (window == null) {
            LogUtils2.warn("EduPurchaseDialog", "initWindow, current window is null");
            return;
        }

        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setAttributes(getWindow().getAttributes());
    }
}
