/*
 * Public contract of the bus, with subscribers keyed by event name or by event class. Name
 * subscribers receive the name string itself as the event, and type subscribers are keyed by the
 * type argument of their Subscriber interface. reset drops every registration and every sticky
 * record.
 */
package com.bralazo.wonderland.lib.share.basic.modules.bus;

public interface EventBusApi {

    void post(Object object);

    /**
     * 根据事件名称进行订阅，收到的回调消息为事件名称
     * @param eventName 事件名称
     * @param subscriber 订阅者
     */
    void registerForName(String eventName, Subscriber<String> subscriber);

    <T> void register(Subscriber<T> subscriber);

    <T> void unregisterName(String eventName, Subscriber<T> subscriber);

    void reset();

    void postStickyName(String eventName);

    void postSticky(Object object);

    <T> void unregister(Subscriber<T> subscriber);

    void postName(String eventName);

    /**
     * 事件回调，用于在订阅者中进行事件处理
     * @param <T> 泛型，处理不同事件时，传入的泛型类型不同
     */
    interface Subscriber<T> {
        void onEvent(T t);
    }

}
