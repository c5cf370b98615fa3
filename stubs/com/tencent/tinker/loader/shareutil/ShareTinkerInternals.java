/*
 * Stand-in for the Tinker hot-patch library (not served; patching dex files is not done on this host): process
 * and manifest checks.
 */
package com.tencent.tinker.loader.shareutil;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ShareTinkerInternals {

    public static boolean isInMainProcess(Context context) {
        return context.getPackageName().equals(Application.getProcessName());
    }

    /** The TINKER_ID meta-data of the installed app, or "" when it has none. */
    public static String getManifestTinkerID(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Object id = info.metaData == null ? null : info.metaData.get("TINKER_ID");
            return id == null ? "" : String.valueOf(id);
        } catch (Exception e) {
            return "";
        }
    }
}
