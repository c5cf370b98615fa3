package com.bralazo.wonderland.builder.annotation;

import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The build's constants by name, filled at start from the asset app_home.cfg and the host build
 * (HomeConfigLoader); each getter reads one of them, with the build's default when unset.
 */
public class DeviceUtils2 {
    private static final Map<String, String> VALUES = new ConcurrentHashMap<>();

    public static void setValue(String name, String value) {
        if (name == null) {
            return;
        }
        if (value == null) {
            VALUES.remove(name);
        } else {
            VALUES.put(name, value);
        }
    }

    public static String getValue(String name) {
        return name == null ? null : VALUES.get(name);
    }

    private static String get(String name, String defValue) {
        String value = getValue(name);
        return value == null || value.isEmpty() ? defValue : value;
    }

    private static boolean is(String name, boolean defValue) {
        return Boolean.parseBoolean(get(name, String.valueOf(defValue)));
    }

    public static String getUuid() {
        return get("UUID", "");
    }

    public static String getPackageName() {
        return get("APK_PACKAGE_NAME", AppContextHolder.getInstance().getContext().getPackageName());
    }

    public static String getBuildFlavor() {
        return get("BUILD_FLAVOR", "");
    }

    public static String getBuildVersion() {
        return get("BUILD_VERSION", "0");
    }

    public static String getBuildNumber() {
        return get("BUILD_NUMBER", "0");
    }

    public static boolean isIptv() {
        return is("IS_IPTV", false);
    }

    public static boolean isEnableUpgrade() {
        return is("ENABLE_UPGRADE", true);
    }

    public static boolean isEnableGalaLogin() {
        return is("ENABLE_GALA_LOGIN", false);
    }

    public static boolean isEnableExitDialog() {
        return is("ENABLE_EXIT_DIALOG", true);
    }

    public static boolean isFinishWhenExit() {
        return is("FINISH_WHEN_EXIT", true);
    }

    public static boolean isToHomeWhenBackPress() {
        return is("TO_HOME_WHEN_BACK_PRESS", false);
    }
}
