/*
 * Decides whether the current device model appears in comma-separated model lists stored under the
 * "launch_sharePreference" name. One list marks low-performance devices and another marks devices
 * that get special Fresco settings. It also reads a memory percentage. Each check reads its list
 * only on its first call and caches the result in static fields, so later changes to the stored
 * list are not seen by that process. The model string is fetched once and reused.
 */
package org.velreren.basecore.utils;

import android.content.Context;
import android.text.TextUtils;

import com.velreren.baselib.utils.device.DeviceUtil;

/**
 * 性能帮助类
 */
public class PerformanceUtils {
    public final static String SP_KEY_PERFORMANCE_LOW_DEVICE_SWITCH = "SP_KEY_PERFORMANCE_LOW_DEVICE_SWITCH";
    public final static String SP_KEY_FRESCO_SPECIAL_DEVICE_SWITCH = "SP_KEY_FRESCO_SPECIAL_DEVICE_SWITCH";
    public final static String SP_KEY_LOW_DEVICE_FRESCO_MEMORY = "SP_KEY_LOW_DEVICE_FRESCO_MEMORY";
    private static String model;
    private static boolean sIsInitLowDeviceSwitch = false;
    private static boolean sIsPerformanceLowDevice = false;
    private static boolean sIsInitFrescoSpecialSwitch = false;
    private static boolean sIsFrescoSpecialDevice = false;

    private static String getModel() {
        if (model == null) {
            model = DeviceUtil.getMobileModel();
        }
        return model;
    }

    /**
     * Compares each entry with the model as a whole string, ignoring case, and skips empty
     * entries. For example, "Pixel 3,,SM-G960F" matches the model "sm-g960f", but the entry
     * "Pixel" does not match "Pixel 3".
     */
    private static boolean matchDevice(String devices, String[] devicesList) {
        if (devices.length() > 0) {
            for (String device : devicesList) {
                if (!TextUtils.isEmpty(device)) {
                    if (device.equalsIgnoreCase(getModel())) {
                        return true;
                    }
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * 是否是性能不佳的设备
     */
    public static boolean isPerformanceLowDevice(Context context) {
        // The flag is set before reading, so a false result is cached too and the list is never
        // read again.
        if (!sIsInitLowDeviceSwitch) {
            sIsInitLowDeviceSwitch = true;
            String devices = SharedPreferencesFactory.get(context, SP_KEY_PERFORMANCE_LOW_DEVICE_SWITCH, "", "launch_sharePreference");
            // An empty value or "-1" turns the check off.
            if (TextUtils.isEmpty(devices)
                    || "-1".equals(devices)) {
                sIsPerformanceLowDevice = false;
                return false;
            }
            // Entries are not trimmed, so ", Pixel 3" never matches the model "Pixel 3" because of
            // the leading space.
            String[] devicesList = devices.split(",");
            sIsPerformanceLowDevice = matchDevice(devices, devicesList);
        }
        return sIsPerformanceLowDevice;
    }

    /**
     * 是否是指定的fresco配置的设备
     */
    public static boolean isFrescoConfigSpecialDevice(Context context) {
        // Uses the same one-time read and cache as isPerformanceLowDevice, with its own flag and
        // key.
        if (!sIsInitFrescoSpecialSwitch) {
            sIsInitFrescoSpecialSwitch = true;
            String devices = SharedPreferencesFactory.get(context, SP_KEY_FRESCO_SPECIAL_DEVICE_SWITCH, "", "launch_sharePreference");
            if (TextUtils.isEmpty(devices)
                    || "-1".equals(devices)) {
                sIsFrescoSpecialDevice = false;
                return false;
            }
            String[] devicesList = devices.split(",");
            sIsFrescoSpecialDevice = matchDevice(devices, devicesList);
        }
        return sIsFrescoSpecialDevice;
    }

    /**
     * 低端机降占比设置
     */
    public static Float getLowDeviceFrescoMemoryPercent(Context context) {
        // Passes 0.25f as the default value and reads the key on every call, unlike the cached
        // checks.
        return SharedPreferencesFactory.get(context, SP_KEY_LOW_DEVICE_FRESCO_MEMORY, 0.25f, "launch_sharePreference");
    }
}
