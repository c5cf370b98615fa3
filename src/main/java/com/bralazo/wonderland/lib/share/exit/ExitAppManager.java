/*
 * Process-wide singleton that shuts the app down. exitApp records the time elapsed since launch,
 * sends pingback "14" and starts an async cookie renewal. It then finishes the activity and, when
 * DeviceUtils2 says so, kills processes 500 ms later. killProcess kills the ":player" process if
 * one is found, then the current process.
 */
package com.bralazo.wonderland.lib.share.exit;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.bralazo.wonderland.builder.annotation.DeviceUtils2;
import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.framework.core.utils.ProcessUtils;
import com.bralazo.wonderland.lib.share.basic.datamanager.appstart.AppStartStore;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.PingbackRequest;

/**
 * Manage App Exit.
 */
public class ExitAppManager {
    private static final String TAG = "ExitAppManager";

    /**
     * Bound to the main looper, so the delayed kill runs on the UI thread whichever thread calls
     * exitApp.
     */
    private Handler handler;

    public ExitAppManager() {
        handler = new Handler(Looper.getMainLooper());
    }

    private void scheduleKillProcess(final Context context) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                killProcess(context);
            }
        }, 500);
    }

    /**
     * The instance is created on the first getInstance call; JVM class initialisation makes that
     * creation thread-safe.
     */
    private static class InstanceHolder {
        private static ExitAppManager instance = new ExitAppManager();
    }

    public static ExitAppManager getInstance() {
        return InstanceHolder.instance;
    }

    public void exitApp(Activity activity) {
        LogUtils2.debug(TAG, "appExit()");

        /* 统计：应用退出时间*/
        AppStartStore.setAppExitTime(System.currentTimeMillis() - AppStartStore.getLaunchTime());

        /* 退出才上报的pingback信息*/
        new PingbackRequest.Builder("14")
                .build()
                .send();

        UserManager.getInstance().renewCookieAsync();

        boolean isFinishWhenExit = DeviceUtils2.isFinishWhenExit();
        LogUtils2.debug(TAG, String.format("dispatchKeyEvent isFinishWhenExit=%b", isFinishWhenExit));
        if (activity != null) {
            activity.finish();
        }
        if (isFinishWhenExit) {
            // The activity may be null here; killProcess then takes the package name from the app
            // context.
            scheduleKillProcess(activity);
        }
    }

    public void killProcess(Context context) {
        LogUtils2.debug(TAG, "killProcess()");
        // 执行实际kill过程
        String pkgName;
        if (context != null) {
            pkgName = context.getPackageName();
        } else {
            pkgName = AppContextHolder.getInstance().getPackageName();
        }
        // For package p the looked-up name is "p:player". Only a positive pid is killed.
        int pid = ProcessUtils.getInstance().getProcessId(pkgName + ":player");
        if (pid > 0) {
            Process.killProcess(pid);
        }
        //再kill主进程
        Process.killProcess(Process.myPid());
    }
}
