/*
 * Turns a Subscriber instance into a SubscriptionInfo by reading SubscribeOnType from its class,
 * using POSTING and all flags off when the annotation is absent. findSubscription serves name
 * registration and returns the info alone. findSubscriptionsByType also resolves the event class
 * and returns a one-entry map from that class to the info. Both log and return null if building
 * the info throws, and EventBusImpl then registers nothing.
 */
package com.bralazo.wonderland.lib.share.basic.modules.bus;

import com.bralazo.wonderland.lib.share.basic.modules.bus.extend.ExtendDataBusLogger;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 根据订阅者查找订阅消息业务
 */
class SubscriptionFinder {

    /**
     * 根据订阅者查找订阅信息
     * @param subscriber 订阅者
     * @return 构建的订阅信息，异常时返回null
     */
    SubscriptionInfo findSubscription(final EventBusApi.Subscriber<String> subscriber) {
        try {
            Class clazz = subscriber.getClass();
            boolean sticky = false;
            ThreadMode threadMode = ThreadMode.POSTING;
            boolean executeInOneThread = false;
            boolean mergeEventsPost = false;
            // SubscribeOnType is not marked @Inherited, so only an annotation on the subscriber's
            // own class counts, not one on a superclass.
            SubscribeOnType subscribeOnType = (SubscribeOnType) clazz.getAnnotation(SubscribeOnType.class);
            if (subscribeOnType != null) {
                sticky = subscribeOnType.sticky();
                threadMode = subscribeOnType.threadMode();
                executeInOneThread = subscribeOnType.executeInOneThread();
                mergeEventsPost = subscribeOnType.mergeEventsPost();
            }

            SubscriptionInfo newSubscription = new SubscriptionInfo(subscriber, sticky, threadMode, executeInOneThread, mergeEventsPost);
            ExtendDataBusLogger.debug("findSubscriptionsOfEventName newSubscription: " + newSubscription);
            return newSubscription;

        } catch (Throwable t) {
            ExtendDataBusLogger.errorWithThrowable("findSubscriptionsOfEventName exception", t);
        }

        return null;
    }

    /**
     * 根据订阅者查找订阅信息
     * @param subscriber 订阅者
     * @return 订阅的事件类型到订阅信息的映射，异常时返回null
     */
    <T> Map<Class<?>, SubscriptionInfo> findSubscriptionsByType(final EventBusApi.Subscriber<T> subscriber) {
        Class clazz = subscriber.getClass();
        // This runs outside the try, so when the first generic interface is not parameterized, or
        // its first argument is not a plain Class, the cast throws ClassCastException instead of
        // returning null. Example: new Subscriber<LoginEvent>() {} yields LoginEvent.class, while
        // a class implementing Subscriber<List<String>> fails at the cast on tp[0].
        ParameterizedType pt = (ParameterizedType) clazz.getGenericInterfaces()[0];
        Type[] tp = pt.getActualTypeArguments();
        Class eventType = (Class) tp[0];
        ExtendDataBusLogger.debug("findCareSpecificSubscriptions of " + subscriber + " eventType is " + eventType);

        Map<Class<?>, SubscriptionInfo> subscriptionsByType = new HashMap<>();
        try {
            boolean sticky = false;
            ThreadMode threadMode = ThreadMode.POSTING;
            boolean executeInOneThread = false;
            boolean mergeEventsPost = false;
            SubscribeOnType subscribeOnType = (SubscribeOnType) clazz.getAnnotation(SubscribeOnType.class);
            if (subscribeOnType != null) {
                sticky = subscribeOnType.sticky();
                threadMode = subscribeOnType.threadMode();
                executeInOneThread = subscribeOnType.executeInOneThread();
                mergeEventsPost = subscribeOnType.mergeEventsPost();
            }

            SubscriptionInfo newSubscription = new SubscriptionInfo(subscriber, sticky, threadMode, executeInOneThread, mergeEventsPost);
            ExtendDataBusLogger.debug("findSubscriptionsOfEventType newSubscription: " + newSubscription);

            ExtendDataBusLogger.debug("findCareSpecificSubscriptions success");
            // The map is keyed by the resolved class, which EventBusImpl.register uses as the
            // registry key.
            subscriptionsByType.put(eventType, newSubscription);
            return subscriptionsByType;

        } catch (Throwable t) {
            ExtendDataBusLogger.errorWithThrowable("findSubscriptionsOfEventType exception", t);
        }
        return null;
    }
}
