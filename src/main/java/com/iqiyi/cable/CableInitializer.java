/*
 * Holds Cable's global configuration in static fields: the active initializer plus an optional
 * module fetcher and callback swap. init installs either a default instance or a custom subclass.
 * That subclass's overridable methods supply logging, the thread pool, the debug flag, the process
 * strategy, the callback thread, the one-way flag, the large-data threshold and fallback return
 * values. getInitializer asserts that init has run.
 */
package com.iqiyi.cable;

import com.iqiyi.cable.util.Assertions;
import com.iqiyi.cable.util.LogUtils;
import com.iqiyi.cable.util.ThreadUtils;

import java.lang.reflect.Array;

public class CableInitializer {

    /**
     * 不创建其他进程工作
     */
    public static final int CREATE_PROCESS_STRATEGY_NONE = 3;
    /**
     * 创建所有进程工作
     */
    public static final int CREATE_PROCESS_STRATEGY_ALL = 0;
    /**
     * 创建主进程工作
     */
    public static final int CREATE_PROCESS_STRATEGY_MAIN = 1;
    /**
     * 创建子进程工作
     */
    public static final int CREATE_PROCESS_STRATEGY_SUB = 2;
    /**
     * 100 * 8 * 1024 = 819200.
     */
    public static final int LARGE_THRESHOLD_DEFAULT = 100 * 8 * 1024;
    /**
     * 是否自定义初始化器
     */
    public static boolean sIsCustomInitializer;

    private static CableInitializer sInitializer;

    /**
     * Optional; when it is null, CableBridge builds implementations by reflection.
     */
    private static IModuleFetcher sModuleFetcher;

    /**
     * Optional; when it is null, CableBridge passes its ICallback unchanged.
     */
    private static ICallbackSwap sCallbackSwap;

    public static void init(CableInitializer initializer) {
        if (initializer == null) {
            sInitializer = getDefault();
        } else {
            sInitializer = initializer;
            sIsCustomInitializer = true;
        }
    }

    private static CableInitializer getDefault() {
        return new CableInitializer();
    }

    public static CableInitializer getInitializer() {
        Assertions.assertNotNull(sInitializer, "Cable not init");
        return sInitializer;
    }

    /**
     * 设置模块获取器
     *
     * @param moduleFetcher 模块Class获取器,在此类中实现从某处得到实现类对象的返回
     */
    public static void setModuleFetcher(IModuleFetcher moduleFetcher) {
        CableInitializer.sModuleFetcher = moduleFetcher;
    }

    public static IModuleFetcher getModuleFetcher() {
        return sModuleFetcher;
    }

    public static ICallbackSwap getCallbackSwap() {
        return sCallbackSwap;
    }

    /**
     * 设置ICallBack的交换接口
     */
    public static void setCallbackSwap(ICallbackSwap callbackSwap) {
        CableInitializer.sCallbackSwap = callbackSwap;
    }

    public ILog initLog() {
        return new LogUtils.Default();
    }

    /**
     * 实例化线程池接口
     */
    public IThreadPool initThreadPool() {
        return new ThreadUtils.Default();
    }

    public boolean isDebug() {
        return false;
    }

    /**
     * 创建进程的策略
     */
    public int createProcessStrategy() {
        // Returns 0, the ALL strategy, unless overridden.
        return CREATE_PROCESS_STRATEGY_ALL;
    }

    /**
     * 统一callback是否在UI main主线程中执行，默认主线程
     *
     * @return true runOnUIThread
     */
    public boolean callbackRunOnUIThread() {
        return true;
    }

    /**
     * 是否默认所有方法均单向（无返回），默认否
     *
     * @return true 无返回
     */
    public boolean onewayFlag() {
        return false;
    }

    /**
     * 大块数据包的阈值
     */
    public int largeThreshold() {
        return LARGE_THRESHOLD_DEFAULT;
    }

    /**
     * 设置返回异常情况下的默认值
     *
     * @param returnType 函数返回类型of method
     * @return 默认值
     */
    public Object getDefaultValue(Class<?> returnType) {
        // void yields null and boolean yields false. Other primitives yield the element of a fresh
        // one-element array, which is that type's zero (int 0, double 0.0). String yields an empty
        // string, and an array type yields an empty array of its component type (int[] gives new
        // int[0]). Any other type yields null.
        if (returnType.isPrimitive()) {
            if (returnType == void.class) {
                // void 返回 null
            } else if (returnType == boolean.class) {
                return false;
            } else {
                return Array.get(Array.newInstance(returnType, 1), 0);
            }
        } else if (returnType == String.class) {
            return "";
        } else if (returnType.isArray()) {
            return Array.newInstance(returnType.getComponentType(), 0);
        }
        return null;
    }

    public interface IThreadPool {

        /**
         * @param command Runnable
         * @param tag     标签
         */
        void execute(Runnable command, String tag);
    }

    public interface IModuleFetcher {
        /**
         * 模块实现类获取器
         *
         * @param className 实现类类名
         * @return 实现类对象
         */
        Object getModule(String className);
    }

    public interface ILog {
        void w(String tag, String msg);

        void d(String tag, String msg);

        void e(String tag, String msg);
    }

    /**
     * swapBack turns CableBridge's ICallback into the object a method's last parameter expects;
     * swap maps an object to an ICallback.
     */
    public interface ICallbackSwap {
        Object swapBack(ICallback ic);

        ICallback swap(Object args);
    }
}
