package com.bralazo.wonderland.lib.share.screensaver;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.KeyEvent;

import com.bralazo.wonderland.app.home.startup.datarequest.task.AggreResGroupRequestTask;
import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.bralazo.wonderland.lib.framework.core.cache.DynamicCache;
import com.bralazo.wonderland.lib.share.basic.datamanager.aggreres.AggreResDataManager;
import com.bralazo.wonderland.lib.share.basic.datamanager.dynamic.DynamicDataManager;
import com.bralazo.wonderland.lib.share.screensaver.data.ScreensaverDataManager;
import com.bralazo.wonderland.lib.share.screensaver.view.ScreensaverDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import server.StubServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The screensaver job: the aggregate resources from the server name the screensaver pictures, they
 * are saved on the device, and after the idle time a slideshow shows over the activity; a key
 * ends it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScreensaverJobTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer();
        server.start();
        System.setProperty("wonderland.server", server.baseUrl());
        AppContextHolder.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("wonderland.server");
    }

    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    @Test
    public void slideshowShowsAfterIdleTimeAndAKeyEndsIt() throws Exception {
        DynamicDataManager.getInstance().setAggregateResGroupId("9100");
        new AggreResGroupRequestTask().run();
        await(() -> AggreResDataManager.getInstance().getScreenSaverEpgList() != null);
        ScreensaverWindowCallback.getInstance().loadData();
        await(() -> ScreensaverDataManager.getInstance().getImageSize() == 3);

        DynamicCache.get().putString("isPrivacyShowing", "false");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScreensaverWindowCallback.getInstance().attachActivity(activity);
        ShadowLooper.idleMainLooper(3, TimeUnit.MINUTES);
        assertNull("not before the idle time", ShadowDialog.getLatestDialog());

        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ScreensaverDialog);
        assertTrue(dialog.isShowing());

        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        ScreensaverWindowCallback.getInstance().detachActivity(activity);
    }
}
