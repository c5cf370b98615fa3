package com.bralazo.wonderland.helper;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;

import com.bralazo.wonderland.androidN.IHostAppHelper;

/**
 * Process facts for the host application: whether this is the main process and whether the app
 * starts for the first time.
 */
public class HostAppHelper implements IHostAppHelper {
    private static final HostAppHelper sInstance = new HostAppHelper();
    private Context mContext;

    public static HostAppHelper getInstance() {
        return sInstance;
    }

    @Override
    public void initialize(Context context) {
        mContext = context;
    }

    /**
     * The main process carries the package name; with no process list, this one counts as main.
     */
    @Override
    public boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                return context.getPackageName().equals(info.processName);
            }
        }
        return true;
    }

    /**
     * True only on the app's first start; the answer is stored for later starts.
     */
    @Override
    public boolean isFirstStart(Context context) {
        SharedPreferences sp = context.getSharedPreferences("host_app", Context.MODE_PRIVATE);
        boolean first = sp.getBoolean("first_start", true);
        if (first) {
            sp.edit().putBoolean("first_start", false).apply();
        }
        return first;
    }
}
