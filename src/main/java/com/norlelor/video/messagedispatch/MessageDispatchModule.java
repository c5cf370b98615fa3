/*
 * Implements the message_dispatch API as a process-wide singleton that forwards each call to
 * MessageEventBusManager. The calls cover registration with a subscriber index and tag,
 * unregistration, and normal or sticky posting of BaseEventBusMessageEvent objects. The @Module
 * annotation binds the class to IMessageDispatchApi for all processes.
 */
package com.norlelor.video.messagedispatch;

import com.norlelor.annotation.module.SingletonMethod;
import com.norlelor.basecore.eventbus.MessageEventBusManager;
import com.norlelor.video.module.api.message.IMessageDispatchApi;
import com.norlelor.video.module.message.exbean.BaseEventBusMessageEvent;

import org.greenrobot.eventbus.meta.SubscriberInfoIndex;

@com.norlelor.annotation.module.Module(value = "message_dispatch", api = IMessageDispatchApi.class, process = "ALL", v2 = true)
public class MessageDispatchModule extends Basemessage_dispatchModule {
    /**
     * volatile makes the fully built instance visible to threads that read sInstance outside the
     * lock.
     */
    private static volatile MessageDispatchModule sInstance;

    @SingletonMethod(false)
    public static MessageDispatchModule getInstance() {
        if (sInstance == null) {
            synchronized (MessageDispatchModule.class) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from each creating an instance.
                if (sInstance == null) {
                    sInstance = new MessageDispatchModule();
                }
            }
        }
        return sInstance;
    }

    private MessageDispatchModule() {
    }

    @Override
    public void register(Object subscriber, SubscriberInfoIndex index, String tag) {
        MessageEventBusManager.getInstance().addIndex(index, tag);
        MessageEventBusManager.getInstance().register(subscriber);
    }

    @Override
    public void unregister(Object subscriber) {
        MessageEventBusManager.getInstance().unregister(subscriber);
    }

    @Override
    public void sendMessage(BaseEventBusMessageEvent event) {
        MessageEventBusManager.getInstance().post(event);
    }

    @Override
    public void sendMessageSticky(BaseEventBusMessageEvent event) {
        MessageEventBusManager.getInstance().postSticky(event);
    }
}
