package org.velreren.context.utils;

import android.content.Context;
import android.text.TextUtils;

/**
 * Which of the maker's app packages this one is (by the running package's name).
 */
public class ApkInfoUtil {
    private static final String PACKAGE_MAIN = "com.velreren.video";

    public static boolean isQiyiPackage(Context context) {
        return isPackage(context, PACKAGE_MAIN);
    }

    public static boolean isQiyiHdPackage(Context context) {
        return isPackage(context, PACKAGE_MAIN + ".hd");
    }

    public static boolean isPpsPackage(Context context) {
        return isPackage(context, PACKAGE_MAIN + ".pps");
    }

    public static boolean isComicPackage(Context context) {
        return isPackage(context, PACKAGE_MAIN + ".comic");
    }

    public static boolean isGlayPackage(Context context) {
        return isPackage(context, PACKAGE_MAIN + ".gplay");
    }

    private static boolean isPackage(Context context, String packageName) {
        return context != null && TextUtils.equals(context.getPackageName(), packageName);
    }
}
