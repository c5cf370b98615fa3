package com.bralazo.wonderland.lib.share.basic.modules.logrecord;

import android.app.Activity;
import android.app.Application;
import android.view.KeyEvent;

import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.bralazo.wonderland.lib.framework.core.utils.ServerSetting;
import com.norlelor.report.sdk.core.upload.NewLogRecordSender;
import com.norlelor.report.sdk.helper.LogRecordSetting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The log record job as the app joins it: LogRecorder hands on to the report SDK, whose error
 * report carries the recorded lines to the tracker collector, then uploads the log for that report.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogRecorderTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer().start();
        System.setProperty(ServerSetting.PROPERTY, server.baseUrl());
        AppContextHolder.getInstance().init(RuntimeEnvironment.getApplication());
        NewLogRecordSender.getInstance().resetTrackerSenderValue();
        // the SDK keeps its day's count and last send time in preferences it holds for the process
        LogRecordSetting.getInstance().setCurrentSendTrackerCount(RuntimeEnvironment.getApplication(), 0);
        LogRecordSetting.getInstance().setLastSendTrackerTime(RuntimeEnvironment.getApplication(), 0L);
    }

    @After
    public void tearDown() {
        System.clearProperty(ServerSetting.PROPERTY);
        server.stop();
    }

    @Test
    public void reportCarriesRecordedLines() throws Exception {
        LogRecorder.init();
        LogRecorder.record("CaughtAndIgnoreHandler", "Ignore uncaughtException boom");
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        LogRecorder.getInstance().record(activity, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        LogRecorder.getInstance().report();

        List<StubServer.Received> logs = waitFor(server, "/naja/log/update_log", 1);
        List<StubServer.Received> reports = server.pingbacks("/naja/log/collect_log");
        assertEquals(1, reports.size());
        String content = reports.get(0).params.get("log_content");
        assertTrue(content, content.contains("CaughtAndIgnoreHandler  : Ignore uncaughtException boom"));
        assertTrue(content, content.contains("Activity  : " + KeyEvent.keyCodeToString(KeyEvent.KEYCODE_DPAD_DOWN) + " down"));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), reports.get(0).params.get("appkey"));
        assertEquals(1, logs.size());
        assertTrue(Integer.parseInt(logs.get(0).params.get("length")) > content.length());
    }

    /** Waits, at most 10 s, until the server received count requests at the path. */
    static List<StubServer.Received> waitFor(StubServer server, String path, int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (server.pingbacks(path).size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        return server.pingbacks(path);
    }
}
