/*
 * Process-wide event bus that keeps subscriptions in two registries, one keyed by event name and
 * one by event class, and routes each post to the matching subscribers on the thread their
 * ThreadMode asks for. register and registerForName build SubscriptionInfo through
 * SubscriptionFinder, and sticky subscribers get stored sticky events replayed at once. post and
 * postName append to a per-thread queue that postSingleEvent drains under nameLock or typeLock
 * through postToSubscription. Calls that must change thread go to HandlerPoster, BackgroundPoster
 * or AsyncPoster, which all return through invokePendingPost.
 */
package com.bralazo.wonderland.lib.share.basic.modules.bus;

import android.os.Looper;
import android.text.TextUtils;

import com.bralazo.wonderland.lib.share.basic.modules.bus.extend.Checks;
import com.bralazo.wonderland.lib.share.basic.modules.bus.extend.ExtendDataBusExecutors;
import com.bralazo.wonderland.lib.share.basic.modules.bus.extend.ExtendDataBusLogger;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;

/**
 * EventBus本体封装到此文件中
 */
public final class EventBusImpl implements EventBusApi {

    /**
     * 单线程线程池，用于线程串行化
     */
    private final ExecutorService singleThreadExecutor = ExtendDataBusExecutors.newSinglePool();
    /**
     * 缓存线程池，用于业务中后台线程运行
     */
    private final ExecutorService cachedExecutor = ExtendDataBusExecutors.newCachedPool();

    /**
     * Name registry; every method except reset reads and writes it while holding nameLock.
     */
    private final Map<String, SubscriptionList> subscriptionsByEventName = new HashMap<>();
    /**
     * Class registry guarded by typeLock, keyed by the first type argument of each subscriber's
     * first generic interface.
     */
    private final Map<Class<?>, SubscriptionList> subscriptionsByType = new HashMap<>();
    /**
     * Every event passed to postSticky, grouped by runtime class in the order it was posted; only
     * reset removes entries.
     */
    private final Map<Class<?>, ArrayList<Object>> stickyEventsByType = new HashMap<>();
    /**
     * Names from postStickyName, plus names posted with postName while nobody listened; both kinds
     * are replayed to sticky name subscribers when they register.
     */
    private final Set<String> stickyEventNames = new HashSet<>();

    private final Object nameLock = new Object();
    private final Object typeLock = new Object();

    /**
     * Each posting thread gets its own queue and flags, so a post made from inside onEvent on the
     * same thread is queued, not dispatched recursively.
     */
    private final ThreadLocal<PostingThreadState> postingThreadState = new ThreadLocal<PostingThreadState>() {
        @Override
        protected PostingThreadState initialValue() {
            return new PostingThreadState();
        }
    };

    /**
     * When this initializer runs the field itself is still null, so createMainThreadSupport always
     * takes the Looper lookup path. It also runs before the constructor body, which reads the
     * result.
     */
    private final MainThreadSupport mainThreadSupport = createMainThreadSupport();

    /**
     * HandlerPoster on the main Looper, or null when no main Looper could be obtained.
     */
    private final SubscriptionInvoker mainThreadPoster;
    private final BackgroundPoster backgroundPoster;
    private final AsyncPoster asyncPoster;
    private final SubscriptionFinder subscriptionFinder;

    /**
     * Holder idiom: the JVM creates the instance on the first getDefault call, and class
     * initialization keeps that to a single instance across threads.
     */
    private static class DefaultHolder {
        static final EventBusImpl instance = new EventBusImpl();
    }

    private EventBusImpl() {
        ExtendDataBusLogger.debug("mainThreadSupport: " + mainThreadSupport);
        mainThreadPoster = mainThreadSupport == null ? null : mainThreadSupport.createPoster(EventBusImpl.this);
        ExtendDataBusLogger.debug("mainThreadPoster: " + mainThreadPoster);
        backgroundPoster = new BackgroundPoster(EventBusImpl.this);
        asyncPoster = new AsyncPoster(EventBusImpl.this);
        subscriptionFinder = new SubscriptionFinder();
    }

    public static EventBusImpl getDefault() {
        return DefaultHolder.instance;
    }


    /**
     * 每个线程独立维护一份消息发送状态
     */
    static final class PostingThreadState {
        // 待发送队列
        final List<EventBusImpl.ObjectWrapper> eventQueue = new ArrayList<>();
        // 是否发送中
        boolean isPosting;
        // 是否主线程
        boolean isMainThread;
        // 对应的订阅信息
        SubscriptionInfo subscription;
        // 发送的事件消息
        Object event;
        // 是否已取消
        boolean canceled;

        @Override
        public String toString() {
            return "PostingThreadState{" +
                    "eventQueue=" + eventQueue +
                    ", isPosting=" + isPosting +
                    ", isMainThread=" + isMainThread +
                    ", subscription=" + subscription +
                    ", event=" + event +
                    ", canceled=" + canceled +
                    '}';
        }
    }

    /**
     * Queue entry that records whether obj came from post (looked up by class) or from postName
     * (looked up by name), since a String could be either.
     */
    static final class ObjectWrapper {
        final Object obj;
        final boolean isEventTypeObject;

        ObjectWrapper(final Object obj, final boolean isEventTypeObject) {
            this.obj = obj;
            this.isEventTypeObject = isEventTypeObject;
        }

        @Override
        public String toString() {
            return "ObjectWrapper{" +
                    "obj=" + obj +
                    ", isEventTypeObject=" + isEventTypeObject +
                    '}';
        }
    }

    /**
     * A null result makes isMainThread treat every thread as the main thread.
     */
    private MainThreadSupport createMainThreadSupport() {
        if (mainThreadSupport != null) {
            return mainThreadSupport;
        }
        Looper looper = getMainLooper();
        return looper != null ? new MainThreadSupport.LooperMainThreadSupport(looper) : null;
    }

    /**
     * Looper.getMainLooper throws outside a running Android runtime, such as in plain JVM tests,
     * and that case is mapped to null.
     */
    private Looper getMainLooper() {
        try {
            return Looper.getMainLooper();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * With no main-thread support every caller counts as main, so MAIN subscribers run inline and
     * BACKGROUND subscribers go to backgroundPoster.
     */
    private boolean isMainThread() {
        return mainThreadSupport == null || mainThreadSupport.isMainThread();
    }

    ExecutorService getBackgroundExecutor() {
        return cachedExecutor;
    }

    ExecutorService getSingleThreadExecutor() {
        return singleThreadExecutor;
    }

    /**
     * 取出待发布事件中的数据，回收该对象后通知订阅者
     * @param pendingPost 待发布的事件
     */
    void invokePendingPost(PendingPost pendingPost) {
        Object event = pendingPost.event;
        SubscriptionInfo subscription = pendingPost.subscription;
        // The fields are copied out first because recycle clears them and returns the object to a
        // pool that other threads may take from immediately.
        PendingPost.recycle(pendingPost);
        invokeSubscriber(subscription.observer, event);
    }


    @Override
    public void reset() {
        ExtendDataBusLogger.debug("init()");
        subscriptionsByEventName.clear();
        stickyEventNames.clear();
        subscriptionsByType.clear();
        stickyEventsByType.clear();
    }

    @Override
    public void registerForName(final String eventName, final Subscriber<String> subscriber) {
        // A null or empty name returns silently instead of failing.
        if (TextUtils.isEmpty(eventName)) return;
        Checks.checkNotNull(subscriber);
        synchronized (nameLock) {
            // findSubscription returns null when building the info throws, and then nothing is
            // registered.
            SubscriptionInfo subscriptionInfo = subscriptionFinder.findSubscription(subscriber);
            if (subscriptionInfo != null) {
                subscribeByName(eventName, subscriptionInfo);
            }
        }
    }

    @Override
    public <T> void register(final Subscriber<T> subscriber) {
        Checks.checkNotNull(subscriber);
        ExtendDataBusLogger.debug("register " + subscriber);
        synchronized (typeLock) {
            // The map holds at most one entry, from the subscriber's event class to its info. It
            // is null if reading the annotation failed.
            Map<Class<?>, SubscriptionInfo> subscriptionInfoMap = subscriptionFinder.findSubscriptionsByType(subscriber);
            if (!Checks.isMapEmpty(subscriptionInfoMap)) {
                for (Map.Entry<Class<?>, SubscriptionInfo> entry : subscriptionInfoMap.entrySet()) {
                    subscribeByType(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    @Override
    public <T> void unregisterName(final String eventName, final Subscriber<T> subscriber) {
        synchronized (nameLock) {
            if (subscriptionsByEventName.size() > 0) {
                SubscriptionList subscriptions = subscriptionsByEventName.get(eventName);
                if (!isSubscriptionListActive(subscriptions)) {
                    return;
                }
                for (SubscriptionInfo subscription : subscriptions.subscriptions) {
                    // The match is by object identity, so a different but equal-looking subscriber
                    // instance stays registered. At most one entry is removed, because add refuses
                    // duplicates.
                    if (subscription.observer == subscriber) {
                        ExtendDataBusLogger.debug("unRegister of eventName: " + subscriber);
                        subscriptions.remove(subscription);
                        break;
                    }
                }
            }
        }
    }

   /**
    *------------------------ begin 订阅 ------------------------
    */

    private void subscribeByName(final String eventName, final SubscriptionInfo subscription) {
        SubscriptionList subscriptions;
        // A list is created the first time a name is subscribed.
        if (!subscriptionsByEventName.keySet().contains(eventName)) {
            subscriptions = new SubscriptionList();
            subscriptionsByEventName.put(eventName, subscriptions);
        } else {
            subscriptions = subscriptionsByEventName.get(eventName);
        }
        // A duplicate add is refused inside SubscriptionList, but the sticky replay below still
        // runs, so registering a sticky subscriber twice delivers the stored name twice.
        subscriptions.add(subscription);
        // The replay passes the name itself as the event, on the registering thread's main or
        // background status.
        if (subscription.sticky) {
            ExtendDataBusLogger.debug("subscribe eventName: " + eventName + ",events: " + stickyEventNames);
            if (stickyEventNames.contains(eventName)) {
                postStickyEvent(subscription, eventName);
            }
        }
    }

    /**
     * Stored sticky events are matched by isAssignableFrom, so a subscriber for a supertype also
     * gets events of subclasses. Replay stops after the first matching class with stored events,
     * in HashMap iteration order.
     */
    private void subscribeByType(final Class<?> eventType, final SubscriptionInfo subscription) {
        ExtendDataBusLogger.debug("subscribe of eventType: " + subscription);
        if (eventType == null || subscription == null) {
            return;
        }
        SubscriptionList subscriptions;
        if (!subscriptionsByType.keySet().contains(eventType)) {
            subscriptions = new SubscriptionList();
            subscriptionsByType.put(eventType, subscriptions);
        } else {
            subscriptions = subscriptionsByType.get(eventType);
        }
        subscriptions.add(subscription);
        ExtendDataBusLogger.debug("subscribe success: " + subscriptions);
        if (subscription.sticky) {
            ExtendDataBusLogger.debug("subscribe sticky");
            Set<Map.Entry<Class<?>, ArrayList<Object>>> events = stickyEventsByType.entrySet();
            if (Checks.isEmpty(events)) return;
            for (Map.Entry<Class<?>, ArrayList<Object>> entry : events) {
                Class<?> candidateEventType = entry.getKey();
                if (eventType.isAssignableFrom(candidateEventType)) {
                    ArrayList<Object> stickyEvents = entry.getValue();
                    ExtendDataBusLogger.debug("stickyEvents will be posted: " + stickyEvents);
                    if (Checks.isEmpty(stickyEvents)) continue;
                    // postSticky appends, so index 0 is the oldest event of that class. Example:
                    // postSticky(a) then postSticky(b) gives [a, b]; a merging subscriber gets
                    // only a, and any other gets a then b.
                    if (subscription.mergeEventsPost) {
                        // 合并发送时只处理第一个粘性事件
                         postStickyEvent(subscription, stickyEvents.get(0));
                         break;
                    } else {
                        for (Object stickyEvent : stickyEvents) {
                            postStickyEvent(subscription, stickyEvent);
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * ------------------------ end 订阅 ------------------------
     */

    @Override
    public void post(final Object event) {
        postSingleEvent(event, true);
    }

    @Override
    public void postName(final String event) {
        postSingleEvent(event, false);
    }

    /**
     * Example: a POSTING subscriber that calls post(x) from onEvent only appends x here, because
     * isPosting is already true. The outer loop dispatches x once every subscriber of the current
     * event has finished.
     */
    private void postSingleEvent(final Object event, final boolean isEventTypeObject) {
        PostingThreadState postingState = postingThreadState.get();
        List<ObjectWrapper> eventQueue = postingState.eventQueue;
        eventQueue.add(new ObjectWrapper(event, isEventTypeObject));
        ExtendDataBusLogger.debug("checkAndPostSingleEvent: " + event + ",postingState: " + postingState);
        // 只有当前线程不在发送中时才处理队列；发送过程中再次发送的事件只会加入队列，由外层循环处理
        if (!postingState.isPosting) {
            // 是否主线程
            postingState.isMainThread = isMainThread();
            // The main-thread flag is computed once per drain and reused for every queued event,
            // including those added by subscribers during the drain.
            postingState.isPosting = true;
            // 已经取消发布了
            if (postingState.canceled) {
                ExtendDataBusLogger.error("posting state was canceled");
            }
            try {
                // 开始发布Q中的事件
                while (!eventQueue.isEmpty()) {
                    // Taking index 0 keeps events in the order they were posted.
                    dispatchQueuedEvent(eventQueue.remove(0), postingState);
                }
            } finally {
                // 发布后进行变量的恢复
                ExtendDataBusLogger.debug("checkAndPostSingleEvent finally block");
                // Runs even when a subscriber throws, so the thread is not stuck in posting mode.
                // Events still queued stay in the list and are drained by the next post on this
                // thread.
                postingState.isPosting = false;
                postingState.isMainThread = false;
            }
        }
    }

    /**
     * 发送队列中的消息
     * @param wrapper 待发送的事件消息
     * @param postingState 该条消息对应的发送状态
     */
    private void dispatchQueuedEvent(final ObjectWrapper wrapper, final PostingThreadState postingState) {
        if (wrapper == null) return;
        if (wrapper.isEventTypeObject) {
            // 根据事件类型触发
            postEventByType(wrapper.obj, postingState);
        } else {
            // 根据事件名触发
            postEventByName((String) wrapper.obj, postingState);
        }
    }

    /**
     * 根据事件的名称，通知订阅者们：
     * 1、找到事件名称对应的订阅者列表；
     * 2、逐个订阅着进行通知；
     * 3、如果没有订阅者，则记录该事件的名称，以便于在后续的粘性订阅操作中，专门对这些事件进行通知
     * @param eventName 事件名称
     * @param postingState 该事件的发送状态
     */
    private void postEventByName(final String eventName, final PostingThreadState postingState) {
        // The whole loop holds nameLock, so subscribers run inline (POSTING, or MAIN on the main
        // thread) execute with it held, and registrations from other threads wait until they
        // return.
        synchronized (nameLock) {
            SubscriptionList subscriptions = subscriptionsByEventName.get(eventName);
            if (!isSubscriptionListActive(subscriptions)) {
               stickyEventNames.add(eventName);
               return;
            }
            for (SubscriptionInfo subscription : subscriptions.subscriptions) {
                //  把事件的发送状态进行记录
                postingState.event = eventName;
                postingState.subscription = subscription;
                // canceled is read before the finally resets it, so a cancellation stops the
                // remaining subscribers. The per-thread slots are cleared even if a subscriber
                // throws.
                boolean aborted = false;
                try {
                    postToSubscription(subscription, eventName, postingState.isMainThread);
                    aborted = postingState.canceled;
                } finally {
                    // 恢复状态
                    postingState.event = null;
                    postingState.subscription = null;
                    postingState.canceled = false;
                }
                if (aborted) {
                    break;
                }
            }
        }
    }

    /**
     * 发送事件到指定的某个订阅信息中
     * @param subscription 订阅信息（订阅者、订阅配置信息）
     * @param event 待发送的事件
     * @param isMainThread 是否在主线程执行订阅回调
     */
    private void postToSubscription(final SubscriptionInfo subscription, final Object event, final boolean isMainThread) {
        ExtendDataBusLogger.debug("postToSubscription-" + subscription);
        switch (subscription.threadMode) {
            // 订阅回调在发布事件的线程执行
            case POSTING:
                // 直接调用订阅者自己的订阅函数
                invokeSubscriber(subscription.observer, event);
                break;
            case MAIN:
                // isMainThread is the value captured for the whole drain or, for sticky replays,
                // the registering thread's status.
                if (isMainThread) {
                    // 当前就是主线程再发布消息
                    invokeSubscriber(subscription.observer, event);
                } else {
                    //  调用订阅者的主线程消息投递者（HandlerPoster：投递消息到Handler中）
                    mainThreadPoster.invoke(subscription, event);
                }
                break;
            // Example: a post from the main thread to a BACKGROUND subscriber is queued on
            // backgroundPoster, while the same post from a worker thread runs inline on that
            // worker.
            case BACKGROUND:
                if (isMainThread) {
                    // 调用订阅者的后台投递者（BackgroundPoster，在后台线程中直接调用订阅者的方法）
                    backgroundPoster.invoke(subscription, event);
                } else {
                    // 当前就是后台线程再发布消息
                    invokeSubscriber(subscription.observer, event);
                }
                break;
            // A new task is submitted for every delivery, whatever thread posted.
            case ASYNC:
                // 通过线程进行异步对订阅者进行通知
                asyncPoster.invoke(subscription, event);
                break;
            default:
                throw new IllegalStateException("Unknown thread mode: " + subscription.threadMode);
        }
    }

    /**
     * 调用发送到订阅者的事件使其执行订阅回调函数
     * @param observer 订阅者
     * @param event 待处理的事件
     * @param <T> 订阅的事件类型
     */
    private <T> void invokeSubscriber(final Subscriber<T> observer, final T event) {
        // 直接调用订阅者收到数据后的回调方法
        if (observer != null && event != null) {
            // The generic parameter is not checked at runtime, so name subscribers receive a
            // String and type subscribers their event object through the same call; a null
            // observer or event is skipped.
            observer.onEvent(event);
        }
    }

    /**
     * 根据事件的类型发送事件
     * @param event 待发送的事件
     * @param postingState 事件的发送状态
     */
    private void postEventByType(final Object event, final PostingThreadState postingState) {
        synchronized (typeLock) {
            // The lookup is by exact runtime class, so post, unlike sticky replay, does not notify
            // subscribers registered for a supertype or interface.
            Class<?> eventClass = event.getClass();
            SubscriptionList subscriptions = subscriptionsByType.get(eventClass);
            if (!isSubscriptionListActive(subscriptions)) {
                return;
            }
            // 获取到订阅了该事件的订阅者们，逐个进行通知
            for (SubscriptionInfo subscription : subscriptions.subscriptions) {
                postingState.event = event;
                postingState.subscription = subscription;
                boolean aborted = false;
                try {
                    postToSubscription(subscription, event, postingState.isMainThread);
                    aborted = postingState.canceled;
                } finally {
                    // 恢复状态
                    postingState.event = null;
                    postingState.subscription = null;
                    postingState.canceled = false;
                }
                if (aborted) {
                    break;
                }
            }
        }
    }

    /**
     * 发布粘性事件
     * @param subscription 订阅信息（订阅者、订阅配置信息）
     * @param stickyEvent 粘性事件
     */
    private void postStickyEvent(final SubscriptionInfo subscription, final Object stickyEvent) {
        // Runs during registration rather than inside a posting drain, so it uses the registering
        // thread's main-thread status and ignores the per-thread state.
        if (stickyEvent != null) {
            postToSubscription(subscription, stickyEvent, isMainThread());
        }
    }

    /**
     * 基于事件类型的粘性事件发送：
     * 1、存入粘性事件；
     * 2、发送该事件
     * @param event 待发送的事件
     */
    @Override
    public void postSticky(final Object event) {
        // Every call appends, so the list of a class grows with each sticky post, and a
        // non-merging sticky subscriber is replayed all of them.
        synchronized (typeLock) {
            Class<?> eventType = event.getClass();
            ArrayList<Object> events = stickyEventsByType.get(eventType);
            if (events == null) {
                events = new ArrayList<>();
                stickyEventsByType.put(eventType, events);
            }
            events.add(event);
        }
        post(event);
    }

    /**
     *  根据事件的名称发送粘性事件
     * @param eventName 事件的名称
     */
    @Override
    public void postStickyName(final String eventName) {
        // The name is recorded before postName, so sticky subscribers that register later still
        // receive it; current subscribers get it through normal name dispatch.
        synchronized (nameLock) {
            stickyEventNames.add(eventName);
            ExtendDataBusLogger.debug("postStickyName of eventName: " + eventName + " names: " + stickyEventNames);
        }
        postName(eventName);
    }

    /**
     * 取消订阅
     * @param subscriber 订阅者
     * @param <T> 订阅的事件类型
     */
    @Override
    public <T> void unregister(final Subscriber<T> subscriber) {
        // 查找订阅者订阅的事件类型，获取到订阅的事件类型
        ParameterizedType pt = (ParameterizedType) subscriber.getClass().getGenericInterfaces()[0];
        // The event class is read the same way findSubscriptionsByType reads it, so registration
        // and removal use one key. Example: an anonymous new Subscriber<LoginEvent>() {} resolves
        // to LoginEvent.class.
        Type[] tp = pt.getActualTypeArguments();
        Class eventType = (Class) tp[0];

        synchronized (typeLock) {
            if (subscriptionsByType.size() > 0) {
                // 找到订阅者订阅的事件类型的订阅列表
                SubscriptionList subscriptions = subscriptionsByType.get(eventType);
                if (!isSubscriptionListActive(subscriptions)) {
                    return;
                }
                // 遍历订阅信息列表，取消某个订阅者的订阅信息
                for (SubscriptionInfo subscription : subscriptions.subscriptions) {
                    // Identity match, at most one removal, as in unregisterName.
                    if (subscription.observer == subscriber) {
                        ExtendDataBusLogger.debug("unRegister of eventType: " + subscriber);
                        subscriptions.remove(subscription);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 判断订阅信息列表是否可用：不为null且不为空
     * @param subscriptionList 订阅信息列表
     * @return true=>可用，false=>不可用
     */
    private static boolean isSubscriptionListActive(SubscriptionList subscriptionList) {
        return subscriptionList != null && !subscriptionList.isEmpty();
    }


}
