/*
 * Collects device, app and session values for pingback fields. Session values (citime, de, sid)
 * come straight from SessionManager, and device ids come from DeviceId with null turned into an
 * empty string. Version, Android ID, IMEI and MAC are read from the platform through the Context
 * in PingbackContextHolder and kept in volatile static fields, which only count as cached once
 * non-empty, so an empty result is looked up again on the next call. IMEI and MAC also require API
 * level at most P and a granted privacy check before any lookup, while buildDe and buildCe make
 * fresh random strings on each call.
 */
package org.velreren.android.pingback.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.IOException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Random;

import org.velreren.android.pingback.context.PingbackContextHolder;
import org.velreren.android.pingback.internal.PrivacyCheckerUtils;
import org.velreren.android.pingback.internal.logger.PingbackLog;
import com.velreren.baselib.security.MD5Algorithm;
import org.velreren.video.DeviceId;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class BuiltinParametersInternal {
    private static final String TAG = BuiltinParametersInternal.class.getSimpleName();
    /**
     * Addresses that the Wi-Fi lookup may return which macAddress treats the same as no address,
     * sending it on to the network interface lookup.
     */
    private static final ArrayList<String> INVALID_MAC;

    static {
        INVALID_MAC = new ArrayList<>(2);
        INVALID_MAC.add("02:00:00:00:00:00");
        INVALID_MAC.add("0");
    }

    /**
     * Lazily filled caches, volatile so a value written by one thread is seen by others; two
     * threads that both miss will both query and both write.
     */
    private static volatile String sAndroidId = null;
    private static volatile String sMacAddress = null;
    private static volatile String sVersion = null;
    private static volatile String sImei = null;

    private BuiltinParametersInternal() {
    }

    public static long citime() {
        return SessionManager.getCitime();
    }

    @NonNull
    public static String de() {
        return SessionManager.getDe();
    }

    @NonNull
    public static String sid() {
        return SessionManager.getSessionId();
    }

    /**
     * 根据de获取sid
     */
    @NonNull
    public static String sid(String de) {
        return SessionManager.getSessionId(de);
    }

    public static String model() {
        // 手机model
        return Build.MODEL;
    }

    public static String osv() {
        // 手机系统版本
        return Build.VERSION.RELEASE;
    }

    /**
     * Returns "" both for a null context and when DeviceId gives null, so callers never receive
     * null.
     */
    @NonNull
    public static String iqid(Context context) {
        String res;
        if (context == null) {
            res = "";
        } else {
            res = DeviceId.getIQID(context);
            if (res == null) {
                res = "";
            }
        }
        return res;
    }

    /**
     * Same null handling as iqid, over DeviceId.getBaseIQID.
     */
    @NonNull
    public static String biqid(Context context) {
        String res;
        if (context == null) {
            res = "";
        } else {
            res = DeviceId.getBaseIQID(context);
            if (res == null) {
                res = "";
            }
        }
        return res;
    }

    /**
     * Same null handling as iqid, over DeviceId.getOAID.
     */
    @NonNull
    public static String oaid(Context context) {
        String res;
        if (context == null) {
            res = "";
        } else {
            res = DeviceId.getOAID(context);
            if (res == null) {
                res = "";
            }
        }
        return res;
    }

    /**
     * Reads this package's versionName from PackageManager once and caches it. Returns "" without
     * a context or when the lookup fails; if versionName itself is null, that null is returned and
     * the next call looks it up again.
     */
    public static String version() {
        // 版本号
        if (!TextUtils.isEmpty(sVersion)) {
            return sVersion;
        }
        Context context = PingbackContextHolder.getContext();
        if (context == null) {
            return "";
        }
        try {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
                if (pi != null) {
                    sVersion = pi.versionName;
                    return pi.versionName;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            PingbackLog.e(TAG, e);
        }
        return "";
    }

    @SuppressLint("HardwareIds")
    public static String androidId() {
        if (!TextUtils.isEmpty(sAndroidId)) {
            return sAndroidId;
        }

        Context context = PingbackContextHolder.getContext();
        if (context == null) {
            return "";
        }
        try {
            // A SecurityException or a null result leaves "" in the cache, which the isEmpty check
            // above treats as a miss, so a later call queries again.
            sAndroidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (SecurityException e) {
            sAndroidId = "";
        }
        if (sAndroidId == null) {
            sAndroidId = "";
        }
        return sAndroidId;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String imei() {
        // Above API level 28 (P) the value is never read and "" is returned.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            return "";
        }
        // Consent is checked before the cache, so a cached IMEI stops being returned once consent
        // is withdrawn.
        if (!PrivacyCheckerUtils.isPrivacyGranted()) {
            return "";
        }
        if (!TextUtils.isEmpty(sImei)) {
            return sImei;
        }
        String imei = "";

        Context context = PingbackContextHolder.getContext();
        if (context == null) {
            imei = "";
        } else {
            // Checks the permission for this process's pid and uid; without READ_PHONE_STATE imei
            // stays "" and the phone service is not queried.
            boolean hasPermission = hasSelfPermission(context.getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
            if (hasPermission) {
                try {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    if (tm != null) {
                        imei = tm.getDeviceId();
                    }
                } catch (SecurityException e) {
                    PingbackLog.e(TAG, e);
                    imei = "";
                }
            }
            if (imei == null) {
                imei = "";
            }
            // Only reached with a context; a null context returns "" without writing the cache.
            sImei = imei;
        }
        return imei;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String macAddress() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            return "";
        }
        if (!PrivacyCheckerUtils.isPrivacyGranted()) {
            return "";
        }
        if (!TextUtils.isEmpty(sMacAddress)) {
            return sMacAddress;
        }
        String macAddr = "";
        Context context = PingbackContextHolder.getContext();
        if (context == null) {
            return "";
        } else {
            // Without ACCESS_WIFI_STATE the Wi-Fi step is skipped, but the interface fallback
            // below still runs.
            boolean hasPermission = hasSelfPermission(context, Manifest.permission.ACCESS_WIFI_STATE);
            if (hasPermission) {
                try {
                    WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    if (wm != null) {
                        WifiInfo info = wm.getConnectionInfo();
                        if (info != null) {
                            macAddr = info.getMacAddress();
                        }
                    }
                } catch (SecurityException e) {
                    PingbackLog.e(TAG, e);
                    macAddr = "";
                }

            }

            // An empty or placeholder Wi-Fi address falls back to the hardware address of the
            // wlan0 interface, then eth0.
            if (TextUtils.isEmpty(macAddr) || INVALID_MAC.contains(macAddr)) {
                macAddr = getMacByConfig();
            }
            if (macAddr == null) {
                macAddr = "";
            }
            sMacAddress = macAddr;
        }

        return sMacAddress;
    }

    /**
     * Tries wlan0 first and eth0 only when wlan0 gave nothing; a socket or security error yields
     * "" instead of propagating.
     */
    private static String getMacByConfig() {
        String macAddr;
        try {
            macAddr = getMacAddrByInterfaceName("wlan0");
            PingbackLog.v(TAG, "getMacAddrByInterfaceName: wlan0", macAddr);
            if (TextUtils.isEmpty(macAddr)) {
                macAddr = getMacAddrByInterfaceName("eth0");
                PingbackLog.v(TAG, "getMacAddrByInterfaceName: eth0", macAddr);
            }
        } catch (IOException | SecurityException e) {
            PingbackLog.e(TAG, e);
            macAddr = "";
        }
        return macAddr;
    }

    /**
     * Scans all network interfaces for an exact name match and formats its hardware address as
     * colon-separated uppercase hex. A matching interface with no address is skipped, and "" is
     * returned when the name is empty or nothing matches.
     */
    private static String getMacAddrByInterfaceName(String interfaceName)
            throws SocketException {
        if (!TextUtils.isEmpty(interfaceName)) {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface mNetWorkInterface = interfaces.nextElement();
                String mInterfaceName = mNetWorkInterface.getName();
                if (!TextUtils.isEmpty(mInterfaceName)) {
                    if (mInterfaceName.equals(interfaceName)) {
                        byte[] addr = mNetWorkInterface.getHardwareAddress();
                        if (addr == null || addr.length == 0) {
                            continue;
                        }
                        StringBuilder buf = new StringBuilder();
                        for (byte b : addr) {
                            // %02X prints a byte as two hex digits, taking negative bytes as
                            // unsigned, so bytes 0x0A and (byte) 0xAB build "0A:AB:" before the
                            // trailing colon is removed.
                            buf.append(String.format("%02X:", b));
                        }
                        if (buf.length() > 0) {
                            buf.deleteCharAt(buf.length() - 1);
                        }
                        return buf.toString();
                    }
                }
            }
        }
        return "";
    }

    /**
     * 构造de字段：随机数与当前时间之和的36进制串拼接随机数的36进制串
     */
    @NonNull
    public static String buildDe() {
        // random lies in [1e11, 1e12), which is between 36^7 and 36^8, so its base-36 form always
        // has 8 digits; random = 1e11 gives "19xtf1ts". The result is base36(random + now)
        // followed by those 8 digits.
        long random = (long) (1E11 + 8.99999999999E11 * Math.random());
        long now = System.currentTimeMillis();
        String result = Long.toString(random, 36);
        String sumPart = Long.toString(random + now, 36);

        // The random part goes last, so its fixed 8 characters are always the suffix and the
        // variable-length sum is the prefix.
        result = sumPart + result;
        result = result.toLowerCase();
        return result;
    }

    /**
     * 构造ce字段：uid、当前时间与随机数拼接后的MD5
     */
    @NonNull
    public static String buildCe(@Nullable String uid) {
        String uidPart;
        String time;
        // A null uid adds nothing to the input. For example uid "u1", time 1000 and random -7 give
        // the input string "u11000-7".
        uidPart = uid == null ? "" : uid;
        time = String.valueOf(System.currentTimeMillis());
        String random = String.valueOf(new Random().nextInt());
        String res = MD5Algorithm.md5(uidPart + time + random);
        // A null from MD5Algorithm.md5 becomes "", keeping the @NonNull contract.
        if (res == null) {
            res = "";
        }
        return res;
    }

    /**
     * Returns false for a null context or an empty permission name, so callers need no separate
     * null check.
     */
    private static boolean hasSelfPermission(Context context, String permission) {
        return context != null && !TextUtils.isEmpty(permission) &&
                context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }
}
