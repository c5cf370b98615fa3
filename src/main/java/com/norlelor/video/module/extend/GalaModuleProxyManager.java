/*
 * Hands out dynamic proxies for module interfaces, cached per interface and process, so every call
 * on them goes through MmInvokeHandler rather than straight to an implementation. getModule(Class)
 * and getRemoteModule first check the ModuleApi annotation (non-empty name, non-zero id) and then
 * delegate to the three-argument getModule, which builds and caches the proxy; getLocalModule
 * passes the current process name. A second map records implementation names per module and
 * process, written by initModuleImplMap and read by getModuleImpl. tryRegisterModules reflectively
 * runs the static registerModules method of a per-process registration class.
 */
package com.norlelor.video.module.extend;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.norlelor.annotation.module.v2.ModuleApi;
import com.norlelor.video.module.extend.rx.MmInvokeHandler;
import com.norlelor.video.module.icommunication.EmptyModuleApi;
import com.norlelor.video.module.utils.APMUtils;
import com.norlelor.video.module.utils.LogUtils;
import com.norlelor.video.module.v2.ModuleManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GalaModuleProxyManager {

    private static final boolean DEBUG = true;
    public static final String DEFAULT_PACKAGE_NAME = "com.norlelor.video.module";
    public static final String TAG = "GalaModuleProxyManager";

    /**
     * interfacename/process - proxy object
     */
    private static final ConcurrentHashMap<String, Object> sModuleProxy
            = new ConcurrentHashMap<>();

    /**
     * modulename/process - module impl
     */
    private static final Map<String, String> mModuleImplMap
            = new ConcurrentHashMap<>();

    private GalaModuleProxyManager() {
    }

    /**
     * Builds the key for the implementation map; a null or empty process leaves a trailing slash,
     * so module "video" gives "video/" with no process and "video/main" with process "main".
     */
    private static String generateCacheKey(String processName, String moduleName) {
        return moduleName + "/" + (TextUtils.isEmpty(processName) ? "" : processName);
    }

    @Nullable
    public static <T> T getLocalModule(Class<T> interfacz, String moduleName) {
        // Binds the proxy to the current process name, so its calls are routed as if that process
        // had been named; the cache key comes from the interface name, not from moduleName.
        return getModule(ModuleManager.getCurrentProcessName(), moduleName, interfacz);
    }

    public static <T> T getModule(Class<T> interfacz) {
        // Proxy can only implement interfaces, so null and non-interface classes are rejected, and
        // the failure is reported before it is thrown.
        if (interfacz == null || !interfacz.isInterface()) {
            APMUtils.reportBizException(
                    new IllegalArgumentException("Invalid module interface class"),
                    "getModule failed");
            throw new IllegalArgumentException("Invalid module interface class !");
        }

        ModuleApi anno = interfacz.getAnnotation(ModuleApi.class);
        if (anno == null) {
            throw new IllegalArgumentException("Invalid module interface class !");
        }

        String modulename = anno.name();
        int moduleid = anno.id();
        // An empty name or an id of zero is treated the same as a missing annotation.
        if (TextUtils.isEmpty(modulename) || moduleid == 0) {
            throw new IllegalArgumentException("Invalid module interface class !");
        }

        // A null process yields a proxy keyed "InterfaceName/" whose handler gets no process,
        // leaving the choice of process to each invocation.
        return getModule(null, modulename, interfacz);
    }

    public static String getModuleImpl(String processName, String moduleName) {
        String cacheKey = generateCacheKey(processName, moduleName);
        return mModuleImplMap.get(cacheKey);
    }

    public static <T> T getRemoteModule(Class<T> interfacz, String processName) {
        if (TextUtils.isEmpty(processName)) {
            LogUtils.e(TAG, "Invalid process name is empty ! Class=", interfacz.getSimpleName());
            // An empty process name does not throw here; the caller gets a default implementation
            // from EmptyModuleApi instead of a proxy.
            return EmptyModuleApi.newDefaultImplApi(interfacz);
        }
        ModuleApi anno = interfacz.getAnnotation(ModuleApi.class);
        // Same validity rule as getModule(Class), except that a missing annotation is reported
        // here too before throwing.
        if (anno == null || TextUtils.isEmpty(anno.name()) || anno.id() == 0) {
            APMUtils.reportBizException(
                    new IllegalArgumentException("Invalid module interface class"),
                    "getRemoteModule failed");
            throw new IllegalArgumentException("Invalid module interface class!");
        }

        return getModule(processName, anno.name(), interfacz);
    }

    public static void initModuleImplMap(String processName, String moduleName, String impl) {
        String cacheKey = generateCacheKey(processName, moduleName);
        mModuleImplMap.put(cacheKey, impl);
    }

    public static boolean tryRegisterModules(final Context appContext, final String processName) {
        LogUtils.d(TAG, "registerModules, moduleName=", processName);
        // The register class name is the process name appended to a fixed prefix, e.g. "Main"
        // gives "com.norlelor.video.module.ModuleRegisterMain".
        String registerClsName = DEFAULT_PACKAGE_NAME + ".ModuleRegister" + processName;
        // The checked reflective failures caught below, including an exception thrown inside
        // registerModules and wrapped in InvocationTargetException, are printed and turned into a
        // false return instead of propagating.
        try {
            Class<?> cls = Class.forName(registerClsName);
            Method register = cls.getDeclaredMethod("registerModules", Context.class);
            // setAccessible allows a non-public registerModules to be called, and the null
            // receiver means it is invoked as a static method.
            register.setAccessible(true);
            register.invoke(null, appContext);
            return true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        LogUtils.d(TAG, "registerModules failed!");
        return false;
    }

    @SuppressWarnings("unchecked")
    public static <T> T getModule(String process, String moduleName, Class<T> interfacz) {
        if (interfacz == null || !interfacz.isInterface()) {
            APMUtils.reportBizException(new IllegalArgumentException("Invalid module interface class"),
                    "getModule failed");
            throw new IllegalArgumentException("Invalid module interface class !");
        }

        String interfaceName = interfacz.getCanonicalName();
        // For interface a.b.IFoo the key is "a.b.IFoo/" with no process and "a.b.IFoo/remote" for
        // process "remote", giving one proxy per interface and process pair.
        String cacheKey = interfaceName + "/" + (TextUtils.isEmpty(process) ? "" : process);

        if (sModuleProxy.containsKey(cacheKey)) {
            // A cached proxy is returned as is, so the handler created on the first request for
            // this key serves every later request for it.
            return (T) sModuleProxy.get(cacheKey);
        }

        // The proxy implements only interfacz and is defined in the interface's own class loader;
        // each method call on it reaches MmInvokeHandler with the process and interface captured
        // here.
        Object obj = Proxy.newProxyInstance(
                interfacz.getClassLoader(),
                new Class<?>[]{interfacz},
                new MmInvokeHandler(process, interfacz));
        sModuleProxy.put(cacheKey, obj);
        return (T) obj;
    }

}
