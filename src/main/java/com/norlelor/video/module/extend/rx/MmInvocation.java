/*
 * Carries one reflective call through the interceptor chain: the target interface, proxy, method
 * and arguments, plus the process name and the module name and id it was routed under. Fields set
 * by the constructors are not changed later. Only the method name is filled in afterward, on first
 * request.
 */
package com.norlelor.video.module.extend.rx;

import java.io.Serializable;
import java.lang.reflect.Method;

public class MmInvocation implements Serializable {

    private static final String TAG = "MMV2/MmInvocation";
    private final Class<?> mInterface;
    private final Object mProxy;

    private final Method mMethod;

    /**
     * The argument array as received. Java's Proxy hands over null here for a method without
     * parameters.
     */
    private final Object[] mParameters;

    /**
     * Null, like the module name, when the four-argument constructor is used; the module id is
     * then 0.
     */
    private String mProcessName;

    private String mModuleName;

    private int mModuleId;

    private String mMethodName;

    public MmInvocation(Class<?> anInterface, Object proxy, Method method, Object[] parameters) {
        this(anInterface, proxy, method, parameters, null, null, 0);
    }

    public MmInvocation(Class<?> anInterface, Object proxy, Method method, Object[] parameters,
                        String processName, String moduleName, int moduleId) {
        mInterface = anInterface;
        mProxy = proxy;
        mMethod = method;
        mParameters = parameters;
        mProcessName = processName;
        mModuleName = moduleName;
        mModuleId = moduleId;
    }

    public Class<?> getInterface() {
        return mInterface;
    }

    public Object getProxy() {
        return mProxy;
    }

    public Method getMethod() {
        return mMethod;
    }

    public Object[] getParameters() {
        return mParameters;
    }

    public String getProcessName() {
        return mProcessName;
    }

    public String getModuleName() {
        return mModuleName;
    }

    public int getModuleId() {
        return mModuleId;
    }

    /**
     * Returns null when no method was given. Otherwise it reads the name once and reuses the
     * cached copy.
     */
    public String getMethodName() {
        if (mMethod == null) {
            return null;
        }
        if (mMethodName == null) {
            mMethodName = mMethod.getName();
        }
        return mMethodName;
    }

}
