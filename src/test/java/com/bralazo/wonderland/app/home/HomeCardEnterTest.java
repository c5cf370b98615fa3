package com.bralazo.wonderland.app.home;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.bralazo.wonderland.CurrentApplication;
import com.bralazo.wonderland.activity.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import server.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * ENTER on a home card: the route in the card's action goes through the router to its screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television-hdpi")
public class HomeCardEnterTest {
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
    public void enterOnAHomeCardOpensItsScreen() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_privacy_agree).performClick();
        View card = null;
        for (int i = 0; i < 100 && card == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View focused = activity.getWindow().getDecorView().findFocus();
            card = focused != null && focused.getClass().getName().contains(".uikit") ? focused : null;
            Thread.sleep(50);
        }
        assertNotNull("a card takes the focus, not " + activity.getWindow().getDecorView().findFocus(), card);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the card's route starts a screen", next);
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().startsWith("com.bralazo.wonderland.app.epg."));
    }
}
