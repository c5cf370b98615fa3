package com.bralazo.wonderland.lib.framework.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;

/**
 * Network state, read from the system on each call.
 */
public class NetworkUtils {
    private static final String TAG = "NetworkUtils";
    private static volatile NetworkInfo sActiveInfo;

    private static Context context() {
        return AppContextHolder.getInstance().getContext();
    }

    /** Reads the active network again. */
    public static void refreshNetworkState() {
        try {
            ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
            sActiveInfo = cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            LogUtils2.warn(TAG, "refreshNetworkState failed", e);
            sActiveInfo = null;
        }
    }

    public static boolean isNetworkAvailable() {
        refreshNetworkState();
        NetworkInfo info = sActiveInfo;
        return info != null && info.isConnected();
    }

    public static boolean isWifi() {
        refreshNetworkState();
        NetworkInfo info = sActiveInfo;
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** The BSSID of the access point the wifi is joined to, or "". */
    public static String getWifiApMac() {
        try {
            WifiManager wifi = (WifiManager) context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            return info == null || info.getBSSID() == null ? "" : info.getBSSID();
        } catch (Exception e) {
            LogUtils2.warn(TAG, "getWifiApMac failed", e);
            return "";
        }
    }
}
