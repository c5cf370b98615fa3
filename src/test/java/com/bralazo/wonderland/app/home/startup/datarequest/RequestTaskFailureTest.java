package com.bralazo.wonderland.app.home.startup.datarequest;

import com.bralazo.wonderland.CurrentApplication;
import com.bralazo.wonderland.app.home.startup.datarequest.task.DynConfigRequestTask;
import com.bralazo.wonderland.lib.share.basic.modules.bus.EventBusApi;
import com.bralazo.wonderland.lib.share.basic.modules.bus.EventBusImpl;
import com.bralazo.wonderland.lib.share.cache.CacheHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * What the startup tasks do when their server can't be reached: a registration without an answer
 * ends the startup requests; the device list falls back once to its cached copy.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestTaskFailureTest {

    @Before
    public void pointAtAServerThatIsGone() throws Exception {
        StubServer server = new StubServer().start();
        System.setProperty("wonderland.server", server.baseUrl());
        server.stop();
        CurrentApplication.attach();
    }

    @After
    public void clearServer() {
        System.clearProperty("wonderland.server");
    }

    @Test
    public void aFailedRegistrationEndsTheStartupRequests() throws Exception {
        DataRequestManager manager = DataRequestManager.getInstance();
        manager.onResume();
        manager.addTask(TaskFactory.createDeviceRegisterTask(0));
        final CountDownLatch later = new CountDownLatch(1);
        manager.addTask(new TaskAction.Builder(new RequestTask() {
            @Override
            public void run() {
                later.countDown();
            }

            @Override
            public void onTaskFinished() {
            }
        }, 1, TaskAction.ONCE).build());
        assertFalse("no request follows a failed registration", later.await(3, TimeUnit.SECONDS));
    }

    @Test
    public void theDeviceListFallsBackToItsCachedCopyOnceAndABrokenCopyEndsIt() {
        CacheHelper.init(RuntimeEnvironment.getApplication());
        final AtomicInteger ready = new AtomicInteger();
        EventBusImpl.getDefault().registerForName("dynamic_config_ready_event", new EventBusApi.Subscriber<String>() {
            @Override
            public void onEvent(String event) {
                ready.incrementAndGet();
            }
        });
        CacheHelper.getDiskCache().put("config/dynamic_config_epg.json", "{\"exceptCpuList\":[\"x\"]}");
        new DynConfigRequestTask().run();
        assertEquals("the cached list is applied", 1, ready.get());

        CacheHelper.getDiskCache().put("config/dynamic_config_epg.json", "[not a device list");
        new DynConfigRequestTask().run();
        assertEquals("a broken copy is not retried", 1, ready.get());
    }
}
