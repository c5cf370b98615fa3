/*
 * Holds app-wide string settings as public static fields; none is final, so any code can reassign
 * them while the app runs.
 */
package com.bralazo.wonderland.lib.share.basic.config;

public class AppConstants {
    public static String appCode = "28";
    public static String keyCode = "04023611011000000000";
    public static String deviceKey = "YOUR_DEVICE_KEY";
    public static String versionKey = "vrs";
    public static String featureList = "5,10,54,57";
    public static String versionName = "5.0";
    public static String userInfoKey = "userinfo";
}
