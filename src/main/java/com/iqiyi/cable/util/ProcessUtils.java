/*
 * Resolves the name of the current Android process and compares it with expected names.
 * getProcessName first uses a static cache. Otherwise it asks ActivityManager for the running
 * process whose pid matches this one, and falls back to reading the kernel's cmdline file for that
 * pid. A name that is found is cached, and a missing one is looked up again on the next call.
 * isCurrentProcess and isMainProcess build on this lookup, with the main process being the one
 * named after the package.
 */
package com.iqiyi.cable.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

/**
 * 进程相关信息工具集
 */
public class ProcessUtils {

    private static final String TAG = "Process";
    /**
     * Cached name, set only from a non-empty result, so a failed lookup is not remembered.
     */
    private static String sProcessName = null;

    public static boolean isCurrentProcess(Context context, String name) {
        // An empty or null name stands for the main process.
        if (TextUtils.isEmpty(name)) {
            return isMainProcess(context);
        } else {
            // 含有":"的进程名需要拼接包名后再比较
            if (name.contains(":")) {
                // Example: package com.example and name ":remote" give com.example:remote, which
                // is then compared with the resolved name.
                String fullName = context.getPackageName() + name;
                String currentName = getProcessName(context);
                return fullName.equals(currentName);
            } else {
                String currentName = getProcessName(context);
                return name.equals(currentName);
            }
        }
    }

    /**
     * Compares a name the caller already has and does no lookup; TextUtils.equals treats null
     * against the package name as unequal.
     */
    public static boolean isMainProcess(Context context, String processName) {
        return TextUtils.equals(processName, context.getPackageName());
    }

    public static boolean isMainProcess(Context context) {
        final String processName = getProcessName(context);
        return TextUtils.equals(processName, context.getPackageName());
    }

    public static String getProcessName(Context context) {
        // 1. 先用缓存的进程名字
        if (!TextUtils.isEmpty(sProcessName)) {
            return sProcessName;
        }

        // 2. 利用系统接口获得进程名字
        String processName = getProcessNameInner(context);
        if (!TextUtils.isEmpty(processName)) {
            sProcessName = processName;
            return sProcessName;
        }

        return null;
    }

    private static String getProcessNameInner(Context context) {
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) return null;

        String processName;
        int myPid = android.os.Process.myPid();

        List<ActivityManager.RunningAppProcessInfo> infos = activityManager.getRunningAppProcesses();

        if (infos != null) {
            for (ActivityManager.RunningAppProcessInfo info : infos) {
                // Only an entry with this pid and a non-empty name counts; without one the loop
                // ends and the /proc fallback is tried.
                if (info.pid == myPid && !TextUtils.isEmpty(info.processName)) {
                    return info.processName;
                }
            }
        }

        processName = getProcessNameByPid(myPid);
        if (!TextUtils.isEmpty(processName)) {
            // The /proc name is returned only when it contains the package name; any other text
            // leads to null.
            if (processName.contains(context.getPackageName())) {
                return processName;
            }
        }

        return null;
    }

    private static String getProcessNameByPid(int pid) {
        final String CMD_LINE_PATH = "/proc/%pid%/cmdline";

        String path = CMD_LINE_PATH.replace("%pid%", pid + "");

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(path));
            // cmdline separates arguments with NUL characters and has no newline, so readLine
            // returns them all; trim strips leading and trailing NULs because they are below
            // U+0020.
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }

            return processName;
        } catch (Exception ex) {
            LogUtils.e(TAG, "getProcessName read is fail. exception=%s", ex);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ex) {
                    LogUtils.e(TAG, "getProcessName close is fail. exception=%s", ex);
                }
            }
        }

        return null;
    }

    public static boolean isProcessAlive(Context context, String processName) {
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) return false;

        boolean isAlive = false;

        List<ActivityManager.RunningAppProcessInfo> infos = activityManager.getRunningAppProcesses();
        if (infos != null) {
            for (ActivityManager.RunningAppProcessInfo item : infos) {
                // Matching is by exact full process name, so a short ":remote" form does not match
                // here.
                if (TextUtils.equals(item.processName, processName)) {
                    isAlive = true;
                    break;
                }
            }
        }

        return isAlive;
    }
}
