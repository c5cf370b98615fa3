package org.velreren.video.util;

import android.content.Context;

/**
 * This app's own package facts.
 */
public class ApkUtil {

    /** The app's version name; "" where it can't be read. */
    public static String getApkVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }
}
