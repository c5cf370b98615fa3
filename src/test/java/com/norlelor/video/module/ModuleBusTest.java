package com.norlelor.video.module;

import android.app.Application;

import com.norlelor.video.module.api.message.IMessageDispatchApi;
import com.norlelor.video.module.message.exbean.BaseEventBusMessageEvent;
import com.norlelor.video.module.v2.ModuleManager;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * A module API got from the module manager reaches the module, which registers on first use:
 * the message dispatch module posts the event to the subscribers of the message bus.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModuleBusTest {

    public static class Subscriber {
        final List<BaseEventBusMessageEvent> received = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onEvent(BaseEventBusMessageEvent event) {
            received.add(event);
        }
    }

    @Test
    public void sendThroughModuleApiReachesSubscriber() {
        ModuleManager.init(RuntimeEnvironment.getApplication(), "com.test");
        Subscriber subscriber = new Subscriber();
        ModuleManager.registerEventSubscriber(subscriber);

        BaseEventBusMessageEvent event = new BaseEventBusMessageEvent();
        ModuleManager.getModule("message_dispatch", IMessageDispatchApi.class).sendMessage(event);

        assertEquals(1, subscriber.received.size());
        assertSame(event, subscriber.received.get(0));
        ModuleManager.unregisterEventSubscriber(subscriber);
    }
}
