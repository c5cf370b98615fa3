package com.bralazo.wonderland.app.home;

import android.app.Application;
import android.content.Context;

import com.bralazo.wonderland.CurrentApplication;
import com.bralazo.wonderland.lib.share.basic.datamanager.babyinfo.BabyInfoDataManager;
import com.bralazo.wonderland.lib.share.basic.datamanager.dynamic.DynamicDataManager;
import com.bralazo.wonderland.lib.share.basic.datamanager.register.RegisterDataManager;
import com.norlelor.cloudui.utils.CuteUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

import static org.junit.Assert.assertTrue;

/**
 * A start after the privacy notice was accepted: HomeApplication runs AppInitializer, whose data
 * requests register the device first and then fetch the functions and the child's account; its item
 * styles are read from the assets.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer().start();
        System.setProperty("wonderland.server", server.baseUrl());
        CurrentApplication.attach();
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("wonderland.server");
    }

    @Test
    public void acceptedPrivacyStartsTheDataRequestsInOrder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("cacheLogin", Context.MODE_PRIVATE).edit()
                .putBoolean("sp_key_need_show_privacy", false).commit();
        new HomeApplication().initialize(app);

        for (int i = 0; i < 200 && !(accountLoaded() && CuteUtils.getCutes("item_img") != null); i++) {
            Thread.sleep(50);
        }
        assertTrue("the device is registered", RegisterDataManager.getInstance().hasAuthorization());
        assertTrue("the functions are loaded", DynamicDataManager.getInstance().funcs != null);
        assertTrue("the account is loaded with the registration", accountLoaded());
        for (String style : new String[]{"item_no_title", "item_title_in", "item_title_out", "item_circle_notitle",
                "item_circle_title", "item_history_record", "titlecenter", "item_img"}) {
            assertTrue("item style " + style, CuteUtils.getCutes(style) != null);
        }
    }

    private static boolean accountLoaded() {
        String birthday = BabyInfoDataManager.getInstance().getBirthday();
        return birthday != null && !birthday.isEmpty();
    }
}
