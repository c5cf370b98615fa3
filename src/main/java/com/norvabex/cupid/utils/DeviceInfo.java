/*
 * Reads device identifiers through platform services, one static method each: IMEI, Android ID,
 * Wi-Fi MAC address and the advertising id. Each method starts from an empty string and catches
 * its exceptions instead of throwing, logging most failures under the [CUPID] tag. A failed lookup
 * yields "", and a successful one returns what the platform call gave.
 */
package com.norvabex.cupid.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

public class DeviceInfo {

    private static final String CUPID_TAG = "[CUPID]";

    public static String getImei(Context context) {
        String imei = "";
        try {
            imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
            Log.e(CUPID_TAG, "get imei error", e);
        }
        return imei;
    }

    public static String getAndroidId(Context context) {
        String androidId = "";
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            Log.e(CUPID_TAG, "get android id error", e);
        }
        return androidId;
    }

    public static String getMacAddress(Context context) {
        String macAddress = "";
        boolean flag = false;
        ClassLoader classloader = ClassLoader.getSystemClassLoader();

        try {
            // Probes for WifiInfo through the system class loader. If the class is missing,
            // ClassNotFoundException leaves flag false, and the method returns "" without asking
            // the Wi-Fi service.
            if (classloader.loadClass("android.net.wifi.WifiInfo") == null) {
                Log.e(CUPID_TAG, "cat not get wifi info class.");
            } else {
                flag = true;
            }
        } catch (ClassNotFoundException e) {
        }
        if(flag) {
            try {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                if (wifiManager != null) {
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    if (wifiInfo != null) {
                        macAddress = wifiInfo.getMacAddress();
                    }
                }
            } catch (Exception e) {
                Log.e(CUPID_TAG, "get mac address error", e);
            }
        }
        return macAddress;
    }

    public static String getAAID(Context context) {
        String aaid = "";
        try {
            AdvertisingIdClient.AdInfo adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            // Returns AdInfo's JSON-style string, not the bare id. On the main thread
            // getAdvertisingIdInfo throws IllegalStateException, which lands in the catch and
            // gives "".
            aaid = adInfo.toString();
        } catch (Exception e) {
            Log.e(CUPID_TAG, "get AAID error. ", e);
        }
        return aaid;
    }
}
