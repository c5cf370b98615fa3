package com.norlelor.report.sdk.core.upload.tracker;

import android.app.Application;
import android.os.Looper;

import com.bralazo.wonderland.lib.framework.core.utils.ServerSetting;
import com.norlelor.report.sdk.core.upload.IFeedbackResultListener;
import com.norlelor.report.sdk.core.upload.UploadCore;
import com.norlelor.report.sdk.core.upload.config.UploadExtraInfoImpl;
import com.norlelor.report.sdk.core.upload.config.UploadOptionImpl;
import com.norlelor.report.sdk.core.upload.recorder.NewRecorder;
import com.norlelor.report.sdk.core.upload.recorder.RecorderLogType;
import com.norlelor.report.sdk.core.upload.recorder.RecorderType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An automatic log report goes to the tracker as a form and then its log under the id it got; while
 * one is on its way a second is refused, and once it is done the next goes through.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrackerGateTest {
    private StubServer server;

    @After
    public void tearDown() {
        System.clearProperty(ServerSetting.PROPERTY);
        server.stop();
    }

    @Test
    public void aSecondReportWaitsUntilTheFirstIsUploaded() throws Exception {
        server = new StubServer().start();
        System.setProperty(ServerSetting.PROPERTY, server.baseUrl());
        UploadCore core = new UploadCore();
        core.init(RuntimeEnvironment.getApplication(), "tv-key");

        Results first = send(core);
        Results refused = send(core);
        first.await();
        List<StubServer.Received> forms = server.pingbacks("/naja/log/collect_log");
        assertEquals(1, forms.size());
        assertEquals("tv_Logrecord_auto", forms.get(0).params.get("_bizType"));
        assertEquals("tv-key", forms.get(0).params.get("appkey"));
        assertEquals("127.0.0.1", forms.get(0).params.get("devIp"));
        assertEquals(first.ids.get(0), server.pingbacks("/naja/log/update_log").get(0).params.get("id"));

        send(core).await();
        assertEquals(2, server.pingbacks("/naja/log/collect_log").size());
        assertTrue(refused.ids.isEmpty());
    }

    private static Results send(UploadCore core) {
        NewRecorder recorder = new NewRecorder.RecorderBuilder(RecorderType._FEEDBACK_AUTO, "1.0", "model", "uuid",
                "00:00:00:00:00:0F").setLogType(RecorderLogType.LOGRECORD_MANUAL_FEEDBACK).setLogContent("log line").build();
        Results results = new Results();
        core.sendRecorder(new UploadExtraInfoImpl("other"), new UploadOptionImpl(), recorder, results);
        return results;
    }

    static class Results implements IFeedbackResultListener {
        final List<String> ids = new CopyOnWriteArrayList<>();

        void await() throws InterruptedException {
            for (int i = 0; i < 200 && ids.isEmpty(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(1, ids.size());
        }

        @Override
        public void beginsendLog() {
        }

        @Override
        public void lastsendNotComplete() {
        }

        @Override
        public void sendReportSuccess(String feedbackId, String shortId, String ip) {
            ids.add(feedbackId);
        }

        @Override
        public void sendReportFailed(String code, String info) {
            ids.add("failed " + code);
        }
    }
}
