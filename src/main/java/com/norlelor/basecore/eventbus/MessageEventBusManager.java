/*
 * Wraps one lazily built greenrobot EventBus in a process-wide singleton and catches exceptions
 * from its calls, printing them instead of throwing. Subscriber indexes are collected on a shared
 * builder, which the first getEventBus call turns into the bus. Every post, register and
 * registration check goes through that call. Event inheritance is switched off, so a post reaches
 * only subscribers of the exact event class, not those of its supertypes.
 */
package com.norlelor.basecore.eventbus;

import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusBuilder;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;

/**
 * eventbus 工具类 作用：单例管理EventBus类
 */
public class MessageEventBusManager {

    private EventBus mEventBus;
    private EventBusBuilder mBuilder;
    private Set<String> mIndexNameSet;

    private static volatile MessageEventBusManager sInstance;

    private MessageEventBusManager() {
        mBuilder = EventBus.builder().eventInheritance(false);
    }

    public static MessageEventBusManager getInstance() {
        if (sInstance == null) {
            synchronized (MessageEventBusManager.class) {
                if (sInstance == null) {
                    sInstance = new MessageEventBusManager();
                }
            }
        }
        return sInstance;
    }

    public void addIndex(SubscriberInfoIndex index) {
        // The index's class name is the de-duplication key, so a second instance of the same index
        // class is ignored.
        addIndex(index, index.getClass().getName());
    }

    public void addIndex(SubscriberInfoIndex index, String name) {
        if(mIndexNameSet == null){
            mIndexNameSet = new HashSet<>();
        }
        // An index with a null or empty name, or with a name already seen, is dropped without any
        // error.
        if (mBuilder != null && index != null && name != null && name.length() != 0 && !mIndexNameSet.contains(name)) {
            mIndexNameSet.add(name);
            mBuilder.addIndex(index);
        }
    }

    public EventBus getEventBus() {
        if (mEventBus == null) {
            mEventBus = mBuilder.build();
        }
        return mEventBus;
    }

    public boolean isRegistered(Object object) {
        // null and failed checks count as registered
        if (object == null) {
            return true;
        }
        try {
            return getEventBus().isRegistered(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public void post(Object event) {
        try {
            getEventBus().post(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void postSticky(Object event) {
        try {
            getEventBus().postSticky(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void register(Object object) {
        // Because a failed check reports true, an object is skipped rather than registered when
        // the check itself throws.
        if (object != null && !isRegistered(object)) {
            try {
                getEventBus().register(object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void unregister(Object object) {
        // A failed check still leads to an unregister attempt, and any failure of that call is
        // caught below.
        if (object != null && isRegistered(object)) {
            try {
                getEventBus().unregister(object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
