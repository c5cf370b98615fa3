/*
 * Hands out implementations of an interface, either built directly or reached through a
 * cross-process proxy. of() constructs the implementation class in-process when the target process
 * is the current one. Otherwise, or if construction fails, it returns a java.lang.reflect.Proxy
 * backed by CableInvokeHandler. Proxies are cached in a concurrent map per implementation name and
 * process string. init must run first, because getAppContext asserts that a context has been
 * stored.
 */
package com.iqiyi.cable;

import android.content.Context;
import android.support.annotation.NonNull;

import com.iqiyi.cable.util.Assertions;
import com.iqiyi.cable.util.LogUtils;
import com.iqiyi.cable.util.ProcessUtils;

import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Cable {
    private static final String TAG = "Cable";

    /**
     * Set by init and read through getAppContext.
     */
    private static Context sAppContext;

    /**
     * The key is implName and process concatenated; e.g. "a.Impl" with ":remote" gives
     * "a.Impl:remote".
     */
    private static final Map<String, Object> PROXY_CACHE = new ConcurrentHashMap<>();

    /**
     * 返回接口的实例：目标进程为当前进程时直接创建实现类，否则返回跨进程代理实例
     *
     * @param interfaceClass 接口类 Class
     * @param implClass      接口类实现类 Class
     * @param process        进程名称 ':process_name'
     * @return 接口 behavior
     */
    @NonNull
    public static <Interface> Interface of(@NonNull Class<Interface> interfaceClass,
                                           @NonNull Class<? extends Interface> implClass,
                                           String process) {
        Assertions.assertCableClass(interfaceClass, implClass);

        Interface instance;

        // Needs init to have run, since getAppContext asserts the context is set.
        if (ProcessUtils.isCurrentProcess(getAppContext(), process)) {
            //用于本进程调用的 getter
            instance = newInstance(implClass);
            // A null from newInstance, such as for a class without an accessible no-arg
            // constructor, falls through to the proxy path.
            if (instance != null) {
                return instance;
            }
        }
        //用于跨进程调用的 invokehandler
        String implName = implClass.getName();
        return getProxyInstance(interfaceClass, implName, process);
    }

    private static <Interface> Interface getProxyInstance(@NonNull Class<Interface> interfaceClass,
                                                          String implName, String process) {
        //单例获取代理
        String key = implName + process;
        if (PROXY_CACHE.containsKey(key)) {
            Object instance = PROXY_CACHE.get(key);
            // A cached proxy is reused, so repeated calls with the same key get the same instance.
            if (instance != null) {
                //noinspection unchecked
                return (Interface) instance;
            }
        }

        // Every interface method call on the proxy goes to a CableInvokeHandler that holds the
        // process and implementation name.
        Interface instance = (Interface) Proxy.newProxyInstance(
                interfaceClass.getClassLoader(),
                new Class<?>[]{interfaceClass},
                new CableInvokeHandler(process, implName));
        PROXY_CACHE.put(key, instance);

        return instance;
    }

    private static <Interface> Interface newInstance(@NonNull Class<? extends Interface> implClass) {
        Interface instance;
        try {
            // Uses the no-arg constructor; any failure is logged and reported as null.
            instance = implClass.newInstance();
        } catch (Exception e) {
            instance = null;
            LogUtils.e(TAG, "newInstance err %s", e);
        }
        return instance;
    }

    /**
     * 返回接口的代理实例
     *
     * @param interfaceClass 接口类 Class
     * @param implName       实现类Name
     * @param process        进程名称 ':process_name'
     * @return 接口 behavior
     */
    public static <Interface> Interface getModule(@NonNull Class<Interface> interfaceClass,
                                                  String implName, String process) {
        // Unlike of(), this never builds a local instance, so even same-process calls go through
        // the proxy.
        if (ProcessUtils.isCurrentProcess(getAppContext(), process)) {
            //本进程中的调用只给出警告，仍返回代理
            LogUtils.w(TAG, "getModule isCurrentProcess");
        }
        return getProxyInstance(interfaceClass, implName, process);
    }

    private static <Interface> Interface newInstance(String implName) {
        Interface instance;
        try {
            Class<?> implClass = Class.forName(implName);
            instance = (Interface) implClass.newInstance();
        } catch (Exception e) {
            instance = null;
            LogUtils.e(TAG, "newInstance err %s", e);
        }
        return instance;
    }

    public static Context getAppContext() {
        Assertions.assertNotNull(sAppContext, "Cable not init");
        return sAppContext;
    }

    public static boolean isDebug() {
        return CableInitializer.getInitializer().isDebug();
    }

    /**
     * Passes a null initializer, so the default CableInitializer is installed.
     */
    static void initOnProviderCreate(Context appContext) {
        init(appContext, null);
    }

    /**
     * 非必须手动初始化，框架会自动初始化
     *
     * @param initializer 自定义初始化器
     */
    public static void init(Context context, CableInitializer initializer) {
        // Repeat calls replace both the stored context and the initializer.
        sAppContext = context;
        CableInitializer.init(initializer);
    }

}
