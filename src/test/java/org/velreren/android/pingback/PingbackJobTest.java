package org.velreren.android.pingback;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;

import com.bralazo.wonderland.lib.framework.core.utils.ServerSetting;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelPingbackFilter;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.OkHttpClientConfig;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.OkHttpNetworkAdapter;
import com.velreren.net.adapter.HttpManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.velreren.android.pingback.context.AbstractParamDelegate;
import org.velreren.android.pingback.contract.act.ClickActPingbackModel;
import org.velreren.android.pingback.internal.db.PingbackRepository;
import org.velreren.android.pingback.internal.qos.QosMonitor;
import org.velreren.android.pingback.internal.sender.SenderCallback;
import org.velreren.android.pingback.internal.sender.SenderFactory;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The pingback SDK as the app starts it (OkHttp adapter, initializer, start) against the
 * collector stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PingbackJobTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer().start();
        System.setProperty(ServerSetting.PROPERTY, server.baseUrl());
        Context context = RuntimeEnvironment.getApplication();
        // the SDK's singletons outlive a test, the queued messages of its threads don't
        QosMonitor.getInstance().cancelAutoDump();
        OkHttpClientConfig config = new OkHttpClientConfig();
        config.init(context);
        HttpManager.getInstance().setInitializer(config);
        HttpManager.getInstance().setHttpStack(new OkHttpNetworkAdapter(config.getClient()));
        HttpManager.getInstance().init(context);
        PingbackFacade.setBizKey(context.getPackageName());
        PingbackManager.setPingbackHost("https://pingback.example");
        new PingbackInitializer(context, context.getPackageName(), new Delegate(context)).init();
        PingbackManager.start();
    }

    @After
    public void tearDown() {
        System.clearProperty(ServerSetting.PROPERTY);
        server.stop();
    }

    @Test
    public void clickReachesTheCollector() throws Exception {
        click("tab_1").send();
        List<StubServer.Received> got = waitFor("/act", 1);
        assertEquals(1, got.size());
        // the model's fields, then the global parameters from the app's delegate
        assertEquals("20", got.get(0).params.get("t"));
        assertEquals("tab_1", got.get(0).params.get("rseat"));
        assertEquals("3_31_312", got.get(0).params.get("p1"));
        assertEquals("u1", got.get(0).params.get("u"));
    }

    @Test
    public void failedSendIsStoredAndRetried() throws Exception {
        StubServer gone = new StubServer().start();
        String goneUrl = gone.baseUrl();
        gone.stop();
        System.setProperty(ServerSetting.PROPERTY, goneUrl);
        PingbackRepository db = new PingbackRepository(RuntimeEnvironment.getApplication());
        click("tab_2").setRetry(2).send();
        for (int i = 0; i < 100 && db.getAllCount() == 0; i++) {
            Thread.sleep(100);
        }
        assertEquals(1, db.getAllCount());
        assertEquals(1, db.getAll().get(0).getRetryCount());

        System.setProperty(ServerSetting.PROPERTY, server.baseUrl());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(31));
        List<StubServer.Received> got = waitFor("/act", 1);
        assertEquals("tab_2", got.get(0).params.get("rseat"));
        for (int i = 0; i < 50 && db.getAllCount() > 0; i++) {
            Thread.sleep(100);
        }
        assertEquals(0, db.getAllCount());
    }

    @Test
    public void qosCountsReachTheQosCollector() throws Exception {
        click("tab_3").send();
        waitFor("/act", 1);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(6));
        Thread.sleep(500);
        QosMonitor.getInstance().sendPingback();
        Thread.sleep(500);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(70));
        waitFor("/qos", 1);
        Thread.sleep(500);
        int sent = 0;
        for (StubServer.Received qos : server.pingbacks("/qos")) {
            assertEquals("pbsdkmtris", qos.params.get("ct"));
            sent += Integer.parseInt(qos.params.get("success"));
        }
        assertTrue(sent >= 1);
    }

    @Test
    public void aRequestCarriesAtMostTwenty() {
        List<Pingback> pingbacks = new ArrayList<>();
        for (int i = 0; i < 25; i++) {
            pingbacks.add(Pingback.instantPingback().initUrl("https://pingback.example/act").addParam("n", "" + i));
        }
        final List<Integer> sizes = new ArrayList<>();
        SenderFactory.send(pingbacks, new SenderCallback() {
            @Override public void onSuccess(List<Pingback> sent) { sizes.add(sent.size()); }
            @Override public void onFailure(List<Pingback> sent, Exception e) { sizes.add(-sent.size()); }
        });
        assertEquals("[20, 5]", sizes.toString());
        assertEquals(25, server.pingbacks("/act").size());
    }

    @Test
    public void theAlarmFollowsTheEarliestPendingSendTime() {
        DelayManager delays = new DelayManager();
        long now = System.currentTimeMillis();
        delays.add(now + 10_000L);
        delays.add(now + 200_000L);
        delays.add(now + 100_000L);
        // the 10 s send is done; the 100 s one, added after the 200 s one, is due next
        delays.stripAndReset(now + 10_000L);
        long next = shadowOf(delays.getHandler().getLooper()).getNextScheduledTaskTime().toMillis();
        delays.getHandler().getLooper().quit();
        assertEquals(SystemClock.uptimeMillis() + 100_000L, next, 1000L);
    }

    @Test
    public void modelValuesWinOverGlobalOnes() throws Exception {
        PingbackFacade.setParameter("rseat", "global");
        PingbackFacade.setParameter("term", "tv");
        click("tab_4").send();
        Map<String, String> got = waitFor("/act", 1).get(0).params;
        assertEquals("tab_4", got.get("rseat"));
        assertEquals("tv", got.get("term"));
    }

    @Test
    public void appFilterDropsSwitchedOffActsAndSetsRetries() {
        BabelPingbackFilter filter = new BabelPingbackFilter();
        assertFalse(filter.accept(Pingback.instantPingback().initUrl("https://pingback.example/v5/mbd/act")));
        Pingback act = Pingback.instantPingback().initUrl("https://pingback.example/act");
        assertTrue(filter.accept(act));
        assertEquals(3, act.getMaxRetry());
        Pingback kept = Pingback.instantPingback().initUrl("https://pingback.example/act").addParam("bstp", "3");
        filter.accept(kept);
        assertTrue(kept.isGuarantee());
    }

    /** A click on the home screen's tabs, as the app builds one. */
    private static ClickActPingbackModel click(String rseat) {
        ClickActPingbackModel click = ClickActPingbackModel.obtain();
        click.rpage("home");
        click.block("tabs");
        click.rseat(rseat);
        return click;
    }

    private List<StubServer.Received> waitFor(String path, int count) throws InterruptedException {
        for (int i = 0; i < 100 && server.pingbacks(path).size() < count; i++) {
            Thread.sleep(100);
        }
        return server.pingbacks(path);
    }

    private static final class Delegate extends AbstractParamDelegate {
        private final Context context;

        Delegate(Context context) {
            this.context = context;
        }

        @Override public String getMacAddress() { return "mac"; }
        @Override public String getDeviceRegistration() { return ""; }
        @Override public String getImei() { return ""; }
        @Override public String getAndroidId() { return "aid"; }
        @Override public String getMkey() { return "mkey"; }
        @Override public String getDeviceId() { return "dev1"; }
        @Override public String getU() { return "u1"; }
        @Override public Context getContext() { return context; }
        @Override public String getDfp() { return "dfp"; }
        @Override public String getMode() { return "cn"; }
        @Override public String getLocation() { return ""; }
        @Override public String getClientVersion() { return "1.0"; }
        @Override public String getHu() { return "-1"; }
        @Override public String getUid() { return "uid1"; }
        @Override public String getP1() { return "3_31_312"; }
        @Override public String getGps() { return ""; }
    }
}
