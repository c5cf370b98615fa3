package com.bralazo.wonderland.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Reflection in steps: a class (on) or an object (with), then a constructor or a method, then the
 * call. Every failure comes out as a ReflectedException.
 */
public class Reflector {
    protected Class<?> mType;
    protected Object mCaller;
    protected Constructor<?> mConstructor;
    protected Method mMethod;

    public static Reflector on(String name) throws ReflectedException {
        try {
            return on(Class.forName(name, true, Reflector.class.getClassLoader()));
        } catch (Throwable e) {
            throw new ReflectedException("Oops!", e);
        }
    }

    public static Reflector on(Class<?> type) {
        Reflector reflector = new Reflector();
        reflector.mType = type;
        return reflector;
    }

    public static Reflector with(Object caller) throws ReflectedException {
        if (caller == null) {
            throw new ReflectedException("Oops!", new NullPointerException("caller"));
        }
        Reflector reflector = on(caller.getClass());
        reflector.mCaller = caller;
        return reflector;
    }

    public Reflector constructor(Class<?>... parameterTypes) throws ReflectedException {
        try {
            mConstructor = mType.getDeclaredConstructor(parameterTypes);
            mConstructor.setAccessible(true);
            return this;
        } catch (Throwable e) {
            throw new ReflectedException("Oops!", e);
        }
    }

    @SuppressWarnings("unchecked")
    public <R> R newInstance(Object... initargs) throws ReflectedException {
        if (mConstructor == null) {
            throw new ReflectedException("Constructor was null!");
        }
        try {
            return (R) mConstructor.newInstance(initargs);
        } catch (Throwable e) {
            throw new ReflectedException("Oops!", e);
        }
    }

    /**
     * Looks in the type and its superclasses, public or not.
     */
    public Reflector method(String name, Class<?>... parameterTypes) throws ReflectedException {
        for (Class<?> type = mType; type != null; type = type.getSuperclass()) {
            try {
                mMethod = type.getDeclaredMethod(name, parameterTypes);
                mMethod.setAccessible(true);
                return this;
            } catch (NoSuchMethodException e) {
                // go on with the superclass
            }
        }
        throw new ReflectedException("Oops!", new NoSuchMethodException(name));
    }

    /**
     * Calls the method on the object given to with, or statically when there is none.
     */
    @SuppressWarnings("unchecked")
    public <R> R call(Object... args) throws ReflectedException {
        if (mMethod == null) {
            throw new ReflectedException("Method was null!");
        }
        try {
            return (R) mMethod.invoke(mCaller, args);
        } catch (Throwable e) {
            throw new ReflectedException("Oops!", e);
        }
    }

    public static class ReflectedException extends Exception {
        public ReflectedException(String message) {
            super(message);
        }

        public ReflectedException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    /**
     * The same steps, swallowing every failure: a step after a failed one does nothing and a
     * failed call returns null.
     */
    public static class QuietReflector {
        private Reflector mReflector;

        public static QuietReflector on(String name) {
            QuietReflector quiet = new QuietReflector();
            try {
                quiet.mReflector = Reflector.on(name);
            } catch (ReflectedException e) {
                e.printStackTrace();
            }
            return quiet;
        }

        public QuietReflector method(String name, Class<?>... parameterTypes) {
            try {
                if (mReflector != null) {
                    mReflector.method(name, parameterTypes);
                }
            } catch (ReflectedException e) {
                mReflector = null;
                e.printStackTrace();
            }
            return this;
        }

        public <R> R call(Object... args) {
            try {
                return mReflector == null ? null : mReflector.<R>call(args);
            } catch (ReflectedException e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
