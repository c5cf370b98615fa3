package com.norlelor.report.sdk.core.upload;

import android.app.Application;
import android.content.Context;

import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.bralazo.wonderland.lib.framework.core.utils.ServerSetting;
import com.bralazo.wonderland.lib.share.basic.modules.logrecord.LogRecorder;
import com.norlelor.report.sdk.helper.ConfigHelper;
import com.norlelor.report.sdk.helper.LogRecordSetting;
import com.norlelor.report.sdk.helper.StringUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The gates of the error report (NewLogRecordSender): a day's count, the interval between two
 * reports and the MAC sampling; a refused report must leave the next one free to go.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ErrorReportGateTest {
    private static final String REPORTS = "/naja/log/collect_log";
    private static final String LOGS = "/naja/log/update_log";
    private StubServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = new StubServer().start();
        System.setProperty(ServerSetting.PROPERTY, server.baseUrl());
        context = RuntimeEnvironment.getApplication();
        AppContextHolder.getInstance().init(context);
        LogRecorder.init();
        NewLogRecordSender.getInstance().resetTrackerSenderValue();
        LogRecordSetting.getInstance().setLastSendTrackerDate(context, StringUtils.getDate(null));
        LogRecordSetting.getInstance().setCurrentSendTrackerCount(context, 0);
        LogRecordSetting.getInstance().setLastSendTrackerTime(context, 0L);
    }

    @After
    public void tearDown() {
        System.clearProperty(ServerSetting.PROPERTY);
        server.stop();
    }

    @Test
    public void dayLimitRefusesUntilTheNextDay() throws Exception {
        LogRecordSetting.getInstance().setCurrentSendTrackerCount(context, ConfigHelper.sSendToTrackerMaxTimes);
        LogRecorder.getInstance().report();
        waitForLog("max number limited");

        LogRecordSetting.getInstance().setLastSendTrackerDate(context, "2000-01-01");
        LogRecorder.getInstance().report();
        waitFor(LOGS, 1);
        assertEquals(1, server.pingbacks(REPORTS).size());
        assertEquals(1, LogRecordSetting.getInstance().getCurrentSendTrackerCount(context, -1));
        assertEquals(StringUtils.getDate(null), LogRecordSetting.getInstance().getLastSendTrackerDate(context, ""));
    }

    @Test
    public void intervalRefusesUpToItsEnd() throws Exception {
        long now = System.currentTimeMillis();
        LogRecordSetting.getInstance().setCurrentSendTrackerCount(context, 1);
        LogRecordSetting.getInstance().setLastSendTrackerTime(context, now - ConfigHelper.sIntervalTime * 1000L);
        LogRecorder.getInstance().report();
        waitForLog("interval time limited");

        LogRecordSetting.getInstance().setLastSendTrackerTime(context, now - (ConfigHelper.sIntervalTime + 1) * 1000L);
        LogRecorder.getInstance().report();
        waitFor(LOGS, 1);
        assertEquals(1, server.pingbacks(REPORTS).size());
        assertEquals(2, LogRecordSetting.getInstance().getCurrentSendTrackerCount(context, -1));
    }

    @Test
    public void sampledOutDeviceLeavesLaterReportsFree() throws Exception {
        ConfigHelper.sMacSampling = "";
        LogRecorder.getInstance().report();
        waitForLog("mac is not hit");

        ConfigHelper.sMacSampling = "0,1,2,3,4,5,6,7,8,9";
        LogRecorder.getInstance().report();
        waitFor(LOGS, 1);
        assertEquals(1, server.pingbacks(REPORTS).size());
    }

    /** Waits, at most 10 s, until the sender logged the text. */
    private static void waitForLog(String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                if (item.msg.contains(text)) {
                    return;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("not logged: " + text);
    }

    /** Waits, at most 10 s, until the server received count requests at the path. */
    private List<StubServer.Received> waitFor(String path, int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (server.pingbacks(path).size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        return server.pingbacks(path);
    }
}
