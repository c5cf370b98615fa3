/*
 * Static facade that sends network queries to a replaceable NetworkTypeDelegate, which starts as
 * NetworkTypeDelegateImpl. Setting the delegate to null makes isNetAvailable return false and the
 * string queries return "".
 */
package org.velreren.android.pingback.internal.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import org.velreren.android.pingback.internal.PrivacyCheckerUtils;
import org.velreren.android.pingback.nettype.NetworkTypeDelegate;

@SuppressLint("MissingPermission")
public class PingbackNetworkUtils {
    private static NetworkTypeDelegate sNetworkTypeDelegate = new NetworkTypeDelegateImpl();

    private PingbackNetworkUtils() {
    }

    public static void setDelegate(NetworkTypeDelegate networkTypeDelegate) {
        sNetworkTypeDelegate = networkTypeDelegate;
    }

    public static boolean isNetAvailable(Context context) {
        return sNetworkTypeDelegate != null && sNetworkTypeDelegate.isNetAvailable(context);
    }

    public static String getNetworkType(Context context) {
        if (context == null || sNetworkTypeDelegate == null) {
            return "";
        }
        return sNetworkTypeDelegate.getNetworkType(context);
    }

    public static String getWifiMac(Context context) {
        if (sNetworkTypeDelegate == null) {
            return "";
        }
        // Checking privacy here applies the check to any delegate installed through setDelegate,
        // not just the built-in one.
        if (!PrivacyCheckerUtils.isPrivacyGranted()) {
            return "";
        }

        String mac = sNetworkTypeDelegate.getWifiMac(context);
        if (!TextUtils.isEmpty(mac)) {
            // Normalises the address, so "aa:bb:cc:dd:ee:ff" becomes "AAZBBZCCZDDZEEZFF". A null
            // or empty result is returned unchanged.
            mac = mac.toUpperCase().replace(':', 'Z');
        }
        return mac;
    }

}
