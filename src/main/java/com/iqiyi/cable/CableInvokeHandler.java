/*
 * Routes each call on a dynamic proxy to an implementation class in another process over Binder,
 * returning a default value instead of throwing when the remote side can't be reached. A call
 * whose last argument is, or is swapped into, an ICallback takes the asynchronous path. On that
 * path the callback is parked in a static table under its hash code, and the integer id is sent in
 * its place. Results later come back through dispatchCallback. Both paths first look for a live
 * Binder in a static per-process cache. On a miss they query the content provider for the target
 * process, but only if the create-process strategy allows it or the process is already running.
 */
package com.iqiyi.cable;

import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.SparseArray;

import com.iqiyi.cable.util.LogUtils;
import com.iqiyi.cable.util.ProcessUtils;
import com.iqiyi.cable.util.ThreadUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each handler holds one target process and one implementation class, but the binder cache and
 * callback table are static, so every handler in the process shares them.
 */
class CableInvokeHandler implements InvocationHandler {
    private static final String TAG = "Handler";
    /**
     * Process name to the binder last stored for it, guarded by synchronizing on the map itself;
     * entries leave when a lookup finds the binder dead or its death recipient fires.
     */
    private static final Map<String, IBinder> BINDER_CACHE = new HashMap<>();
    /**
     * Callback id to callbacks awaiting a result; a list is kept because two callbacks can share a
     * hash code, and dispatch hands them out oldest first.
     */
    private static final SparseArray<List<ICallback>> CALLBACK_REFERENCES = new SparseArray<>();
    private final String mProcessName;
    private final String mImplClassName;

    CableInvokeHandler(String processName, String implClassName) {
        mProcessName = processName;
        mImplClassName = implClassName;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // The async check also rewrites the last argument in place, so it must run before either
        // path reads args.
        return isAsyncInvocation(args) ?
                invokeAsync(method, args) : invokeSync(method, args);
    }

    /**
     * 是异步or同步
     */
    private boolean isAsyncInvocation(Object[] args) {
        boolean async = false;
        // A call with no arguments (args null or empty) is always synchronous.
        if (args != null && args.length > 0) {
            swapCallback(args);
            // Only the last position counts; an ICallback anywhere else is sent as an ordinary
            // argument.
            async = args[args.length - 1] instanceof ICallback;
        }
        return async;
    }

    /**
     * callback替换
     */
    private void swapCallback(Object[] args) {
        CableInitializer.ICallbackSwap callbackSwap = CableInitializer.getCallbackSwap();
        if (callbackSwap != null) {
            // The swap hook may turn a caller-specific object into an ICallback; a null from it
            // leaves the argument untouched.
            ICallback callback = callbackSwap.swap(args[args.length - 1]);
            if (callback != null) {
                args[args.length - 1] = callback;
            }
        }
    }

    /**
     * 异步方法调用
     * (1)记录引用
     */
    @SuppressWarnings("all")
    private Object invokeAsync(Method method, Object[] args) {
        String methodName = method.getName();
        String targetMethod = mImplClassName + "." + methodName;
        LogUtils.d(TAG, "invokeAsync " + targetMethod);

        ICallback callback = (ICallback) args[args.length - 1];
        // The hash code becomes the id that crosses the process boundary in place of the callback
        // object.
        int callbackId = callback.hashCode();//唯一ID
        // Registered before any remote work so that every exit below, including failures, can
        // still deliver a result through dispatchCallback.
        addCallbackReference(callbackId, callback);//引用记录 后面onResult

        IBinder binder = getBinderFromCache();
        if (binder == null) {
            // With nothing cached, the provider is queried only when the strategy permits creating
            // the process or it is already alive.
            if (ifCreateProcess(mProcessName) || ProcessUtils.isProcessAlive(Cable.getAppContext(), mProcessName)) {
                binder = getBinderFromProvider();
            } else {
                //如果目标进程没有启动，直接返回假的数据（null、false、0等等这些类型）
                //不要返回引用类型的数据，防止目标进程在你判定后立刻启动的时候，你接收到的是假的数据，这时使用这个数据会导致问题发生
                LogUtils.d(TAG, "invokeAsync process not alive, %s", mProcessName);
                // The callback still fires, with null turned into the default for its result type,
                // so the caller is not left waiting.
                dispatchCallback(callbackId, null, targetMethod);
                return getDefaultValue(method.getReturnType());//为了不报异常
            }
        }

        Object ret;
        // Reached when the provider query produced no binder.
        if (binder == null) {
            LogUtils.d(TAG, "invokeAsync binder null, %s", mProcessName);
            dispatchCallback(callbackId, null, targetMethod);
            ret = getDefaultValue(method.getReturnType());
        } else {
            IPCable ipcable = IPCable.Stub.asInterface(binder);

            // The callback object can't cross processes, so its id goes in its slot and the result
            // is matched back by id in dispatchCallback; note this mutates the caller's argument
            // array.
            args[args.length - 1] = callbackId;//替换
            //构建IPCInvocation
            IPCInvocation ipcInvocation = IPCInvocation.obtain(mImplClassName, methodName,
                    args, method.getParameterTypes(), CableCallback.getInstance());

            // In one-way mode the transaction returns without a reply, so the proxy method returns
            // null; otherwise the reply carries an immediate return value.
            boolean oneway = CableInitializer.getInitializer().onewayFlag();
            try {
                if (oneway) {
                    //单项返回
                    ipcable.invokeAsyncOneWay(ipcInvocation);
                    ret = null;
                } else {
                    IPCInvokeResult result = ipcable.invokeAsync(ipcInvocation);
                    if (result == null) {
                        LogUtils.w(TAG, "Async invocationResult null, %s", targetMethod);
                        ret = getDefaultValue(method.getReturnType());
                    } else {
                        ret = result.getResult();
                    }
                }
            } catch (Exception e) {
                // On a remote error the callback fires at once with its default value, and ret
                // mirrors the success path: null for one-way, the return type's default otherwise.
                LogUtils.e(TAG, "invokeAsync err %s\n%s", e, ipcInvocation);
                dispatchCallback(callbackId, null, targetMethod);
                ret = oneway ? null : getDefaultValue(method.getReturnType());
            } finally {
                // Released on every outcome, success or exception.
                ipcInvocation.release();
            }
        }
        return ret;
    }

    // 是否创建
    private boolean ifCreateProcess(String processName){
        // Unrecognised strategy values fall through to default and keep creation allowed; MAIN
        // allows it only for the main process, SUB only for other processes, NONE never.
        boolean create = true;
        switch (CableInitializer.getInitializer().createProcessStrategy()) {
            case CableInitializer.CREATE_PROCESS_STRATEGY_MAIN:
                create = ProcessUtils.isMainProcess(Cable.getAppContext(), processName);
                break;
            case CableInitializer.CREATE_PROCESS_STRATEGY_SUB:
                create = !ProcessUtils.isMainProcess(Cable.getAppContext(), processName);
                break;
            case CableInitializer.CREATE_PROCESS_STRATEGY_NONE:
                create = false;
                break;
            default:
                break;
        }
        return create;
    }

    /**
     * 得到返回结果类型
     */
    private static Class<?> getCallbackResultType(ICallback callback) {
        // Only the first interface the callback's class directly implements is examined; if it is
        // parameterized, its first type argument is returned, otherwise Object.class.
        Type[] interfaces = callback.getClass().getGenericInterfaces();
        if (interfaces != null && interfaces.length > 0
                && interfaces[0] instanceof ParameterizedType) {
            ParameterizedType superClass = (ParameterizedType) interfaces[0];
            Type[] types = superClass.getActualTypeArguments();
            if (types != null && types.length > 0) {
                if (types[0] instanceof ParameterizedType) {
                    // A generic argument such as List<String> yields its raw type, List.
                    return (Class<?>) ((ParameterizedType) types[0]).getRawType();
                } else {
                    return (Class<?>) types[0];
                }
            }
        }
        // Used by dispatchCallback to choose which default replaces a null result.
        return Object.class;
    }

    /**
     * 记录callback
     */
    private static void addCallbackReference(int id, ICallback callback) {
        synchronized (CALLBACK_REFERENCES) {
            List<ICallback> callbacks = CALLBACK_REFERENCES.get(id);
            if (callbacks == null) {
                callbacks = new ArrayList<>();
                CALLBACK_REFERENCES.put(id, callbacks);
            }
            callbacks.add(callback);
        }
    }

    /**
     * 移除callback
     */
    private static ICallback removeCallbackReference(int id) {
        synchronized (CALLBACK_REFERENCES) {
            List<ICallback> callbacks = CALLBACK_REFERENCES.get(id);
            ICallback callback = null;
            if (callbacks != null && !callbacks.isEmpty()) {
                // The earliest callback registered under this id is taken first, and the id's
                // entry is dropped once its list empties so the table holds no empty lists.
                callback = callbacks.remove(0);
                if (callbacks.isEmpty()) {
                    CALLBACK_REFERENCES.remove(id);
                }
            }
            return callback;
        }
    }

    static void dispatchCallback(int id, Object result, final String targetMethod) {
        // Removing before invoking means each registration fires at most once; a later dispatch
        // for the same id finds nothing and only logs.
        final ICallback callback = removeCallbackReference(id);
        if (callback != null) {
            // A null result, whether from failure or from the remote side, is replaced by the
            // default for the callback's declared result type.
            final Object callbackResult = (result == null ?
                    getDefaultValue(getCallbackResultType(callback)) : result);
            if (CableInitializer.getInitializer().callbackRunOnUIThread()) {
                if (ThreadUtils.isUiThread()) {
                    callback.callback(callbackResult);
                } else {
                    // Posted to the UI thread, so the callback runs after dispatchCallback has
                    // already returned.
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.callback(callbackResult);
                        }
                    });
                }
            } else {
                callback.callback(callbackResult);
            }
        } else {
            LogUtils.e(TAG, "mCallback null %s", targetMethod);
        }
    }

    /**
     * 同步调用
     */
    private Object invokeSync(Method method, Object[] args) {
        // Same gating as the asynchronous path, but there is no callback to notify on failure.
        IBinder binder = getBinderFromCache();
        if (binder == null) {
            if (ifCreateProcess(mProcessName) || ProcessUtils.isProcessAlive(Cable.getAppContext(), mProcessName)) {
                binder = getBinderFromProvider();
            } else {
                LogUtils.d(TAG, "invokeSync process not alive, %s", mProcessName);
                return getDefaultValue(method.getReturnType());
            }
        }
        Object ret;
        if (binder == null) {
            LogUtils.d(TAG, "invokeSync binder null, %s", mProcessName);
            ret = getDefaultValue(method.getReturnType());
        } else {
            String methodName = method.getName();
            String targetMethod = mImplClassName + "." + methodName;
            LogUtils.d(TAG, "invokeSync " + targetMethod);
            IPCable ipcable = IPCable.Stub.asInterface(binder);
            // Unlike the asynchronous path, no callback endpoint is attached.
            IPCInvocation ipcInvocation = IPCInvocation.obtain(mImplClassName, methodName,
                    args, method.getParameterTypes());
            try {
                IPCInvokeResult result = ipcable.invoke(ipcInvocation);
                if (result == null) {
                    LogUtils.w(TAG, "invocationResult null, %s", targetMethod);
                    ret = getDefaultValue(method.getReturnType());
                } else {
                    ret = result.getResult();
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "invokeSync err %s\n%s", e, ipcInvocation);
                // Remote errors are swallowed here; the caller only sees the return type's default
                // value.
                ret = getDefaultValue(method.getReturnType());
            } finally {
                ipcInvocation.release();
            }
        }
        return ret;
    }

    private static Object getDefaultValue(Class<?> clazz) {
        // What counts as a default for each type is decided entirely by the initializer.
        return CableInitializer.getInitializer().getDefaultValue(clazz);
    }

    private IBinder getBinderFromProvider() {
        LogUtils.d(TAG, "getBinderFromProvider");
        IBinder binder = null;
        Cursor cursor = null;
        try {
            //目标uri
            Uri uri = CableProvider.getUri(mProcessName);
            // The cursor returned by the target process's provider carries its binder, which
            // getBridge unwraps.
            cursor = Cable.getAppContext().getContentResolver().query(uri, null, null, null, null);
            if (cursor == null) {
                LogUtils.w(TAG, "bfp null," + uri);
            } else {
                //getBridge 将cursor拆箱 返回IBinder
                binder = CableBridgeCursor.getBridge(cursor);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "call CableProvider %s", e);
        } finally {
            if (cursor != null) {
                // Closed on every path once the binder has been taken out of it.
                cursor.close();
            }
        }
        // Only a non-null binder is cached; a failed query is retried on the next call.
        if (binder != null) {
            putBinderToCache(binder);
        }
        return binder;
    }

    private IBinder getBinderFromCache() {
        synchronized (BINDER_CACHE) {
            IBinder binder = null;
            // A cached binder that has died is evicted on lookup, so the caller falls back to the
            // provider.
            if (BINDER_CACHE.containsKey(mProcessName)) {
                binder = BINDER_CACHE.get(mProcessName);
                if (!isBinderAlive(binder)) {
                    BINDER_CACHE.remove(mProcessName);
                    binder = null;
                } else {
                    LogUtils.d(TAG, "getBinderFromCache");
                }
            }
            return binder;
        }
    }

    private void putBinderToCache(IBinder binder) {
        // The first live binder stored for a process wins; if the name is already cached, or the
        // binder is dead, nothing is stored or linked.
        synchronized (BINDER_CACHE) {
            //在Cache中回去一下,拿到了直接返回
            if (!BINDER_CACHE.containsKey(mProcessName)
                    && isBinderAlive(binder)) {
                //存储到map
                BINDER_CACHE.put(mProcessName, binder);
                //绑定死亡回执
                try {
                    // The death recipient evicts this process's entry when the remote side dies;
                    // if linking fails the binder stays cached and is evicted only by the alive
                    // check on a later lookup.
                    binder.linkToDeath(new BridgeDeathRecipient(mProcessName, binder), 0);
                } catch (RemoteException e) {
                    LogUtils.e(TAG, "linkToDeath err %s", e);
                }
            }
        }
    }

    //监视binder生死
    private boolean isBinderAlive(IBinder binder) {
        // A null binder counts as dead.
        return binder != null && binder.isBinderAlive();
    }

    /**
     * Tied to one process name and binder; on death it clears the cache entry and unregisters
     * itself.
     */
    private static class BridgeDeathRecipient implements IBinder.DeathRecipient {
        private String processName;
        private IBinder binder;

        private BridgeDeathRecipient(String processName, IBinder binder) {
            this.processName = processName;
            this.binder = binder;
        }

        @Override
        public void binderDied() {
            LogUtils.d(TAG, "binderDied %s", processName);
            synchronized (BINDER_CACHE) {
                // Removal is by process name, so whatever binder is cached under that name at this
                // moment is dropped.
                BINDER_CACHE.remove(processName);
            }
            // Unlinking stops the binder from keeping a reference to this recipient.
            binder.unlinkToDeath(this, 0);
        }
    }
}
