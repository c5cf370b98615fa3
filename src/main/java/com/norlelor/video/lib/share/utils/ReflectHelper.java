package com.norlelor.video.lib.share.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Builds objects and calls methods by reflection.
 */
public class ReflectHelper {
    private static Class<?>[] typesOf(Object[] args) {
        Class<?>[] types = new Class<?>[args == null ? 0 : args.length];
        for (int i = 0; i < types.length; i++) {
            types[i] = args[i].getClass();
        }
        return types;
    }

    /**
     * A new object through the constructor taking these arguments (none for null).
     */
    public static Object invokeConstructor(Class<?> cls, Object[] args) {
        try {
            Constructor<?> constructor = cls.getDeclaredConstructor(typesOf(args));
            constructor.setAccessible(true);
            return constructor.newInstance(args == null ? new Object[0] : args);
        } catch (Exception e) {
            throw new RuntimeException("cannot construct " + cls.getName(), e);
        }
    }

    /**
     * Calls the method of that name taking these arguments on receiver (null for a static one).
     */
    public static Object invoke(Class<?> cls, Object receiver, String methodName, Object[] args) throws Exception {
        Method method = cls.getDeclaredMethod(methodName, typesOf(args));
        method.setAccessible(true);
        return method.invoke(receiver, args == null ? new Object[0] : args);
    }
}
