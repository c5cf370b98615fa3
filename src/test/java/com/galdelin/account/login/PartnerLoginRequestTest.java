package com.galdelin.account.login;

import android.app.Application;

import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;
import com.galdelin.account.AccountRegistry;
import com.norlelor.tvapi.AppServers;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Partner login as the partner entry sends it: a known partner account is signed in and its cookie
 * kept, so the account state reports a login; an unknown one fails and nothing is kept.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PartnerLoginRequestTest {
    @Rule
    public final AppServers server = new AppServers();

    private static String login(String openid) throws Exception {
        final CompletableFuture<String> result = new CompletableFuture<>();
        PassportParams params = new PassportParams.Builder("partner_tv", "children_tv")
                .setOpenid(openid)
                .setOttVersion("1.0")
                .setDeviceId("device-1")
                .build();
        PartnerLoginRequest.loginWithOpenid(params, new LoginCallback() {
            @Override
            public void onLoginSuccess() {
                result.complete("success");
            }

            @Override
            public void onLoginFail() {
                result.complete("fail");
            }
        });
        return result.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void knownPartnerSignsInAndUnknownFails() throws Exception {
        UserManager.getInstance().setAuthCookie("");
        assertEquals("fail", login("no-such-partner"));
        assertFalse(AccountRegistry.getInstance().getUserState().isLogin());

        assertEquals("success", login("1000001"));
        assertTrue(AccountRegistry.getInstance().getUserState().isLogin());
    }

    @Test
    public void requestIsSentOnlyWithTheRequiredFieldsAndSignedInAnyOrder() {
        assertTrue(new PassportParams.Builder("", "children_tv").setOpenid("1").setOttVersion("1.0")
                .setDeviceId("d").build().validate());
        assertTrue(new PassportParams.Builder("partner_tv", "").setOpenid("1").setOttVersion("1.0")
                .setDeviceId("d").build().validate());
        assertTrue(new PassportParams.Builder("partner_tv", "children_tv").setOttVersion("1.0")
                .setDeviceId("d").build().validate());
        assertTrue(new PassportParams.Builder("partner_tv", "children_tv").setAccessToken("t")
                .setOttVersion("1.0").setDeviceId("d").build().validate());
        assertFalse(new PassportParams.Builder("partner_tv", "children_tv").setAccessToken("t")
                .setAccountType("tv").setOttVersion("1.0").setDeviceId("d").build().validate());
        assertTrue(new PassportParams.Builder("partner_tv", "children_tv").setOpenid("1")
                .setDeviceId("d").build().validate());
        assertTrue(new PassportParams.Builder("partner_tv", "children_tv").setOpenid("1")
                .setOttVersion("1.0").build().validate());

        assertEquals("", PartnerLoginRequest.signParams(""));
        assertEquals(PartnerLoginRequest.signParams("agenttype=b&openid=a"),
                PartnerLoginRequest.signParams("openid=a&agenttype=b&"));
    }
}
