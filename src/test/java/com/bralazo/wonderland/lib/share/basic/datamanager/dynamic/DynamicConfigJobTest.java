package com.bralazo.wonderland.lib.share.basic.datamanager.dynamic;

import android.app.Application;

import com.bralazo.wonderland.app.home.startup.datarequest.task.DynamicRequestTask;
import com.bralazo.wonderland.lib.share.basic.modules.bus.EventBusApi;
import com.bralazo.wonderland.lib.share.basic.modules.bus.EventBusImpl;
import com.norlelor.tvapi.AppServers;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The start-up task fetches api/funcs; DynamicDataParser stores the switches, DynamicDataManager
 * answers from them and the success event is posted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DynamicConfigJobTest {
    @Rule
    public final AppServers server = new AppServers();

    static class FuncsListener implements EventBusApi.Subscriber<String> {
        final CompletableFuture<String> event = new CompletableFuture<>();

        @Override
        public void onEvent(String name) {
            event.complete(name);
        }
    }

    @Test
    public void funcsFromTheServerBecomeTheAppSwitches() throws Exception {
        FuncsListener listener = new FuncsListener();
        EventBusImpl.getDefault().registerForName("dynic_func_success_event", listener);
        new DynamicRequestTask(0).run();
        assertEquals("dynic_func_success_event", listener.event.get(10, TimeUnit.SECONDS));
        assertEquals("9100", DynamicDataManager.getInstance().getAggregateResGroupId());
        assertEquals("online", DynamicDataManager.getInstance().getPlayerPageType());
        assertFalse(DynamicDataManager.getInstance().isEnableActiveWindow());
    }
}
