package com.qualafen.crashreporter.core.block;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

import com.bralazo.wonderland.lib.framework.core.utils.ServerSetting;
import com.qualafen.crashreporter.a;
import com.qualafen.crashreporter.b.b_2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The block monitor as the crash reporter starts it: main-thread work longer than the block
 * threshold, seen through the looper's printer lines, is reported to the crash collector with the
 * main thread's stack; short work is not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BlockMonitorTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer().start();
        System.setProperty(ServerSetting.PROPERTY, server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        System.clearProperty(ServerSetting.PROPERTY);
        server.stop();
    }

    private static void mainThreadWork(long millis) {
        LooperPrinterManager.getInstance().println(">>>>> Dispatching to Handler");
        // The thread clock and the sampler's timer are Robolectric's: they move on first, then the
        // work takes the same real time, during which the sampler reads the main thread's stack.
        SystemClock.sleep(millis);
        long end = System.nanoTime() + millis * 1000000L;
        while (System.nanoTime() < end) {
            Math.sqrt(end);
        }
        LooperPrinterManager.getInstance().println("<<<<< Finished to Handler");
    }

    @Test
    public void slowMainThreadWorkIsReported() throws Exception {
        a.b().e(RuntimeEnvironment.getApplication(), new b_2().Z("device-1").U(300).a());
        ShadowLooper.idleMainLooper();

        mainThreadWork(50);
        mainThreadWork(1500);

        List<?> reports = server.pingbacks("/crash/block");
        for (int i = 0; i < 100 && reports.isEmpty(); i++) {
            Thread.sleep(100);
            reports = server.pingbacks("/crash/block");
        }
        assertEquals(1, reports.size());
        String report = reports.get(0).toString();
        assertTrue(report, report.contains("BlockMonitorTest.mainThreadWork"));
    }
}
