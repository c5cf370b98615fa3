/*
 * Static entry point for finding module implementations by name, either in the current process or
 * through proxies to other processes, and for posting events to them. init must run first. It
 * records the context and process name, registers this process with the ConnectionManager and a
 * broadcast receiver, and asks other processes to sync. getModule resolves a process name and
 * tries the local lookup; failing that, it returns a dynamic proxy whose calls go through
 * RemoteInvocationHandler. These proxies are cached per interface and process.
 */
package com.norlelor.video.module.v2;

import android.content.Context;
import android.content.IntentFilter;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.norlelor.basecore.eventbus.MessageEventBusManager;
import com.norlelor.video.module.api.message.IMessageDispatchApi;
import com.norlelor.video.module.extend.GalaModuleProxyManager;
import com.norlelor.video.module.extend.MmGlobalConfig;
import com.norlelor.video.module.icommunication.EmptyModuleApi;
import com.norlelor.video.module.icommunication.ICommunication;
import com.norlelor.video.module.icommunication.ModuleBean;
import com.norlelor.video.module.icommunication.ipc.ProcessUtil;
import com.norlelor.video.module.message.exbean.BaseEventBusMessageEvent;
import com.norlelor.video.module.utils.APMUtils;
import com.norlelor.video.module.utils.LogUtils;
import com.norlelor.video.module.v2.dispatcher.ConnectionManager;
import com.norlelor.video.module.v2.internal.ModuleCenter;
import com.norlelor.video.module.v2.internal.RemoteInvocationHandler;
import com.norlelor.video.module.v2.ipc.IPCommunication;
import com.norlelor.video.module.v2.receiver.DispatcherReceiver;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

@Keep
public class ModuleManager {

    public static final String TAG = "MMV2_ModuleManager";

    @Deprecated
    public static ILogger sLogger = new DefaultLogger();

    /**
     * Set by init; until then getHostProcessName returns "".
     */
    private static Context sContext;

    private static String sCurrentProcessName;

    private static boolean sEnableCable;

    /**
     * Remote proxies keyed by "interface canonical name/process name", so a proxy is reused for
     * later requests for the same pair.
     */
    private static ConcurrentHashMap<String, Object> sProxyCache = new ConcurrentHashMap<>();

    private ModuleManager() {
    }

    public static Context getContext() {
        return sContext;
    }

    public static String getCurrentProcessName() {
        return sCurrentProcessName;
    }

    public static String getHostProcessName() {
        return sContext != null ? sContext.getPackageName() : "";
    }

    /**
     * Tries ModuleCenter first when module impls are enabled. If that finds nothing, it asks the
     * proxy manager when proxies are enabled, or ModuleCenter otherwise. Results are cast to T
     * without a check.
     */
    @Nullable
    protected static <T> T getLocalModule(Class<T> moduleClz, String module) {

        /**
         * 先获取并判空
         */
        if (MmGlobalConfig.isModuleImplEnabled()) {
            Object receiver = ModuleCenter.getInstance().getModule(module);
            if (receiver != null) {
                return (T) receiver;
            }
        }

        /**
         * 再获取
         */
        if (MmGlobalConfig.isModuleProxyEnabled()) {
            // With proxies enabled, the proxy manager's result is returned as is, even if it is
            // null.
            return GalaModuleProxyManager.getModule(null, module, moduleClz);
        } else {
            Object receiver = ModuleCenter.getInstance().getModule(module);
            if (receiver != null) {
                return (T) receiver;
            }
        }
        return null;
    }

    public static <T> T getModule(String module, Class<T> moduleClz) {
        return getModule(null, module, moduleClz);
    }

    protected static <T> T getRemoteModule(Class<T> clz, String processName) {
        if (MmGlobalConfig.isModuleProxyEnabled()) {
            return GalaModuleProxyManager.getRemoteModule(clz, processName);
        } else {
            // An empty process name gets a default implementation from EmptyModuleApi instead of a
            // proxy, after an error is logged.
            if (TextUtils.isEmpty(processName)) {
                LogUtils.e(TAG, "Invalid process name is empty ! Class=", clz.getSimpleName());
                return EmptyModuleApi.newDefaultImplApi(clz);
            }

            // E.g. interface a.b.IFoo in com.app:remote gives the key "a.b.IFoo/com.app:remote".
            String requestKey = clz.getCanonicalName() + "/" + processName;

            if (sProxyCache.containsKey(requestKey)) {
                return (T) sProxyCache.get(requestKey);
            }

            // Each call on the proxy goes to a RemoteInvocationHandler bound to the target process
            // and interface.
            T proxy = (T) Proxy.newProxyInstance(clz.getClassLoader(), new Class[]{clz},
                    new RemoteInvocationHandler(processName, clz));
            sProxyCache.put(requestKey, proxy);
            return proxy;
        }
    }

    public static void init(Context context, String processName) {
        // keepAlive defaults to true.
        init(context, processName, true);
    }

    public static void init(Context context, String processName, boolean keepAlive) {
        sContext = context;
        // An empty name falls back to ProcessUtil's lookup. If that is empty too, the failure is
        // logged and reported, but init continues with the empty name.
        if (TextUtils.isEmpty(processName)) {
            processName = ProcessUtil.getProcessNameInner();
        }
        if (TextUtils.isEmpty(processName)) {
            LogUtils.e(TAG, "init, current process name is empty !");
            APMUtils.reportBizException(new IllegalArgumentException("Invalid process name"), "init failed");
        }
        sCurrentProcessName = processName;
        ConnectionManager.getInstance().setKeepAlive(keepAlive);
        // This process registers its IPCommunication under its own name.
        ConnectionManager.getInstance().register(processName, IPCommunication.getInstance());
        // 注册Receiver
        DispatcherReceiver.initAction(context.getPackageName());
        // The receiver is registered before notifyToSync, so it is already in place when the sync
        // broadcast goes out.
        registerReceiver(context);
        // 发送同步消息
        DispatcherReceiver.notifyToSync();
    }

    static void initCable(boolean enableCable) {
        sEnableCable = enableCable;
    }

    public static void postEvent(BaseEventBusMessageEvent event) {
        IMessageDispatchApi msgDispatchApi =
                ModuleManager.getLocalModule(IMessageDispatchApi.class, "message_dispatch");
        if (msgDispatchApi != null) {
            msgDispatchApi.sendMessage(event);
        }
    }

    public static void postGlobalEvent(BaseEventBusMessageEvent event) {
        // Delivers locally first, then once to each process that ModuleCenter lists for
        // "message_dispatch", through the cached remote proxy for that process.
        postEvent(event);
        List<String> allRemoteProcesses = ModuleCenter.getInstance().findAllRemoteProcesses("message_dispatch");
        if (allRemoteProcesses != null) {
            for (String process : allRemoteProcesses) {
                IMessageDispatchApi msgDispatchRemoteApi = ModuleManager.getRemoteModule(IMessageDispatchApi.class
                        , process);
                msgDispatchRemoteApi.sendMessage(event);
            }
        }
    }

    @Deprecated
    public static void registerEvent(Object subscriber) {
        MessageEventBusManager.getInstance().register(subscriber);
    }

    public static void registerEventSubscriber(Object subscriber) {
        MessageEventBusManager.getInstance().register(subscriber);
    }

    public static void registerModule(String module, ICommunication<? extends ModuleBean> receiver) {
        ModuleCenter.getInstance().registerModule(module, receiver);
    }

    public static boolean registerModules(String moduleGroup) {
        return registerModules(null, moduleGroup);
    }

    public static boolean registerModules(Context context, String moduleGroup) {
        // Returns true when ModuleCenter returns a non-null module for the group when asked with
        // the flag set to true.
        return ModuleCenter.getInstance().getModule(moduleGroup, true) != null;
    }

    private static void registerReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(DispatcherReceiver.ACTION_MM_REGISTER);
        filter.addAction(DispatcherReceiver.ACTION_MM_REGISTER_BATCH);
        filter.addAction(DispatcherReceiver.ACTION_MM_UNREGISTER);
        filter.addAction(DispatcherReceiver.ACTION_MM_SYNC);
        // Only this app's processes hold the signature permission that its manifest declares.
        context.registerReceiver(new DispatcherReceiver(), filter, context.getPackageName() + ".mm.permission", null);
    }

    @Deprecated
    public static void unregisterEvent(Object subscriber) {
        MessageEventBusManager.getInstance().unregister(subscriber);
    }

    public static void unregisterEventSubscriber(Object subscriber) {
        MessageEventBusManager.getInstance().unregister(subscriber);
    }

    public static void unregisterModule(String module) {
        ModuleCenter.getInstance().unregisterModule(module);
    }

    public static <T> T getModule(String processName, String module, final Class<T> moduleClz) {
        // Only interface classes are accepted, because remote access builds a
        // java.lang.reflect.Proxy, which needs an interface; anything else is reported and throws.
        if (moduleClz == null || !moduleClz.isInterface()) {
            APMUtils.reportBizException(new IllegalArgumentException("Invalid module interface class"),
                    "getModule failed");
            throw new IllegalArgumentException("Invalid module interface class !");
        }

        // A name starting with ':' is relative to the host, e.g. ":remote" with package com.app
        // becomes "com.app:remote".
        if (!TextUtils.isEmpty(processName) && processName.startsWith(":")) {
            processName = getHostProcessName() + processName;
        }

        final String currentProcessName = getCurrentProcessName();
        // No process name, or the current one, means this process is tried first; a local hit is
        // returned without IPC.
        if (TextUtils.isEmpty(processName) || processName.equals(currentProcessName)) {
            // 先从本进程取
            T localModule = getLocalModule(moduleClz, module);
            if (localModule != null) {
                return localModule;
            }
        }

        // With no local module and no process given, ModuleCenter names the remote process that
        // registered the module. If that is empty too, getRemoteModule returns a default
        // implementation when proxies are off.
        if (TextUtils.isEmpty(processName)) {
            processName = ModuleCenter.getInstance().findRemoteProcess(module);
        }

        LogUtils.d(TAG, "getModule#MM Class=", moduleClz.getSimpleName());
        return getRemoteModule(moduleClz, processName);
    }
}
