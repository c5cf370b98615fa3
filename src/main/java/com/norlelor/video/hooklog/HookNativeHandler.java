/*
 * Eagerly created singleton that exposes native methods whose bodies are supplied through JNI;
 * callers obtain the single instance through getInstance before calling them.
 */
package com.norlelor.video.hooklog;

public class HookNativeHandler {
    private static final HookNativeHandler ourInstance = new HookNativeHandler();

    private HookNativeHandler() {
    }

    public static HookNativeHandler getInstance() {
        return ourInstance;
    }

    public native void clear();

    public native void enableDebug(boolean enable);

    public native void enableSigSegvProtection(boolean enable);

    public native int refresh(boolean force);

    public native int register();

    public native void stopWriteLog();
}
