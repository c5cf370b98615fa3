/*
 * Looks up the pid of a running process by its name through a lazily created singleton that caches
 * the ActivityManager.
 */
package com.bralazo.wonderland.lib.framework.core.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;

public class ProcessUtils {
    private static class Holder {
        /**
         * Built on the first getInstance call; the JVM's class initialization makes that
         * thread-safe.
         */
        private static ProcessUtils INSTANCE = new ProcessUtils();
    }
    public static ProcessUtils getInstance() {
        return Holder.INSTANCE;
    }
    private ProcessUtils() {
        // AppContextHolder must already hold a context when the instance is first built.
        activityManager = (ActivityManager) AppContextHolder.getInstance().getContext().getSystemService(Context.ACTIVITY_SERVICE);
    }

    private ActivityManager activityManager;
    public int getProcessId(String processName) {
        // -1 means no running process has that name.
        int pid = -1;
        if (activityManager != null && activityManager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : activityManager.getRunningAppProcesses()) {
                if (info.processName.equals(processName)) {
                    pid = info.pid;
                    break;
                }
            }
        }
        return pid;
    }
}
