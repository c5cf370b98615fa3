/*
 * Receives calls sent from other processes and runs them. invoke gets the implementation object by
 * class name, finds the public method by name and parameter types through reflection, runs it and
 * wraps the return value. invokeAsync does the same, but first replaces the trailing callback-hash
 * argument with a local ICallback that sends results back through the caller's IPCCallback binder.
 * Implementation objects come from the registered IModuleFetcher when it returns one, else from a
 * cache filled by reflective construction. One instance is shared through a lazy holder.
 */
package com.iqiyi.cable;

import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.iqiyi.cable.util.LogUtils;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 得到代理类后执行如下调用方法
 */
class CableBridge extends IPCable.Stub {
    private static final String TAG = "Bridge";

    /**
     * implCache
     */
    private static final Map<String, Object> INSTANCE_CACHE = new ConcurrentHashMap<>();

    static CableBridge getInstance() {
        return CableBridge.SingletonHolder.sInstance;
    }

    private CableBridge() {
    }

    /**
     * The holder class is initialized on the first getInstance call, and the JVM makes that
     * initialization thread safe.
     */
    private static class SingletonHolder {
        private static CableBridge sInstance = new CableBridge();
    }


    @Override
    public IPCInvokeResult invoke(IPCInvocation invocation) throws RemoteException {
        IPCInvokeResult result = null;
        // An invalid invocation skips execution and returns null.
        if (checkIPCInvocation(invocation)) {
            final String methodName = invocation.getMethodName();
            final String implClassName = invocation.getImplClassName();
            final Object[] parameters = invocation.getParameters();
            final Class<?>[] parameterTypes = invocation.getParameterTypes();
            try {
                final Object instance = getImplInstance(implClassName);
                // getMethod finds only public methods whose parameter types match the sent types
                // exactly.
                final Method method = instance.getClass().getMethod(methodName, parameterTypes);
                //方法返回
                Object value = method.invoke(instance, parameters);
                result = IPCInvokeResult.create(value);
            } catch (Exception e) {
                LogUtils.e(TAG, "invoke err %s", e);
            }
        }
        return result;
    }

    @Override
    public IPCInvokeResult invokeAsync(IPCInvocation invocation) throws RemoteException {
        // Without a callback binder nothing runs and null is returned.
        if (invocation.getCallbackBinder() != null) {
            final IBinder cbBinder = invocation.getCallbackBinder();
            final IPCCallback callback = IPCCallback.Stub.asInterface(cbBinder);
            if (!checkIPCInvocation(invocation)) {
                //调用无效时回调空结果
                callback.callback(null);
                return null;
            }
            final String implClassName = invocation.getImplClassName();
            final String methodName = invocation.getMethodName();
            final String methodTag = implClassName + "." + methodName;
            final Object[] parameters = invocation.getParameters();
            final Class<?>[] parameterTypes = invocation.getParameterTypes();
            //最后一个参数是调用方callback的hashcode
            final int callbackHashCode = (int) parameters[parameters.length - 1];
            try {
                final Object instance = getImplInstance(implClassName);
                final Method method = instance.getClass().getMethod(methodName, parameterTypes);
                //传入执行环境中的callback对象，
                parameters[parameters.length - 1] = new ICallback() {
                    @Override
                    public void callback(Object result) {
                        //方法返回值，在ICallback中回调
                        try {
                            callback.callback(new IPCCallbackResult(callbackHashCode, result, methodTag));
                        } catch (Exception e) {
                            LogUtils.e(TAG, "callback err %s", e);
                        }
                    }
                };
                // If the method's declared last parameter is not ICallback, a registered
                // ICallbackSwap converts the ICallback to what the method expects. Without a swap,
                // the ICallback is passed as is.
                if (parameterTypes[parameters.length - 1] != ICallback.class) {
                    swapBackCallback(parameters);
                }
                //方法调用
                Object value = method.invoke(instance, parameters);
                // The direct return value goes back separately from any results reported through
                // the callback.
                return IPCInvokeResult.create(value);
            } catch (Exception e) {
                LogUtils.e(TAG, "invokeAsync err %s", e);
                // On failure the caller's callback receives a null result.
                callback.callback(null);
            }
        } else {
            LogUtils.e(TAG, "isNotAsyncInvocation %s", invocation);
        }
        return null;
    }

    /**
     * 单向异步调用，与 invokeAsync 相同处理
     */
    @Override
    public void invokeAsyncOneWay(IPCInvocation invocation) throws RemoteException {
        invokeAsync(invocation);
    }

    /**
     * ICallback回调交换
     *
     * @param parameters ICallback对象
     */
    private void swapBackCallback(Object[] parameters) {
        final CableInitializer.ICallbackSwap callbackSwap = CableInitializer.getCallbackSwap();
        if (callbackSwap != null) {
            final ICallback iCallback = (ICallback) parameters[parameters.length - 1];
            parameters[parameters.length - 1] = callbackSwap.swapBack(iCallback);
        }
    }

    private Object getImplInstance(String implClassName)
            throws ClassNotFoundException, InstantiationException, IllegalAccessException {
        final CableInitializer.IModuleFetcher moduleFetcher = CableInitializer.getModuleFetcher();
        Object instance;
        // A non-null fetcher result wins; a null falls back to the cache.
        if (moduleFetcher != null) {
            instance = moduleFetcher.getModule(implClassName);
            if (instance != null) {
                return instance;
            }
        }
        // The first request for a name constructs the object with the no-arg constructor and
        // caches it, and later requests reuse it. Construction errors propagate to the caller's
        // catch block.
        if (INSTANCE_CACHE.containsKey(implClassName)) {
            instance = INSTANCE_CACHE.get(implClassName);
        } else {
            Class<?> implClass = Class.forName(implClassName);
            instance = implClass.newInstance();
            INSTANCE_CACHE.put(implClassName, instance);
        }
        return instance;
    }

    /**
     * Requires a non-null invocation, a non-null implementation class name and a non-empty method
     * name.
     */
    private boolean checkIPCInvocation(IPCInvocation invocation) {
        if (invocation == null) {
            LogUtils.w(TAG, "invocation null");
            return false;
        } else if (invocation.getImplClassName() == null) {
            LogUtils.w(TAG, "mImplClass null");
            return false;
        } else if (TextUtils.isEmpty(invocation.getMethodName())) {
            LogUtils.w(TAG, "mMethodName null");
            return false;
        }
        return true;
    }
}
