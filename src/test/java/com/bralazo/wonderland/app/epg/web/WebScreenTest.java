package com.bralazo.wonderland.app.epg.web;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bralazo.wonderland.app.epg.EpgScreenTest;
import com.bralazo.wonderland.app.epg.R;
import com.bralazo.wonderland.app.epg.web.jsbridge.WebFunManager;
import com.bralazo.wonderland.app.epg.web.widget.IGaLaWebView;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;
import com.norlelor.video.lib.share.utils.SignUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * /web/common: the page of its pageType, loaded from the stand-in server, and the JS bridge the page
 * calls.
 */
@RunWith(RobolectricTestRunner.class)
public class WebScreenTest extends EpgScreenTest {

    @Test
    public void loadsThePageOfItsTypeAndAnswersTheBridge() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        HashMap<String, Object> params = new HashMap<>();
        params.put("fc", "abc");
        ARouter.getInstance().build("/web/common").withInt("pageType", 2).withSerializable("pageParams", params)
                .navigation(from);
        Intent started = shadowOf(from).getNextStartedActivity();
        WebCommonActivity screen = Robolectric.buildActivity(WebCommonActivity.class, started).setup().get();
        IGaLaWebView page = screen.findViewById(R.id.epg_webview);
        final WebView browser = (WebView) page.getChildAt(0);
        waitFor("the page", () -> shadowOf(browser).getLastLoadedUrl() != null);
        String url = shadowOf(browser).getLastLoadedUrl();
        assertEquals(server.baseUrl() + "/common/kids/new_privacy.html?fc=abc", url);
        assertEquals(200, ((java.net.HttpURLConnection) new java.net.URL(url).openConnection()).getResponseCode());

        WebFunManager bridge = (WebFunManager) shadowOf(browser).getJavascriptInterface("Android");
        assertTrue(bridge.getNativeData("getParams", "").contains("\"fc\":\"abc\""));
        JSONObject common = JSON.parseObject(bridge.getNativeData("getParams", ""));
        assertEquals(screen.getResources().getDisplayMetrics().widthPixels, common.getIntValue("tvWidth"));
        assertEquals(screen.getResources().getDisplayMetrics().heightPixels, common.getIntValue("tvHeight"));
        long serverTime = Long.parseLong(bridge.getNativeData("getServerTimeMillis", ""));
        assertTrue("server time " + serverTime, Math.abs(System.currentTimeMillis() - serverTime) < 60000);
        bridge.setActivityResult("{\"done\":1}", 7);
        ShadowActivity shadow = shadowOf(screen);
        assertEquals(7, shadow.getResultCode());
        assertEquals("{\"done\":1}", shadow.getResultIntent().getStringExtra("data"));
        bridge.gotoKeyboardLoginPage("{\"from\":\"h5\"}");
        assertTrue("a page without loginSuccessToast opens the login", shadowOf(screen).getNextStartedActivity() != null);
        bridge.gotoKeyboardLoginPage("{\"from\":\"h5\",\"loginSuccessToast\":true}");
        Intent login = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.bralazo.wonderland.app.epg.login.LoginActivityByKey", login.getComponent().getClassName());
        assertEquals("h5", login.getStringExtra("from_s1"));
        UserManager.getInstance().logOut(1);
        String answer = new java.util.Scanner(new java.net.URL(server.baseUrl()
                + "/apis/reglogin/tv_login.action?email=13800000001&passwd=" + SignUtils.getRsa("!#(", "")).openStream(), "UTF-8").useDelimiter("\\A").next();
        String cookie = JSON.parseObject(JSON.parseObject(answer).getString("data")).getString("authcookie");
        bridge.onLoginSuccess("{\"cookie\":\"" + cookie + "\"}");
        waitFor("the sign-in", () -> UserManager.getInstance().isLoggedIn());
        bridge.finish();
        assertTrue(screen.isFinishing());
    }
}
