package com.norlelor.video.module.extend.helper;

import java.lang.reflect.Method;

/**
 * Calls a module's method by reflection.
 */
public class ReflectionHelper {

    public static Object invokeMethod(Object target, Method method, Object[] parameters) throws Exception {
        method.setAccessible(true);
        return method.invoke(target, parameters);
    }

    /**
     * The public method of that name and parameter types, looked up on the target's class.
     */
    public static Object invokeMethod(Object target, String methodName, Class<?>[] parameterTypes,
                                      Object[] parameters) throws Exception {
        return invokeMethod(target, target.getClass().getMethod(methodName, parameterTypes), parameters);
    }
}
