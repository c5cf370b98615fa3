package com.norlelor.video.module;

import android.app.Application;

import com.norlelor.annotation.module.v2.Method;
import com.norlelor.annotation.module.v2.MethodType;
import com.norlelor.annotation.module.v2.ModuleApi;
import com.norlelor.video.module.api.message.IMessageDispatchApi;
import com.norlelor.video.module.icommunication.ModuleBean;
import com.norlelor.video.module.icommunication.ipc.IPCRequest;
import com.norlelor.video.module.v2.ipc.IPCommunication;
import com.norlelor.video.module.message.exbean.BaseEventBusMessageEvent;
import com.norlelor.video.module.utils.ThreadUtils;
import com.norlelor.video.module.v2.ModuleManager;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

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

    @ModuleApi(id = 999, name = "no_such_module")
    public interface MissingApi {
        @Method(id = 1, type = MethodType.GET)
        int getCount();
    }

    @Test
    public void requestBeanIsRoutedByActionAndMissingModuleAnswersDefault() {
        ModuleManager.init(RuntimeEnvironment.getApplication(), "com.test");
        Subscriber subscriber = new Subscriber();
        ModuleManager.registerEventSubscriber(subscriber);

        // action 101 of module 71303168 is IMessageDispatchApi.sendMessage(arg0)
        BaseEventBusMessageEvent event = new BaseEventBusMessageEvent();
        ModuleBean bean = ModuleBean.obtain(71303168, "message_dispatch", 101);
        bean.putArg("arg0", event);
        IPCommunication.getInstance().sendDataToModule(new IPCRequest(bean, null));
        // a bean for another module id is ignored
        ModuleBean other = ModuleBean.obtain(42, "message_dispatch", 101);
        other.putArg("arg0", new BaseEventBusMessageEvent());
        IPCommunication.getInstance().sendDataToModule(new IPCRequest(other, null));
        assertEquals(1, subscriber.received.size());
        assertSame(event, subscriber.received.get(0));
        ModuleManager.unregisterEventSubscriber(subscriber);

        assertEquals(0, ModuleManager.getModule("no_such_module", MissingApi.class).getCount());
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

    @Test
    public void aLongTaskOfTheDefaultPoolDoesNotHoldBackTheNext() throws Exception {
        final CountDownLatch release = new CountDownLatch(1);
        final CountDownLatch ran = new CountDownLatch(1);
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    release.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }, "long");
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                ran.countDown();
            }
        }, "short");
        boolean ranAlongside = ran.await(2, TimeUnit.SECONDS);
        release.countDown();
        assertTrue(ranAlongside);
    }
}
