/*
 * Determines the current process name and passes it to a MMInitializer built with event metro and
 * cable disabled and debug on. The name comes from matching this process's pid against the running
 * app processes, falling back to the package name.
 */
package com.bralazo.wonderland;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.norlelor.video.module.v2.MMInitializer;

@Keep
public class ModuleManagerHelper {

    /**
     * Overwritten on every init call; holds the name last passed to MMInitializer.
     */
    private static String mProcessName;

    public static void init(Application application) {
        mProcessName = initCurrentProcessName(application);
        // Covers both no matching pid (null) and an empty reported name.
        if (TextUtils.isEmpty(mProcessName)) {
            mProcessName = application.getPackageName();
        }

        new MMInitializer.Builder()
                .context(application)
                .processName(mProcessName)
                .enableEventMetro(false)
                .enableCable(false)
                .isDebug(true)
                .build()
                .init();
    }

    private static String initCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Returns the first entry whose pid equals this process's pid; null if none match.
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }
}
