package com.bralazo.wonderland.lib.framework.core.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;

import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Device facts: identity, hardware, memory, storage and time.
 */
public class DeviceUtils {
    private static final String TAG = "DeviceUtils";
    private static final String DEFAULT_MAC = "00:00:00:00:00:00";

    private static Context context() {
        return AppContextHolder.getInstance().getContext();
    }

    /** The device id: Android ID, else the MAC address without separators. */
    public static String getDeviceId() {
        String id = null;
        try {
            Context ctx = context();
            if (ctx != null) {
                id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        } catch (Exception e) {
            LogUtils2.warn(TAG, "getDeviceId failed", e);
        }
        if (StringUtils2.isEmpty(id)) {
            id = getMacAddress().replace(":", "").toLowerCase();
        }
        return id;
    }

    public static String getMacAddress() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                byte[] mac = nif.getHardwareAddress();
                if (mac == null || mac.length == 0 || !("eth0".equals(nif.getName()) || "wlan0".equals(nif.getName()))) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format("%02X", b & 0xff));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            LogUtils2.warn(TAG, "getMacAddress failed", e);
        }
        try {
            Context ctx = context();
            WifiManager wifi = ctx == null ? null : (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            if (info != null && !StringUtils2.isEmpty(info.getMacAddress())) {
                return info.getMacAddress();
            }
        } catch (Exception e) {
            LogUtils2.warn(TAG, "getMacAddress(wifi) failed", e);
        }
        return DEFAULT_MAC;
    }

    public static String getMacAddr() {
        return getMacAddress();
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    public static String getProduct() {
        return Build.PRODUCT == null ? "" : Build.PRODUCT;
    }

    public static String getProductModel() {
        return getModel();
    }

    public static String getPlatformModel() {
        return Build.BOARD == null ? "" : Build.BOARD;
    }

    public static String getBrand() {
        return Build.BRAND == null ? "" : Build.BRAND;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
    }

    public static String getHardware() {
        return Build.HARDWARE == null ? "" : Build.HARDWARE;
    }

    public static String getHardwareName() {
        return getHardware();
    }

    public static String getChip() {
        return getHardware();
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static int getCpuCores() {
        return Runtime.getRuntime().availableProcessors();
    }

    public static int getScreenDensity() {
        Context ctx = context();
        return ctx == null ? 0 : ctx.getResources().getDisplayMetrics().densityDpi;
    }

    /** Total memory in MB. */
    public static int getTotalMemory() {
        try {
            Context ctx = context();
            ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            return (int) (info.totalMem / (1024 * 1024));
        } catch (Exception e) {
            LogUtils2.warn(TAG, "getTotalMemory failed", e);
            return 0;
        }
    }

    public static int getMemory() {
        return getTotalMemory();
    }

    /** Total internal storage in bytes. */
    public static long getTotalStorage() {
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            return stat.getBlockCountLong() * stat.getBlockSizeLong();
        } catch (Exception e) {
            LogUtils2.warn(TAG, "getTotalStorage failed", e);
            return 0;
        }
    }

    public static String getVersionName(Context ctx) {
        try {
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            LogUtils2.warn(TAG, "getVersionName failed", e);
            return "";
        }
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    /** The device has no server clock of its own: server time is the local clock. */
    public static long getServerTime() {
        return System.currentTimeMillis();
    }

    /** The region mode the pingbacks report ("mod"): mainland, simplified Chinese. */
    public static String getRegionMode() {
        return "cn_s";
    }

    /** A new id for each request message. */
    public static String getMessageId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
