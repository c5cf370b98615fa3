package com.bralazo.wonderland.lib.share.basic.modules.logrecord;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bralazo.wonderland.app.epg.R;
import com.bralazo.wonderland.app.epg.mine.FeedBackActivity;
import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.bralazo.wonderland.lib.framework.core.utils.ServerSetting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The feedback screen sends its form through FeedbackPresenter and the report SDK, shows the id the
 * collector answers with and uploads the log under it; with no collector the error panel replaces
 * the info, and retry sends again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedbackJobTest {
    private StubServer server;
    private ActivityController<FeedBackActivity> controller;

    @Before
    public void setUp() throws Exception {
        AppContextHolder.getInstance().init(RuntimeEnvironment.getApplication());
        server = new StubServer().start();
        System.setProperty(ServerSetting.PROPERTY, server.baseUrl());
        LogRecorder.init();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        System.clearProperty(ServerSetting.PROPERTY);
        server.stop();
    }

    @Test
    public void feedbackIsSentAndItsIdShown() throws Exception {
        controller = Robolectric.buildActivity(FeedBackActivity.class).setup();
        FeedBackActivity activity = controller.get();
        TextView idText = activity.findViewById(R.id.feedback_id_text);
        for (int i = 0; i < 200 && idText.getText().length() == 0; i++) {
            idle();
        }

        List<StubServer.Received> sent = server.pingbacks("/feedback/submit");
        assertEquals(1, sent.size());
        assertEquals("sKBi66sS", sent.get(0).params.get("entranceId"));
        assertEquals("127.0.0.1", sent.get(0).params.get("ip"));
        assertEquals(View.GONE, activity.findViewById(R.id.feedback_error_retry_panel).getVisibility());
        String shortCode = idText.getText().toString().replaceAll(".*([0-9a-f]{6})$", "$1");
        List<StubServer.Received> uploaded = server.pingbacks("/feedback/upload");
        for (int i = 0; i < 200 && uploaded.isEmpty(); i++) {
            idle();
            uploaded = server.pingbacks("/feedback/upload");
        }
        assertTrue(uploaded.get(0).params.get("id").startsWith(shortCode));
        assertTrue(uploaded.get(0).params.get("entries").startsWith("log.txt:"));
    }

    @Test
    public void aFailedSendShowsTheErrorPanelAndRetrySendsAgain() throws Exception {
        server.stop();
        controller = Robolectric.buildActivity(FeedBackActivity.class).setup();
        FeedBackActivity activity = controller.get();
        waitFor(activity.findViewById(R.id.feedback_error_retry_panel), View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.feedback_panel).getVisibility());

        server = new StubServer().start();
        System.setProperty(ServerSetting.PROPERTY, server.baseUrl());
        activity.findViewById(R.id.feedback_retry_button).performClick();
        waitFor(activity.findViewById(R.id.feedback_panel), View.VISIBLE);
        assertEquals(1, server.pingbacks("/feedback/submit").size());
        assertEquals(View.GONE, activity.findViewById(R.id.feedback_error_retry_panel).getVisibility());
    }

    private static void waitFor(View view, int visibility) throws InterruptedException {
        for (int i = 0; i < 200 && view.getVisibility() != visibility; i++) {
            idle();
        }
        assertEquals(visibility, view.getVisibility());
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
