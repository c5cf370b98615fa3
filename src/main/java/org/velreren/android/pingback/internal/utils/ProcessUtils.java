/*
 * Decides whether the code runs in the app's main process by comparing the current process name
 * with the application's process name. The answer is cached in a static field after the first
 * call. The current name is taken from ActivityManager's list of running processes. When that
 * finds nothing or throws, it is read from /proc/<pid>/cmdline instead.
 */
package org.velreren.android.pingback.internal.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import org.velreren.android.pingback.internal.logger.PingbackLog;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ProcessUtils {
    private static final String TAG = "PingbackManager" + ".ProcessUtils";
    /**
     * Null means not computed yet. After the first successful isMainProcess call it holds the
     * answer for the rest of the process's life.
     */
    private static Boolean sIsMainProcess = null;

    private ProcessUtils() {
    }

    public static boolean isMainProcess(Context context) {
        if (context == null) {
            // The check comes before the cache, so a null context throws even when the answer is
            // already known.
            throw new IllegalArgumentException("Null Context!");
        }
        if (null == sIsMainProcess) {
            String mainProcessName = null;
            ApplicationInfo info = context.getApplicationInfo();
            if (null != info) {
                mainProcessName = info.processName;
            }

            // An empty process name in ApplicationInfo falls back to the package name, which
            // Android uses as the default main process name.
            if (TextUtils.isEmpty(mainProcessName)) {
                mainProcessName = context.getPackageName();
            }

            String curProcessName = getCurrentProcessName(context);
            // TextUtils.equals treats null as unequal to any name, so a current name that cannot
            // be found yields false, and that false is cached.
            sIsMainProcess = TextUtils.equals(curProcessName, mainProcessName);
        }

        return sIsMainProcess;
    }

    private static String getCurrentProcessName(@NonNull Context context) {
        int pid = android.os.Process.myPid();

        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                // A null process list or any other RuntimeException in this lookup is swallowed,
                // and control drops through to the /proc read.
                for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
                    if (process.pid == pid) {
                        return process.processName;
                    }
                }
            }
        } catch (RuntimeException ignore) {
        }

        // Fall back to reading the process name from /proc
        String processName = null;
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader(String.format("/proc/%d/cmdline", pid));
            bufferedReader = new BufferedReader(fileReader);
            // cmdline ends in NUL padding. trim strips it, because trim removes every character at
            // or below a space.
            processName = bufferedReader.readLine().trim();
        } catch (IOException e) {
            PingbackLog.e(TAG, e);
        } finally {
            IOUtils.closeQuietly(bufferedReader);
            IOUtils.closeQuietly(fileReader);
        }
        return processName;

    }


}
