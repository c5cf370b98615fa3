/*
 * Works out the current network without throwing: getActiveNetworkInfo asks ConnectivityManager
 * for the active network and falls back to scanning all networks for a connected one.
 * getNetworkStatus turns that result into OFF, WIFI or a mobile generation read from
 * TelephonyManager. getWifiBssid reads the access point BSSID only when ACCESS_WIFI_STATE is
 * granted. Failures become null, OTHER or an empty string rather than exceptions. The class keeps
 * no state between calls.
 */
package com.velreren.baselib.net;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import org.velreren.basecore.error.ErrorHandler;

public class NetworkUtils {

    /**
     * Return the active network information.
     * <p>Must hold
     * {@code <uses-permission android:name="android.permission.ACCESS_NETWORK_STATE" />}</p>
     *
     * @param context the context
     * @return the active network information
     */
    @SuppressLint({"WrongConstant", "MissingPermission"})
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        // A null context yields null, which getNetworkStatus reports as OFF.
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = null;
        // A NullPointerException here is reported to ErrorHandler, and cm stays null, so the
        // method returns null.
        try {
            cm = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        } catch (NullPointerException ignored) {
            ErrorHandler.handle(ignored);
        }
        if (cm == null) return null;
        NetworkInfo info;
        try {
            // Any RuntimeException, including a SecurityException when the network-state
            // permission is missing, yields null.
            info = cm.getActiveNetworkInfo();
        } catch (RuntimeException ignored) {
            return null;
        }
        // After this step the result is either null or a connected NetworkInfo, because the
        // fallback returns only connected entries.
        if (info == null || !info.isConnected()) {
            // 如果 info 为空或未连接，则使用 getConnectedNetworkInfo() 重新判断
            info = getConnectedNetworkInfo(cm);
        }
        // 返回结果可能为空
        return info;
    }

    /**
     * <p>Must hold
     * {@code <uses-permission android:name="android.permission.ACCESS_NETWORK_STATE" />}</p>
     *
     * @param cm 从 context 中通过 context.getSystemService(Context.CONNECTIVITY_SERVICE) 得到
     * @return 返回任意 state 为 connected 的 NetWorkInfo
     */
    @SuppressLint("MissingPermission")
    public static NetworkInfo getConnectedNetworkInfo(ConnectivityManager cm) {
        NetworkInfo info = null;
        if (cm == null) {
            return null;
        }
        // Before API 23 it returns the first connected entry from getAllNetworkInfo in array
        // order, with no VPN or internet-capability filtering.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) { // compatible with pre API23

            NetworkInfo[] allNetworkInfo = cm.getAllNetworkInfo();
            if (allNetworkInfo != null && allNetworkInfo.length > 0) {
                for (NetworkInfo aInfo : allNetworkInfo) {
                    if (aInfo != null && aInfo.isConnected()) {
                        return aInfo;
                    }
                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 each network is checked in turn, and the first non-VPN network that is
            // connected and has NET_CAPABILITY_INTERNET wins. For example, with a VPN and Wi-Fi
            // both up, the VPN is skipped and the Wi-Fi info is returned.
            Network[] networks = cm.getAllNetworks();
            if (networks != null && networks.length > 0) {
                for (Network network : networks) {
                    NetworkCapabilities nc = null;
                    try {
                        nc = cm.getNetworkCapabilities(network);
                        // 跳过 VPN 网络
                        if (nc == null || nc.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                            continue;
                        }
                        if (network != null) {
                            info = cm.getNetworkInfo(network);
                        }
                    } catch (NullPointerException ignored) {
                        // Exceptions from one network are reported, and the loop moves on to the
                        // next network.
                        ErrorHandler.handle(ignored);
                    } catch (RuntimeException ignored) {
                        ErrorHandler.handle(ignored);
                    }

                    // Requiring nc to be non-null keeps a network whose capability lookup threw
                    // from being returned.
                    if (info != null && info.isConnected() && nc != null) {
                        if (nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                            return info;
                        }
                    }
                }
            }
        }
        // Reached when the network list is null or empty, or when no network qualifies.
        return null;
    }

    /**
     * Return the status of mobile network.
     *
     * @param context the context
     * @return the status of mobile network
     */
    @SuppressLint("WrongConstant")
    public static NetworkStatus getMobileNetworkStatus(Context context
    ) {
        // The context must be non-null, because it is used here without a check.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without a TelephonyManager the generation cannot be read, so OTHER is returned.
        if (tm == null) return NetworkStatus.OTHER;
        // CDMA, EDGE and GPRS map to 2G, the EVDO, HSPA-family and EHRPD types map to 3G, and LTE
        // maps to 4G.
        switch (tm.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return NetworkStatus.MOBILE_2G;

            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return NetworkStatus.MOBILE_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkStatus.MOBILE_4G;

            case 20: // TelephonyManager.NETWORK_TYPE_NR:
                return NetworkStatus.MOBILE_5G;
            // Unknown and every unlisted type, such as 1xRTT, UMTS or HSPAP, are reported as
            // MOBILE_3G.
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
            default:
                return NetworkStatus.MOBILE_3G;
        }
    }

    /**
     * Return the type of network.
     *
     * @param context        the context
     * @return the type of network
     */
    public static NetworkStatus getNetworkStatus(Context context
    ) {

        // No connected network gives OFF, and TYPE_WIFI gives WIFI. Any other type, such as
        // ethernet, is classified by the telephony generation.
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null) {
            return NetworkStatus.OFF;
        }
        if (ConnectivityManager.TYPE_WIFI == info.getType()) {
            return NetworkStatus.WIFI;
        }
        return getMobileNetworkStatus(context);
    }


    @SuppressLint("MissingPermission")
    public static String getWifiBssid(
            Context context
    ) {
        // Every failure path returns an empty string, so the result is never null.
        if (context == null) {
            return "";
        }
        // The permission is checked on the given context, while WifiManager comes from the
        // application context.
        Context app = context.getApplicationContext();
        if (app != null) {
            boolean isGranted = false;
            try {
                // If the permission check throws, isGranted stays false and an empty string is
                // returned.
                isGranted = context.checkPermission(Manifest.permission.ACCESS_WIFI_STATE,
                        Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
            } catch (RuntimeException ignored){}
            if(!isGranted) {
                return "";
            }

            WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
            if (wm != null) {
                WifiInfo info = null;
                try {
                    info = wm.getConnectionInfo();
                } catch (RuntimeException ignored) {
                    return "";
                }
                // An empty or null BSSID also falls through to an empty string.
                if (info != null && !TextUtils.isEmpty(info.getBSSID())) {
                    return info.getBSSID();
                }
            }
        }
        return "";
    }

    public static void logNetworkInfo(NetworkInfo networkInfo) {
    }

    public static void logNetworkMessage(String msg) {
    }
}
