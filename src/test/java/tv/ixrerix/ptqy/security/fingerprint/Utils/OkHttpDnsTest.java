package tv.ixrerix.ptqy.security.fingerprint.Utils;

import android.app.Application;

import com.bralazo.wonderland.lib.framework.core.utils.ServerSetting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertEquals;

/**
 * The fingerprint library's HTTPDNS: a host name is resolved by asking the bootstrap resolver for
 * the resolver's address, then the resolver for the host, both through the server setting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OkHttpDnsTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer().start();
        System.setProperty(ServerSetting.PROPERTY, server.baseUrl());
    }

    @After
    public void tearDown() {
        System.clearProperty(ServerSetting.PROPERTY);
        server.stop();
    }

    @Test
    public void lookupResolvesThroughTheHttpDnsServer() throws Exception {
        List<InetAddress> addresses = OkHttpDns.getInstance(RuntimeEnvironment.getApplication(), true)
                .lookup("api.tv-service.example");
        assertEquals(1, addresses.size());
        assertEquals("127.0.0.1", addresses.get(0).getHostAddress());
    }
}
