package com.bralazo.wonderland.app.home.dialog;

import android.app.Dialog;
import android.os.Looper;

import com.bralazo.wonderland.CurrentApplication;
import com.bralazo.wonderland.activity.HomeActivity;
import com.bralazo.wonderland.app.home.R;
import com.bralazo.wonderland.app.home.fullscreenlogin.FullScreenLoginDialog;
import com.bralazo.wonderland.lib.share.basic.datamanager.appstart.AppStartStore;
import com.bralazo.wonderland.lib.share.basic.datamanager.upgrade.UpgradeCache;
import com.bralazo.wonderland.lib.share.uicomponent.dialog.LoadingDialog;
import com.bralazo.wonderland.lib.share.xiaoqi.scenario.FirstLaunchDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import server.StubServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home dialogs as the home screen queues them from the server's data: a lower priority value
 * shows first, the others wait for it or for their own waiting time to run out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television-hdpi")
public class HomeDialogQueueTest {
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

    /** Runs the main looper (the clock advancing by step ms each round) until a dialog of the type shows. */
    private static Dialog waitForDialog(Class<? extends Dialog> type, long step) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (type.isInstance(dialog) && dialog.isShowing()) {
                    return dialog;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for " + type.getSimpleName());
    }

    private static void startHome() {
        Robolectric.buildActivity(HomeActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_privacy_agree).performClick();
    }

    @Test
    public void fullScreenLoginGoesFirstAndTheNextReadyDialogFollowsItsDismissal() throws Exception {
        // imgDocs' startApp asks for 7 days since install.
        AppStartStore.setInstallTime(System.currentTimeMillis() - 8 * 86400000L);
        startHome();
        Dialog login = waitForDialog(FullScreenLoginDialog.class, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse("the helper's first-launch dialog waits", dialog instanceof FirstLaunchDialog);
        }
        login.dismiss();
        waitForDialog(FirstLaunchDialog.class, 500);
    }

    @Test
    public void aNewerBuildIsOfferedThroughTheUpgradeNode() throws Exception {
        server.publishBuild("9.9.9.9", "A newer build", 0);
        startHome();
        // The show time is stored only by the runnable that the queue runs on the "upgrade" node's turn.
        for (int i = 0; i < 400 && UpgradeCache.getUpTimestamp() == -1; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotEquals(-1, UpgradeCache.getUpTimestamp());
        waitForDialog(LoadingDialog.class, 0);
    }
}
