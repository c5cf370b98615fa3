/*
 * Static holder for the process-wide ThreadProvider; inject builds one reflectively only while
 * none is set, whereas setProxy replaces it unconditionally.
 */
package com.norlelor.video.job.thread;

public class ThreadProviderProxy {
    private static ThreadProvider sProxy;

    private static Class sProxyClass;

    public static ThreadProvider getProxy() {
        return sProxy;
    }

    public static void inject(Class proxy) {
        if ((sProxy == null) && (ThreadProvider.class.isAssignableFrom(proxy))) {
            sProxyClass = proxy;
            try {
                // On any construction failure the error is printed and the proxy stays null.
                sProxy = (ThreadProvider) sProxyClass.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void setProxy(ThreadProvider proxy) {
        sProxy = proxy;
    }
}
