/*
 * Carries out a proxied module call: invokeModuleApi unpacks an MmInvocation and decides whether
 * the module is served in this process or another one. Local calls go to invokeLocalModule, which
 * dispatches through IInterceptable, direct reflection on the interface method, or a lookup by
 * name, depending on MmGlobalConfig flags and the module's type. Remote calls go to
 * invokeRemoteModule, which reads the ModuleApi and Method annotations, packs the call into a
 * ModuleBean and hands it to Messenger, waiting for a value only for GET methods. Failures surface
 * as MethodInvokedErrorException or ModuleNotFoundException.
 */
package com.norlelor.video.module.extend.helper;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.norlelor.annotation.module.v2.MethodType;
import com.norlelor.annotation.module.v2.ModuleApi;
import com.norlelor.video.module.extend.MmGlobalConfig;
import com.norlelor.video.module.extend.exception.MethodInvokedErrorException;
import com.norlelor.video.module.extend.exception.ModuleNotFoundException;
import com.norlelor.video.module.extend.interceptor.IInterceptable;
import com.norlelor.video.module.extend.rx.MmInvocation;
import com.norlelor.video.module.icommunication.Callback;
import com.norlelor.video.module.icommunication.ModuleBean;
import com.norlelor.video.module.utils.LogUtils;
import com.norlelor.video.module.v2.ModuleManager;
import com.norlelor.video.module.v2.internal.Messenger;
import com.norlelor.video.module.v2.internal.ModuleCenter;

import java.lang.reflect.Method;

public class InvocationHelper {
    private static final String TAG = "MMV2/InvocationHelper";

    /**
     * Throws instead of returning false, so the boolean result is always true and callers use it
     * only for the check.
     */
    private static boolean CHECK_RETURN_TYPE(final Class<?> returnType, Object instance) {
        if (!ReturnTypeHelper.checkReturnValueStrict(returnType, instance)) {
            throw new MethodInvokedErrorException("Return instance invalid!");
        }
        return true;
    }

    public static Object invokeLocalModule(
            @NonNull Object module,
            String moduleName,
            @NonNull Class<?> interfacz,
            @NonNull Method method,
            Object[] parameters) {
        // Interception comes first: when enabled, an IInterceptable module gets the call by name
        // even if it also implements interfacz.
        if (MmGlobalConfig.isInterceptableEnabled() && (module instanceof IInterceptable)) {
            IInterceptable interceptable = (IInterceptable) module;
            try {
                Object instance = interceptable.invokeMethod(method.getName(),
                        method.getParameterTypes(), parameters);
                // The interceptable's result is only an Object, so its type is checked against the
                // interface method's return type.
                CHECK_RETURN_TYPE(method.getReturnType(), instance);
                return instance;
            } catch (Exception e) {
                if (MmGlobalConfig.isDebug()) {
                    e.printStackTrace();
                }
                throw new MethodInvokedErrorException(e);
            }
        } else {
            if (interfacz.isInstance(module)) {
                try {
                    // The module implements the interface, so the interface Method object is
                    // invoked on it directly, with no return-type check.
                    return ReflectionHelper.invokeMethod(module, method, parameters);
                } catch (Exception e) {
                    if (MmGlobalConfig.isDebug()) {
                        e.printStackTrace();
                    }
                    throw new MethodInvokedErrorException(e);
                }
            } else {
                if (MmGlobalConfig.isCheckImplementation()) {
                    throw new ModuleNotFoundException(
                            "module instance must implement " + interfacz.getCanonicalName());
                } else {
                    try {
                        // Looks the method up on the module by name and parameter types, so a
                        // module whose class only matches the interface's signatures can still
                        // serve the call.
                        Object instance = ReflectionHelper
                                .invokeMethod(module, method.getName(),
                                        method.getParameterTypes(), parameters);
                        CHECK_RETURN_TYPE(method.getReturnType(), instance);
                        return instance;
                    } catch (Exception e) {
                        if (MmGlobalConfig.isDebug()) {
                            e.printStackTrace();
                        }
                        throw new MethodInvokedErrorException(e);
                    }
                }
            }
        }
    }

    public static Object invokeModuleApi(MmInvocation invocation) {
        String processName = invocation.getProcessName();
        Class<?> interfacz = invocation.getInterface();
        Method method = invocation.getMethod();
        Object[] parameters = invocation.getParameters();
        String moduleName = invocation.getModuleName();

        if (MmGlobalConfig.isDebug()) {
            LogUtils.d(TAG,
                    "intercept method invocation",
                    ", processName=", processName,
                    ", moduleName=", moduleName,
                    ", interface=", interfacz.getCanonicalName(),
                    ", method=", method.getName());
        }

        Object module;
        // An empty process means none was fixed: the local registry is tried first, then the
        // process found for the module by ModuleCenter.
        if (TextUtils.isEmpty(processName)) {
            // get local module directly
            module = ModuleCenter.getInstance().getModule(moduleName);
            if (module != null) {
                return invokeLocalModule(module, moduleName, interfacz, method, parameters);
            }

            // remote module
            processName = ModuleCenter.getInstance().findRemoteProcess(moduleName);
            if (!TextUtils.isEmpty(processName)) {
                return invokeRemoteModule(processName, moduleName, interfacz, method, parameters);
            }
        } else if (processName.equals(ModuleManager.getCurrentProcessName())) {
            // requires local module in specific process
            module = ModuleCenter.getInstance().getModule(moduleName);
            if (module != null) {
                return invokeLocalModule(module, moduleName, interfacz, method, parameters);
            }
        } else {
            if (TextUtils.isEmpty(processName)) {
                processName = ModuleCenter.getInstance().findRemoteProcess(moduleName);
            }
            // Any other named process is called remotely without checking here whether it serves
            // the module.
            if (!TextUtils.isEmpty(processName)) {
                return invokeRemoteModule(processName, moduleName, interfacz, method, parameters);
            }
        }

        // Reached when neither a local module nor a remote process was found for the name.
        throw new ModuleNotFoundException("Module " + moduleName + " not found!");
    }

    public static Object invokeRemoteModule(
            String processName,
            String moduleName,
            Class<?> interfacz,
            Method method,
            Object[] parameters) {

        final ModuleApi clsMeta = interfacz.getAnnotation(ModuleApi.class);
        final com.norlelor.annotation.module.v2.Method methodMeta =
                method.getAnnotation(com.norlelor.annotation.module.v2.Method.class);

        // Both annotations supply the ids packed into the ModuleBean, so a remote call cannot be
        // built without them.
        if (null == clsMeta || null == methodMeta) {
            if (MmGlobalConfig.isDebug()) {
                LogUtils.e(TAG, "",
                        interfacz.getSimpleName(), "#", method.getName(),
                        " get runtime annotation failed! @ModuleApi=", clsMeta,
                        ", @Method=", methodMeta
                );
            }

            throw new MethodInvokedErrorException(
                    "Interface class invalid, get runtime annotation failed!");
        }

        // find callback instance for async method
        Callback callback = IPCHelper.findCallbackParam(method, parameters);

        // obtain ModuleBean to represents remote invocation
        ModuleBean md = IPCHelper.obtainModuleBean(
                clsMeta.id(),
                clsMeta.name(),
                methodMeta.id(),
                method, parameters
        );

        // GET methods wait for a result from the remote process and have its type checked; every
        // other method type is sent with the callback found among the parameters and returns null,
        // so its result arrives only through that callback.
        if (methodMeta.type() == MethodType.GET) {
            Object result = Messenger.getDataFromModuleRemote(md, processName);
            CHECK_RETURN_TYPE(method.getReturnType(), result);
            return result;
        } else {
            Messenger.sendDataToModuleRemote(md, callback, processName);
            return null;
        }
    }

}
