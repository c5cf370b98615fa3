package com.bralazo.wonderland.lib.share.basic.datamanager.useraccount;

import android.app.Application;

import com.bralazo.wonderland.lib.share.basic.datamanager.privacy.PrivacyStorage;
import com.bralazo.wonderland.lib.share.basic.model.http.LoginResultBean;
import com.bralazo.wonderland.lib.share.basic.modules.bus.EventBusApi;
import com.bralazo.wonderland.lib.share.basic.modules.bus.EventBusImpl;
import com.norlelor.tvapi.AppServers;

import org.junit.Before;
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
 * QR login as the login dialog drives it: a token from the passport, "waiting" until the phone
 * confirms, then the user is signed in through UserManager; logout signs out again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserAccountJobTest {
    @Rule
    public final AppServers server = new AppServers();

    static class LoginListener implements EventBusApi.Subscriber<String> {
        final CompletableFuture<String> event = new CompletableFuture<>();

        @Override
        public void onEvent(String name) {
            event.complete(name);
        }
    }

    @Before
    public void setUp() throws Exception {
        PrivacyStorage.setPrivacyAgreed(true);
    }

    private static LoginResultBean check(LoginDataRequestApi api, String token) throws Exception {
        final CompletableFuture<LoginResultBean> result = new CompletableFuture<>();
        api.checkTokenLogin(token, new LoginDataRequestApi.LoginResultCallback() {
            @Override
            public void onResult(LoginResultBean bean) {
                result.complete(bean);
            }

            @Override
            public void onFail() {
                result.complete(null);
            }
        });
        return result.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void qrLoginSignsInAndLogoutSignsOut() throws Exception {
        LoginDataRequestApi api = new LoginDataRequestApi();
        final CompletableFuture<String> token = new CompletableFuture<>();
        api.requestLoginToken(new LoginDataRequestApi.LoginTokenCallback() {
            @Override
            public void onSuccess(String value) {
                token.complete(value);
            }

            @Override
            public void onFail() {
                token.complete(null);
            }
        });
        String qrToken = token.get(10, TimeUnit.SECONDS);
        assertEquals("A00001", check(api, qrToken).getCode());

        server.confirmQrLogin("13800000001");
        LoginResultBean scanned = check(api, qrToken);
        assertEquals(UserContants.UserResCode.LOGIN_SUCCESS.getValue(), scanned.getCode());

        LoginListener listener = new LoginListener();
        EventBusImpl.getDefault().registerForName("login_success_event", listener);
        UserManager.getInstance().loginByCookieAsync(api.convertLoginResult(scanned));
        assertEquals("login_success_event", listener.event.get(10, TimeUnit.SECONDS));
        assertTrue(UserManager.getInstance().isLoggedIn());
        assertEquals("1000001", UserManager.getInstance().getUid());

        UserManager.getInstance().logOut(1);
        assertFalse(UserManager.getInstance().isLoggedIn());
    }
}
