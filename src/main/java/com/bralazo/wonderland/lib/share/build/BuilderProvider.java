/*
 * Builds a dotted full version string by joining a trimmed package version name with the build
 * version and build number from DeviceUtils2. getVersionName reads the installed package info,
 * falls back to "1.0" when that lookup fails, and keeps only the first two dotted parts of the
 * name.
 */
package com.bralazo.wonderland.lib.share.build;

import android.content.pm.PackageInfo;

import com.bralazo.wonderland.builder.annotation.DeviceUtils2;
import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;

public class BuilderProvider extends DeviceUtils2 {

    public static String getFullVersion() {
        return getVersionName() + "." + DeviceUtils2.getBuildVersion() + "." + DeviceUtils2.getBuildNumber();
    }

    /**
     * Returns null when the package manager lookup throws, so callers must handle null.
     */
    private static PackageInfo getPackageInfo() {
        PackageInfo pInfo = null;
        try {
            pInfo = AppContextHolder.getInstance().getContext().getPackageManager().getPackageInfo(DeviceUtils2.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pInfo;
    }

    @Deprecated
    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        String versionName = null;
        if (info != null) {
            versionName = info.versionName;
        } else {
            versionName = "1.0";
        }
        // "2.4.1" is trimmed to "2.4"; names with one or two parts pass through unchanged.
        String[] versionConfigs = versionName.split("\\.");
        if (versionConfigs.length > 2) {
            versionName = versionConfigs[0] + "." + versionConfigs[1];
        }
        LogUtils2.d("BuilderProvider", " current version name = ", versionName);
        return versionName;
    }

}
