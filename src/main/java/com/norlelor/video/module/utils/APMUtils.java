package com.norlelor.video.module.utils;

/**
 * Hands the module manager's errors to the app's monitor, when one is set, and logs them.
 */
public class APMUtils {

    /**
     * The app's error monitor.
     */
    public interface IMonitor {
        void reportBizException(Throwable throwable, String message);
    }

    private static volatile IMonitor sMonitor;

    public static void setMonitor(IMonitor monitor) {
        sMonitor = monitor;
    }

    public static void reportBizException(Throwable throwable, String message) {
        LogUtils.e("MM_APM", message, " ", throwable);
        IMonitor monitor = sMonitor;
        if (monitor != null) {
            monitor.reportBizException(throwable, message);
        }
    }
}
