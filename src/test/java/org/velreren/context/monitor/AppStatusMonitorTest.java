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
import org.robolectric.annotation.Config;
import org.velreren.context.QyContext;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start binds the context library (QyContext.bindContext), which joins the monitor to
 * the activities: it reports the app going to the background and coming back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppStatusMonitorTest {

    @Test
    public void backgroundAndBackAreReported() {
        Application app = RuntimeEnvironment.getApplication();
        QyContext.bindContext(app);
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        activity.pause().stop();
        activity.restart().start().resume();
        List<String> seen = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (intent.getAction().startsWith("org.velreren.video.action.ENTER_")) {
                seen.add(intent.getAction().substring(intent.getAction().lastIndexOf('_') + 1));
            }
        }
        assertEquals("[FOREGROUND, BACKGROUND, FOREGROUND]", seen.toString());
    }
}
