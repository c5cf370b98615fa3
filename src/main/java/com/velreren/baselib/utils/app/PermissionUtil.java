package com.velreren.baselib.utils.app;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

/**
 * Permission checks of the base library.
 */
public class PermissionUtil {

    public static boolean hasSelfPermission(Context context, String permission) {
        try {
            return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
