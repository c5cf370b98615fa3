package com.bralazo.wonderland.lib.share.basic.datamanager.score;

import android.app.Application;

import com.bralazo.wonderland.app.epg.web.jsbridge.ActivityResultHandler;
import com.bralazo.wonderland.app.epg.web.jsbridge.WebFunManager;
import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * A web page hands its score transfer to the app through the JS bridge; the app keeps it (also for
 * the next start) and hands it to the next page that asks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScoreJobTest {

    @Test
    public void scoreFromOnePageIsKeptForTheNext() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.getInstance().init(app);
        WebFunManager bridge = new WebFunManager();
        bridge.setActivityResultHandler(new ActivityResultHandler(app));

        bridge.putNativeData("updateScoreTransfer", "{\"score\":120}");
        assertEquals("120", bridge.getNativeData("scoreTransfer", ""));
        assertEquals(120, new ScoreModel().getScoreTransfer());
    }
}
