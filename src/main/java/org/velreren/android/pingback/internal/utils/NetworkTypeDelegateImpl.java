/*
 * Works out whether a network is connected, which kind it is and the Wi-Fi BSSID, for the pingback
 * code, using ConnectivityManager, TelephonyManager and WifiManager. Each public method goes
 * through getAvailableNetWorkInfo. That method prefers the active network and otherwise scans all
 * networks for the first connected one. getNetworkType turns the resulting connection type, plus
 * the mobile radio subtype, into a numeric string code. The connectivity and Wi-Fi managers are
 * kept in static volatile fields shared by all instances. They are filled lazily from the
 * application context with double-checked locking.
 */
package org.velreren.android.pingback.internal.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;

import org.velreren.android.pingback.internal.PrivacyCheckerUtils;
import org.velreren.android.pingback.internal.logger.PingbackLog;
import org.velreren.android.pingback.nettype.NetworkTypeDelegate;

/**
 * Permission lint is turned off for the whole class. At runtime, a denied call is handled only
 * where SecurityException is caught: in getWifiMac and getAvailableNetWorkInfo.
 */
@SuppressLint("MissingPermission")
class NetworkTypeDelegateImpl implements NetworkTypeDelegate {
    private static final String TAG = "PingbackManager" + ".NetworkTypeDelegateImpl";
    /**
     * Returned by getNetworkType only for a null context. NETTYPE_UNKNOWN is different: it covers
     * both "no connected network" and an unrecognised mobile subtype.
     */
    private static final String NETTYPE_INVALID_CONTEXT = "-999";
    private static final String NETTYPE_UNKNOWN = "-1";

    /**
     * Matched as a plain int case in the mobile switch, so a TelephonyManager subtype of 20 maps
     * to the code "20".
     */
    private static final int NETWORK_TYPE_NR = 20;

    /**
     * Set once by the init methods and never cleared. Volatile lets the unlocked null test in
     * double-checked locking see a fully published reference.
     */
    private static volatile ConnectivityManager sConnectivityManager;
    private static volatile WifiManager sWifiManager;

    @Override
    public boolean isNetAvailable(Context context) {
        // Uses the same lookup as getNetworkType, so a connected network found by the fallback
        // scan counts as available even when no network is active.
        return null != getAvailableNetWorkInfo(context);
    }

    @Override
    public String getNetworkType(Context context) {
        if (context == null) {
            return NETTYPE_INVALID_CONTEXT;
        }
        //-1000用来表达一种未知情况
        String ty = "-1000";
        NetworkInfo networkInfo = getAvailableNetWorkInfo(context);
        // Both "no connected network" and a SecurityException in the lookup end here as "-1".
        if (networkInfo == null) {
            return NETTYPE_UNKNOWN;
        }
        int type = networkInfo.getType();
        if (type == ConnectivityManager.TYPE_WIFI) {
            ty = "1";
        } else if (type == ConnectivityManager.TYPE_MOBILE) {
            // Mobile connections are refined by the radio subtype. For example, LTE gives "14" and
            // GPRS gives "2".
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            switch (tm.getNetworkType()) {
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    ty = "11";
                    break;
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    ty = "8";
                    break;
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    ty = "3";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    ty = "9";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    ty = "10";
                    break;
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    ty = "2";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    ty = "5";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    ty = "7";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    ty = "6";
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    ty = "4";
                    break;
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    ty = "15";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    ty = "13";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    ty = "12";
                    break;
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    ty = "16";
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    ty = "14";
                    break;
                case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    ty = "18";
                    break;
                case TelephonyManager.NETWORK_TYPE_IWLAN:
                    ty = "19";
                    break;
                case TelephonyManager.NETWORK_TYPE_GSM:
                    ty = "17";
                    break;
                case NETWORK_TYPE_NR:
                    ty = "20";
                    break;
                // Subtypes not listed here share "-1" with the no-network case, so the caller
                // cannot tell the two apart.
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                default:
                    ty = NETTYPE_UNKNOWN;
            }
        } else if (type == ConnectivityManager.TYPE_BLUETOOTH) {
            ty = "25";
        } else if (type == ConnectivityManager.TYPE_VPN) {
            ty = "26";
        }
        return ty;
    }

    @Override
    public String getWifiMac(Context context) {
        if (context == null) {
            return "";
        }
        // PingbackNetworkUtils makes the same privacy check before calling in, so this one covers
        // direct use of the delegate.
        if (!PrivacyCheckerUtils.isPrivacyGranted()) {
            return "";
        }

        // Only a connected non-Wi-Fi network returns early. When no network info is found at all,
        // the Wi-Fi manager is still queried.
        NetworkInfo info = getAvailableNetWorkInfo(context);
        if (info != null) {
            int type = info.getType();
            if (type != ConnectivityManager.TYPE_WIFI) {
                return "";
            }
        }

        initWifiManager(context);

        try {
            // A null BSSID becomes "" via nonNullString, so every return path in this method gives
            // a non-null string.
            WifiInfo wifiInfo = sWifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                return StringUtils.nonNullString(wifiInfo.getBSSID());
            }
        } catch (SecurityException e) {
            PingbackLog.d(TAG, e);
        }

        return "";
    }

    private static void initConnectivityManager(@NonNull Context context) {
        if (sConnectivityManager == null) {
            synchronized (NetworkTypeDelegateImpl.class) {
                if (sConnectivityManager == null) {
                    // The manager is obtained through the application context because the
                    // reference is cached statically for the life of the process.
                    sConnectivityManager = (ConnectivityManager) context.getApplicationContext()
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                }
            }
        }
    }

    private static void initWifiManager(@NonNull Context context) {
        if (sWifiManager == null) {
            synchronized (NetworkTypeDelegateImpl.class) {
                if (sWifiManager == null) {
                    sWifiManager = (WifiManager) context.getApplicationContext()
                            .getSystemService(Context.WIFI_SERVICE);
                }
            }
        }
    }

    @Nullable
    private static NetworkInfo getExtraNetworkInfo() {
        // Reads the volatile field once. Callers must run initConnectivityManager first, because a
        // null manager is not checked here.
        final ConnectivityManager cm = sConnectivityManager;
        // Before Lollipop, the legacy NetworkInfo array is scanned and the first connected entry
        // is returned.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            NetworkInfo[] allInfo = cm.getAllNetworkInfo();
            if (allInfo == null || allInfo.length <= 0) {
                return null;
            }
            for (NetworkInfo info : allInfo) {
                if (info != null && info.isConnected()) {
                    return info;
                }
            }
        } else {
            Network[] networks = cm.getAllNetworks();
            if (networks == null || networks.length <= 0) {
                return null;
            }
            NetworkInfo info;
            for (Network network : networks) {
                NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
                // VPN networks are skipped so that the fallback reports a real transport. A
                // network whose capabilities are null is not treated as a VPN.
                boolean isVpn = (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN));
                if (isVpn) {
                    continue;
                }

                try {
                    // A NullPointerException from getNetworkInfo skips only that network; the scan
                    // carries on.
                    info = cm.getNetworkInfo(network);
                } catch (NullPointerException e) {
                    continue;
                }

                if (info != null && info.isConnected()) {
                    return info;
                }
            }
        }

        return null;
    }

    @Nullable
    private static NetworkInfo getAvailableNetWorkInfo(Context context) {
        if (context == null) {
            return null;
        }

        NetworkInfo result;
        try {
            initConnectivityManager(context);
            result = sConnectivityManager.getActiveNetworkInfo();
            if (result == null || !result.isConnected()) {
                result = getExtraNetworkInfo();
            }
        } catch (SecurityException e) {
            PingbackLog.e("PingbackNetworkUtils", e);
            result = null;
        }

        return result;

    }
}
