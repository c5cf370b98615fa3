package com.velreren.baselib.utils.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.velreren.baselib.utils.app.PermissionUtil;

import org.velreren.basecore.utils.ExceptionUtils;

/**
 * Telephony ids; "" where the device has no telephony or the app may not read the phone state.
 */
public class PhoneUtils {

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        TelephonyManager tm = telephony(context);
        try {
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            ExceptionUtils.printStackTrace(e);
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMSI(Context context) {
        TelephonyManager tm = telephony(context);
        try {
            String imsi = tm == null ? null : tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (RuntimeException e) {
            ExceptionUtils.printStackTrace(e);
            return "";
        }
    }

    private static TelephonyManager telephony(Context context) {
        if (!PermissionUtil.hasSelfPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            return null;
        }
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
