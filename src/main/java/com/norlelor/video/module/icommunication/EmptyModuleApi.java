package com.norlelor.video.module.icommunication;

import com.norlelor.video.module.extend.helper.ReturnTypeHelper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Stands in for a module that no process has: each method does nothing and returns its type's
 * default value.
 */
public class EmptyModuleApi {

    @SuppressWarnings("unchecked")
    public static <T> T newDefaultImplApi(Class<T> api) {
        return (T) Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (method.getDeclaringClass() == Object.class) {
                    return "toString".equals(method.getName()) ? "EmptyModuleApi(" + api.getSimpleName() + ")"
                            : "hashCode".equals(method.getName()) ? System.identityHashCode(proxy) : proxy == args[0];
                }
                return ReturnTypeHelper.ensureReturnValue(method.getReturnType(), null);
            }
        });
    }
}
