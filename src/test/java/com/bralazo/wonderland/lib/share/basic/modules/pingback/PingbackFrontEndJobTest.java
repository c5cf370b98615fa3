package com.bralazo.wonderland.lib.share.basic.modules.pingback;

import android.app.Application;

import com.bralazo.wonderland.app.epg.QBaseActivity;
import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.bralazo.wonderland.lib.framework.core.utils.ServerSetting;
import com.bralazo.wonderland.lib.share.basic.datamanager.privacy.PrivacyStorage;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelPingback;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelPingbackInitializer;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.QosPingbackUtils;
import com.norlelor.tvapi.AppServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertEquals;

/**
 * The app's two pingback front ends reach their collectors: BabelPingback through the pingback SDK
 * as AppInitializer starts it (/act), PingbackUtil through the APK engine (/b) with its device
 * parameters; a failed request's QoS report goes out as a biz error (/qos).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PingbackFrontEndJobTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.getInstance().init(app);
        AppServers.register(app);
        PrivacyStorage.setPrivacyAgreed(true);
        server = new StubServer().start();
        System.setProperty(ServerSetting.PROPERTY, server.baseUrl());
        BabelPingbackInitializer.init(app);
    }

    @After
    public void tearDown() {
        System.clearProperty(ServerSetting.PROPERTY);
        server.stop();
    }

    private List<StubServer.Received> waitFor(String path) throws InterruptedException {
        for (int i = 0; i < 100 && server.pingbacks(path).isEmpty(); i++) {
            Thread.sleep(100);
            // the clock follows, for the pingbacks that wait
            ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        }
        return server.pingbacks(path);
    }

    @Test
    public void clicksReachTheirCollectors() throws Exception {
        BabelPingback.sendClick("home", "tabs", "tab_1");
        List<StubServer.Received> act = waitFor("/act");
        assertEquals(1, act.size());
        assertEquals("20", act.get(0).params.get("t"));
        assertEquals("home", act.get(0).params.get("rpage"));
        assertEquals("tab_1", act.get(0).params.get("rseat"));

        PingbackUtil.sendClickMsg("detail", "episodes", "ep_2");
        List<StubServer.Received> b = waitFor("/b");
        assertEquals(1, b.size());
        assertEquals("20", b.get(0).params.get("t"));
        assertEquals("ep_2", b.get(0).params.get("rseat"));
        assertEquals("3133", b.get(0).params.get("p2"));
    }

    @Test
    public void pageShowCarriesThePageItsScreenSets() throws Exception {
        Robolectric.buildActivity(QBaseActivity.class).create().get().sendPingbackPage("qygkids_fullplayer");
        List<StubServer.Received> act = waitFor("/act");
        assertEquals("22", act.get(0).params.get("t"));
        assertEquals("qygkids_fullplayer", act.get(0).params.get("rpage"));
    }

    @Test
    public void failedRequestIsReportedAsBizError() throws Exception {
        QosPingbackUtils.reportNetQos("upgrade", "exception", "https://gateway.example/api/childUpgrade", "trace", "timeout");
        List<StubServer.Received> qos = waitFor("/qos");
        assertEquals("child_tv_biz_error", qos.get(0).params.get("ct"));
        assertEquals("net_upgrade_exception", qos.get(0).params.get("diy_type"));
        assertEquals("/api/childUpgrade", qos.get(0).params.get("diy_string6"));
        assertEquals("timeout", qos.get(0).params.get("diy_string8"));
    }
}
