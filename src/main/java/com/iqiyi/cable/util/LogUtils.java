/*
 * Formats log messages and passes them, with tags prefixed by "Cable_", to an ILog implementation
 * that CableInitializer supplies on first use; Default writes straight to android.util.Log. Debug
 * messages are dropped unless Cable.isDebug() is true, while warnings and errors are always
 * forwarded.
 */
package com.iqiyi.cable.util;

import android.util.Log;

import com.iqiyi.cable.Cable;
import com.iqiyi.cable.CableInitializer;
import com.iqiyi.cable.CableInitializer.ILog;

/**
 * 日志系统, 内部注入进来Logger实现
 */
public class LogUtils {

    private static volatile ILog sLogImpl = null;

    private static ILog getImpl() {
        // Double-checked locking: the volatile field lets the unlocked first check see a fully
        // published instance, and the lock keeps initLog to one call unless it returns null, in
        // which case a later call tries again.
        if (sLogImpl == null) {
            synchronized (LogUtils.class) {
                if (sLogImpl == null) {
                    sLogImpl = CableInitializer.getInitializer().initLog();
                }
            }
        }
        return sLogImpl;
    }

    private LogUtils() {
    }

    public static void d(String tag, String msg, Object... objects) {
        if (Cable.isDebug()) {
            tag = prefixTag(tag);
            getImpl().d(tag, String.format(msg, objects));
        }
    }

    public static void w(String tag, String msg, Object... objects) {
        tag = prefixTag(tag);
        getImpl().w(tag, String.format(msg, objects));
    }

    public static void e(String tag, String msg, Object... objects) {
        tag = prefixTag(tag);
        getImpl().e(tag, String.format(msg, objects));
    }

    private static String prefixTag(String tag) {
        return "Cable_" + tag;
    }


    public static class Default implements ILog {
        @Override
        public void d(String tag, String msg) {
            Log.d(tag, msg);
        }

        @Override
        public void w(String tag, String msg) {
            Log.w(tag, msg);
        }

        @Override
        public void e(String tag, String msg) {
            Log.e(tag, msg);
        }
    }
}
