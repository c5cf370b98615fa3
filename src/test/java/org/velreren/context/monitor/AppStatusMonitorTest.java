package org.velreren.context.monitor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The application's start (the manifest's application, through HomeApplication) joins the monitor
 * before the first activity: it reports the app going to the background once no activity is
 * started, not while one activity opens another, and coming back.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStatusMonitorTest {

    @Test
    public void backgroundAndBackAreReported() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<Activity> home = Robolectric.buildActivity(Activity.class).setup();
        home.pause();
        ActivityController<Activity> detail = Robolectric.buildActivity(Activity.class).setup();
        home.stop();
        detail.pause().stop();
        detail.restart().resume();
        List<String> seen = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (intent.getAction().startsWith("org.velreren.video.action.ENTER_")) {
                seen.add(intent.getAction().substring(intent.getAction().lastIndexOf('_') + 1));
            }
        }
        assertEquals("[FOREGROUND, BACKGROUND, FOREGROUND]", seen.toString());
    }
}
