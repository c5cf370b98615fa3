/*
 * Process-wide switches kept in static fields with plain getters and setters; InvocationHelper
 * reads the debug, interception and implementation-check flags on every call, so a change applies
 * from the next invocation. Each flag starts true except the module implementation flag.
 */
package com.norlelor.video.module.extend;

public class MmGlobalConfig {

    private static boolean sAutoRegisterEnabled = true;
    /**
     * When true, a local module that does not implement the requested interface fails with
     * ModuleNotFoundException; when false, the method is looked up on the module by name and
     * parameter types instead.
     */
    private static boolean sCheckImplementation = true;
    /**
     * Controls invocation logging and stack-trace printing in InvocationHelper.
     */
    private static boolean sDebug = true;
    /**
     * Lets modules implementing IInterceptable handle calls themselves by method name.
     */
    private static boolean sInterceptableEnabled = true;
    private static boolean sModuleImplEnabled = false;
    private static boolean sModuleProxyEnabled = true;

    public static boolean isAutoRegisterEnabled() {
        return sAutoRegisterEnabled;
    }

    public static boolean isCheckImplementation() {
        return sCheckImplementation;
    }

    public static boolean isDebug() {
        return sDebug;
    }

    public static boolean isInterceptableEnabled() {
        return sInterceptableEnabled;
    }

    public static boolean isModuleImplEnabled() {
        return sModuleImplEnabled;
    }

    public static boolean isModuleProxyEnabled() {
        return sModuleProxyEnabled;
    }

    public static void setAutoRegisterEnabled(boolean autoRegisterEnabled) {
        sAutoRegisterEnabled = autoRegisterEnabled;
    }

    public static void setCheckImplementation(boolean checkImplementation) {
        sCheckImplementation = checkImplementation;
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void setInterceptableEnabled(boolean interceptableEnabled) {
        sInterceptableEnabled = interceptableEnabled;
    }

    public static void setModuleImplEnabled(boolean moduleImplEnabled) {
        sModuleImplEnabled = moduleImplEnabled;
    }

    public static void setModuleProxyEnabled(boolean moduleProxyEnabled) {
        sModuleProxyEnabled = moduleProxyEnabled;
    }
}
