package com.norlelor.video.module.icommunication.ipc;

import android.app.Application;
import android.os.Build;

/**
 * The name of the process this code runs in.
 */
public class ProcessUtil {

    public static String getProcessNameInner() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        return null;
    }
}
