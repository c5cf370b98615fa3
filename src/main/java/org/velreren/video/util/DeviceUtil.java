package org.velreren.video.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * The device values that the ids are made of; "" where one can't be read.
 */
public class DeviceUtil {

    public static String getImei(Context context) {
        return com.velreren.baselib.utils.device.DeviceUtil.getIMEI(context);
    }

    public static String getMacAddress(Context context) {
        return com.velreren.baselib.utils.device.DeviceUtil.getMacAddress(context);
    }

    public static String getAndroidId(Context context) {
        return setting(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getBuildSerial(Context context) {
        try {
            return setting(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL);
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The id that Baidu's SDK keeps in the system settings, where an app on the device wrote one. */
    public static String getBaiduCuid(Context context) {
        try {
            return setting(Settings.System.getString(context.getContentResolver(), "com.baidu.deviceid"));
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static boolean isHuaweiEmui() {
        return com.velreren.baselib.utils.device.DeviceUtil.isHuaweiEmui();
    }

    private static String setting(String value) {
        return value == null || Build.UNKNOWN.equals(value) ? "" : value;
    }
}
