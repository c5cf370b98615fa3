/*
 * Static facade over native code: each public method passes its arguments unchanged to a private
 * native counterpart and returns that result. The int results are status codes produced natively,
 * and their meaning is not defined here. Nothing in this class loads a native library, so the
 * natives must already be linked before any call, or UnsatisfiedLinkError follows.
 */
package com.norvabex.localserver;

import android.content.Context;

public class LocalServer {
    public static int startLocalServer(String rootPath){
        return startLocalServerNative(rootPath);
    }

    public static int stopLocalServer(){
        return stopLocalServerNative();
    }

    /**
     * The LocalServerTask object reaches native code as is, next to the URL, target path, file
     * name, md5 and account fields.
     */
    public static int startTask(LocalServerTask localServerTask, String taskUrl, String savePath, String fileName, String md5, String appKey, String accountId, String biz, boolean isDolby){
        return startTaskNative( localServerTask, taskUrl, savePath, fileName, md5, appKey, accountId, biz, isDolby);
    }

    /**
     * A task is addressed by the same URL and save path pair that startTask received.
     */
    public static int stopTask(String taskUrl, String savePath) {
        return stopTaskNative(taskUrl, savePath);
    }

    public static String getVersion(){
        return getVersionNative();
    }

    public static void setLocalServerEnv(String release, String version){
        setLocalServerEnvNative(release, version);
    }

    public static String getParam(String module, String action, String data){
        return getParamNative(module, action, data);
    }

    public static int setParam(String module, String action, String info, String data){
        return setParamNative( module, action, info, data);
    }

    /**
     * Gives native code an Android Context; no call order between this and startLocalServer is
     * enforced on the Java side.
     */
    public static void setContext(Context context){
        setContextNative(context);
    }

    /**
     * Private, so callers can reach these only through the public wrappers above.
     */
    private static native int startLocalServerNative(String rootPath);
    private static native int stopLocalServerNative();
    private static native int startTaskNative(LocalServerTask localServerTask, String taskUrl, String savePath, String fileName, String md5, String appKey, String accountId, String biz, boolean isDolby);
    private static native int stopTaskNative(String taskUrl, String savePath);
    private static native String getVersionNative();
    private static native void setLocalServerEnvNative(String release, String version);
    private static native String getParamNative(String module, String action, String data);
    private static native int setParamNative(String module, String action, String info, String data);
    private static native void setContextNative(Context context);

}
