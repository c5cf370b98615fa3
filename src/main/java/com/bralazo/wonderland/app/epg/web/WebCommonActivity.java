/*
 * Activity for the web route that turns the pageType, pageUrl and pageParams intent extras into a
 * page address, shows it in an IGaLaWebView, and sends pingbacks for the login page type. onCreate
 * runs parseIntent, initWebView, setupJsBridge and loadUrl in that order: the address and params
 * must exist before the view is initialised and bridged, and the view must exist before loading.
 * Key events go to the web view first, and a back press it declines closes the activity.
 * finishedFlag, raised at the end of onCreate and in finish, gates pausing and resuming the web
 * view. Leaving the purchase page while logged in triggers a VIP check.
 */
package com.bralazo.wonderland.app.epg.web;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.alibaba.android.arouter.facade.annotation.ParamsType;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bralazo.wonderland.app.epg.QBaseActivity;
import com.bralazo.wonderland.app.epg.web.data.WebViewDataManager;
import com.bralazo.wonderland.app.epg.web.timer.PageTimer;
import com.bralazo.wonderland.app.epg.web.widget.IGaLaWebView;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.basic.datamanager.dynamic.DynamicDataManager;
import com.bralazo.wonderland.lib.share.basic.datamanager.vip.VipCardConfig;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserLoginHelper;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.PingbackUtil;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelPingback;

import java.util.Map;

/**
 * @Description 普通网页路由跳转
 */
@Route(path = "/web/common")
public class WebCommonActivity extends QBaseActivity {

    private static final String TAG = "WebCommonActivity";

    private IGaLaWebView webView;
    /**
     * Never reset to false, so once onCreate completes, isFinishedState stays true for the rest of
     * the activity's life.
     */
    private boolean finishedFlag;

    /**
     * 跳转入参
     */
    private Map<String, Object> pageParams;
    /**
     * 页面类型
     */
    private int pageType;
    /**
     * 页面地址
     */
    private String pageUrl;
    /**
     * 页面统计
     */
    private PageTimer webPageTracker;
    /**
     * 进入暂停的时间
     */
    private long pauseTime;
    /**
     * 进入stop的时间
     */
    private long stopTime;

    /**
     * 初始化
     */
    private void setupJsBridge() {
        // 设置 JSBridge
        WebViewDataManager dataMgr = WebViewDataManager.getInstance();
        // 有跳转参数时才传给 JSBridge
        if (pageParams != null && pageParams.size() > 0) {
            // Both bridge maps get the same params. Null or empty params skip this, so the
            // singleton manager keeps whatever maps it already holds.
            dataMgr.putCommonMap(pageParams);
            dataMgr.putQYCommonMap(pageParams);
        }
        // 将接口设置到 web
        webView.bindCommonJsFunction(dataMgr);
    }

    /**
     * 获取pageurl
     *
     * @param type   redirect type
     * @param url    传入的页面地址
     * @param params 跳转参数
     * @return url链接
     */
    private String buildPageUrl(int type, String url, Map<String, Object> params) {
        // The builder stays empty unless type 3 supplies a full address; an empty builder is later
        // filled with a base path plus the relative path chosen below. The static vipCardFlag is
        // cleared first and raised again only for the non-VIP purchase case.
        StringBuilder pageUrl = new StringBuilder();
        // 根据type拼接不同页面地址
        VipCardConfig.vipCardFlag = false;
        // Type 7 keeps the caller's url as a relative path. Type 3 uses it as the complete address
        // when it is non-empty. Unknown types, including -1 when the extra is missing, leave an
        // empty relative path, which yields the kids base alone.
        switch (type) {
            case 0:
                url = "tv/login.html?";
                break;
            //VIP购买页
            case 1:
                // If VIP info has not been refreshed, the update page is chosen; otherwise VIPs
                // get the cashier page and non-VIPs get the member package page.
                if (DynamicDataManager.getInstance().isVipInfoUpdated()) {
                    if (UserManager.getInstance().isVip()) {
                        url = "cashier-new/index.html?from=native";
                    } else {
                        url = "vip/memberpackage.html";
                    }
                } else {
                    url = "cashier-update-vip-info/index.html?from=native";
                }
                break;
            //新隐私政策
            case 2:
                url = "new_privacy.html";
                break;
            case 3:
                if (StringUtils2.isEmpty(url)) {
                    // 默认
                    url = "doll/index.html?from=native";
                } else {
                    // 使用传入的完整地址
                    pageUrl.append(url);
                    // Cleared so the full address is not followed by a base path, and so the
                    // memberpackage check at the end cannot match.
                    url = "";
                }
                break;
            case 4:
                url = "medal-n/index.html";
                break;
            case 5:
                url = "account/auto-renew-manage.html";
                break;
            case 6:
                url = "vvip/agreement-diamond.html";
                break;
            case 7:
                // 保留传入的地址
                break;
            case 8:
                //用户协议
                url = "other/user-agreement.html";
                break;
            default:
                url = "";
        }

        // 未使用完整地址时，按类型拼接域名
        if (StringUtils2.isEmpty(pageUrl.toString())) {
            if (type == 1) {
                // This condition is the same one that chose memberpackage above, so only that page
                // goes under the tv base with vipCardFlag raised.
                if (!UserManager.getInstance().isVip() && DynamicDataManager.getInstance().isVipInfoUpdated()) {
                    VipCardConfig.vipCardFlag = true;
                    pageUrl.append("https://cms.example/common/tv/").append(url);
                } else {
                    pageUrl.append("https://cms.example/common/kids/").append(url);
                }
            } else if (type == 5 || type == 6 || type == 8) {
                // The auto-renew, diamond agreement and user agreement pages use the tv base; all
                // other types fall through to the kids base.
                pageUrl.append("https://cms.example/common/tv/")
                        .append(url);
            } else {
                pageUrl.append("https://cms.example/common/kids/").append(url);
            }
        }
        if (null != params) {
            // 增加页面来源
            if (params.containsKey("s2")) {
                Object source2 = params.get("s2");
                if (null != source2 && !TextUtils.isEmpty(source2.toString())) {
                    // Each added parameter uses '?' when the address has no query yet and '&'
                    // otherwise. For example, new_privacy.html with s2=home and then fc=1 ends in
                    // new_privacy.html?s2=home&fc=1.
                    pageUrl.append(pageUrl.toString().contains("?") ? "&" : "?").append("s2").append("=").append(source2.toString());
                    // pageParams is the same map later handed to the JS bridge, so a non-empty s2
                    // reaches the page only through the URL. fc and fv stay in the map.
                    params.remove("s2");
                }
            }
            // 增加 fc 参数
            if (params.containsKey("fc")) {
                Object fv = params.get("fc");
                if (null != fv) {
                    String fvString = String.valueOf(fv);
                    if (!pageUrl.toString().contains("?")) {
                        pageUrl.append("?");
                    } else {
                        pageUrl.append("&");
                    }
                    pageUrl.append("fc").append("=").append(fvString);
                }
            }
            // 增加 fv 参数
            if (params.containsKey("fv")) {
                Object fv = params.get("fv");
                if (null != fv) {
                    String fvString = String.valueOf(fv);
                    if (!pageUrl.toString().contains("?")) {
                        pageUrl.append("?");
                    } else {
                        pageUrl.append("&");
                    }
                    pageUrl.append("fv")
                            .append("=")
                            .append(fvString);
                }
            }
            //增加登录step值
            if (params.containsKey("login_babel_s")) {
                // Appended with no separator, so any '?' or '&' has to come from the value itself;
                // a null value appends the text null.
                pageUrl.append(params.get("login_babel_s"));
            }
        }
        // The fragment goes after all query parameters. Because url still holds the relative path,
        // only the non-VIP purchase page gets it.
        if (StringUtils2.isEqual(url, "vip/memberpackage.html")) {
            pageUrl.append("#/commonVip");
        }
        return pageUrl.toString();
    }

    /**
     * 退出
     */
    private void exitWithPingback() {
        //只有登录页才需要记录
        if (pageType == 0) {
            // The close event goes to both pingback channels, and only for the login page (type
            // 0).
            PingbackUtil.sendClickMsg("qygkids_loginH5", "loginH5_close", "loginH5_close");
            BabelPingback.sendClick("qygkids_loginH5", "loginH5_close", "loginH5_close");
        }
        finish();
    }

    /**
     * 解析跳转参数并生成页面地址
     */
    @ParamsType(String = {"pageType", "pageParams"})
    private void parseIntent() {
        // 获取跳转参数与页面地址
        if (null == getIntent()) {
            // Returning here leaves pageType at 0 and pageUrl null, and onCreate still goes on to
            // initialise and load the view.
            return;
        }
        // Defaults to -1 when absent, which takes the default branch of buildPageUrl.
        pageType = getIntent().getIntExtra("pageType", -1);
        pageParams = (Map<String, Object>) getIntent().getSerializableExtra("pageParams");

        String url = getIntent().getStringExtra("pageUrl");
        // May remove s2 from pageParams before setupJsBridge passes that map to the bridge.
        pageUrl = buildPageUrl(pageType, url, pageParams);

        LogUtils2.info(TAG,"传给 h5 的 webUrl =  "+ pageUrl);
    }

    /**
     * 初始化
     */
    private void initWebView() {
        webView = findViewById(R.id.epg_webview);

        // Started before the web view is initialised and checkpointed right after; showUrl stops
        // it once the page is handed to the view.
        webPageTracker = new PageTimer();
        webPageTracker.start();
        webView.init(pageUrl);
        webPageTracker.markCheckpoint();
        webPageTracker.setLevel(webView.getEventType());
    }

    /**
     * 加载url
     *
     * @param url
     */
    private void showUrl(String url) {
        //data显示
        webView.show(url);
        webPageTracker.stop();
    }

    /**
     * 加载url
     *
     * @param url
     */
    private void loadUrl(String url) {
        webView.startLoading();
        // The built address goes through ServerSetting.url before showing, after startLoading has
        // been called on the view.
        showUrl(com.bralazo.wonderland.lib.framework.core.utils.ServerSetting.url(url));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 如果已经 finishing 了，直接消费掉，避免被其他地方处理
        if (this.isFinishing()) {
            LogUtils2.warn(TAG, "isFinishing, KeyEvent : " + event);
            // Consuming events once finishing keeps them from reaching the web view or the back
            // handling.
            return true;
        }
        // Runs for each event not stopped by the finishing check, before any filtering.
        recordKeyEvent(event);
        // 过滤掉以下keyEvent:
        // 1.当UP的时候；2.长按键且KeyCode是OK键
        if (event.getAction() == KeyEvent.ACTION_UP || event.getRepeatCount() > 0 && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
            // Key-up events and repeated OK presses skip the web view and back handling. By
            // operator precedence, the repeat test applies only to DPAD_CENTER.
            return super.dispatchKeyEvent(event);
        }

        // The web view gets the first chance at each remaining key-down, so back reaches
        // exitWithPingback only when the view declines it.
        if (null != webView && webView.dispatchKeyEvent(event)) {
            LogUtils2.info(TAG, "webview handled key, keyEvent: " + event);
            return true;
        }

        if (KeyEvent.KEYCODE_BACK == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction()) {
            //按下back键
            LogUtils2.info(TAG, "webview handled key back, keyEvent: " + event);
            exitWithPingback();
            return true;
        }

        LogUtils2.info(TAG, "No one handle the key, keyEvent: " + event);
        return super.dispatchKeyEvent(event);
    }

    public void pauseWebView() {
        // With finishedFlag raised at the end of onCreate, this passes whenever the view exists
        // after creation.
        if (!isFinishedState() || null == webView) {
            return;
        }

        LogUtils2.info(TAG, "pauseWebView");
        webView.onPause();
    }

    @Override
    public void finish() {
        super.finish();
        finishedFlag = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils2.info(TAG, "onCreate start " + this.toString());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_activity_webview);
        getWindow().setBackgroundDrawable(null);
        LogUtils2.info(TAG, "After super.onCreate " + this.toString());
        // 接受参数
        parseIntent();
        // 初始化浏览器控件
        initWebView();
        // 设置 JSBridge
        setupJsBridge();
        // 加载网络页面
        loadUrl(pageUrl);
        // Raising the flag here is what lets the onPause and onResume calls made after creation
        // reach the web view.
        finishedFlag = true;
        LogUtils2.info(TAG, "onCreate end " + this.toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // stopTime is 0 if onStop never ran, so the logged difference is then the current epoch
        // time.
        LogUtils2.info(TAG, "Time between onDestroy with onStop: " + (System.currentTimeMillis() - stopTime));
        LogUtils2.info(TAG, "onDestroy start " + this.toString());
        super.onDestroy();
        webPageTracker = null;
        if (null != webView) {
            webView.onDestroy();
            webView = null;
        }
        // Leaving the purchase page while logged in refreshes the VIP status.
        if (pageType == 1 && UserManager.getInstance().isLoggedIn()) {
            UserManager.getInstance().checkVip();
        }
        LogUtils2.info(TAG, "onDestroy end " + this.toString());
    }

    @Override
    protected void onPause() {
        LogUtils2.info(TAG, "onPause start " + this.toString());
        super.onPause();
        pauseWebView();

        //登录成功pingback
        if (pageType == 0 && UserManager.getInstance().isLoggedIn()) {
            // Login success is judged at pause. Each pause of the login page in a logged-in state
            // sends the success page-view and runs the pending success action again.
            PingbackUtil.sendRpageMsg("qygkids_loginH5_ok");
            BabelPingback.sendRpageByName("qygkids_loginH5_ok");
            UserLoginHelper.getInstance().performSuccessAction();
        }
        LogUtils2.info(TAG, "onPause end " + this.toString());
        // 记录不可见的时间
        pauseTime = System.currentTimeMillis();
    }

    @Override
    protected void onResume() {
        LogUtils2.info(TAG, "onResume start " + this.toString());
        super.onResume();
        resumeWebView();
        // The login page-view is sent on each resume, not only the first.
        if (pageType == 0) {
            PingbackUtil.sendRpageMsg("qygkids_loginH5");
            BabelPingback.sendRpageByName("qygkids_loginH5");
        }
        LogUtils2.info(TAG, "onResume end " + this.toString());
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        stopTime = System.currentTimeMillis();
        // pauseTime is set at the end of onPause, so this measures pause to stop; it is 0 if no
        // pause was recorded.
        LogUtils2.info(TAG, "Time between onStop with onPause: " + (stopTime - pauseTime));
        LogUtils2.info(TAG, "onStop start " + this.toString());
        super.onStop();
        LogUtils2.info(TAG, "onStop end " + this.toString());
    }

    public void resumeWebView() {
        if (!canResumeWebView() || null == webView) {
            return;
        }

        LogUtils2.info(TAG, "resumeWebView");
        webView.onResume();
    }

    public boolean isFinishedState() {
        return isFinishing() || finishedFlag;
    }

    public boolean canResumeWebView() {
        // Resuming uses the same condition as pausing.
        return isFinishedState();
    }
}
