package org.velreren.context.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import org.velreren.context.mode.AppMode;

/**
 * For each value, a non-empty result from the installed provider wins. A null or empty one falls
 * back to the built-in per-package values.
 */
public class PlatformUtil {


    public enum CLIENT_TYPE {
        GPHONE,
        GPAD,
        GPLAY,
        PPS,
        OTHER
    }

    public interface PlatformInfoProvider {
        /**
         * Implemented by the application.
         *
         * @param context application context
         * @return platform id
         */
        String getPlatformId(Context context);

        /**
         * Implemented by the application.
         *
         * @param context application context
         * @return app key
         */
        String getAppKey(Context context);

        /**
         * Implemented by the application.
         *
         * @param context application context
         * @return sign key
         */
        String getSignKey(Context context);
    }

    private static PlatformInfoProvider provider;
    /**
     * Stays GPHONE until setClientType is called. The package checks below never change it.
     */
    private static CLIENT_TYPE clientType = CLIENT_TYPE.GPHONE;


    /**
     * Get platform id: from the provider if it gives one, otherwise
     * 24 for the HD package, 35 for the second package and 21 for all others
     *
     * @return Return platform id string
     */
    public static String getPlatformId(Context context) {
        if (provider != null) {
            String platformId = provider.getPlatformId(context);
            if (!TextUtils.isEmpty(platformId)) {
                return platformId;
            }
        }

        // The checks run in order and the first match wins, so a package matching both checks gets
        // 24.
        if (ApkInfoUtil.isQiyiHdPackage(context)) {
            return "24";

        } else if (ApkInfoUtil.isPpsPackage(context)) {
            return "35";

        }
        return "21";
    }


    /**
     * get  app key
     *
     * @param context context
     */
    public static String getAppKey(Context context) {
        if (provider != null) {
            String appKey = provider.getAppKey(context);
            if (!TextUtils.isEmpty(appKey)) {
                return appKey;
            }
        }

        // HD is checked before the comic and Qiyi packages. Each branch picks one of two keys
        // depending on AppMode.isAlternate, and any other package gets the last pair.
        if (ApkInfoUtil.isQiyiHdPackage(context)) {
            return (AppMode.isAlternate()) ? "YOUR_APP_KEY_1" : "YOUR_APP_KEY_2";
        } else if (ApkInfoUtil.isComicPackage(context)) {
            return "YOUR_APP_KEY_3";
        } else {
            if (ApkInfoUtil.isQiyiPackage(context)) {
                return (AppMode.isAlternate()) ? "YOUR_APP_KEY_4" : "YOUR_APP_KEY_5";
            }
        }
        return (AppMode.isAlternate()) ? "YOUR_APP_KEY_6" : "YOUR_APP_KEY_7";
    }

    /**
     * For legacy, don't use it if possible
     *
     * @param context App context
     * @return App key
     */
    @Deprecated
    public static String getLegacyAppKey(Context context) {
        // Ignores the provider and AppMode. It returns the keys that getAppKey gives the Qiyi
        // package and all other packages when not in alternate mode.
        return ApkInfoUtil.isQiyiPackage(context) ? "YOUR_APP_KEY_5" : "YOUR_APP_KEY_7";
    }

    public static void setPlatformInfoProvider(PlatformInfoProvider platformInfoProvider) {
        provider = platformInfoProvider;
    }

    public static CLIENT_TYPE getClientType() {
        return PlatformUtil.clientType;
    }

    /**
     * Get sign key: from the provider if it gives one, otherwise the one built into the client
     *
     * @param context APP context
     * @return Return sign key
     */
    public static String getSignKey(@NonNull Context context) {
        if (provider != null) {
            String signKey = provider.getSignKey(context);
            if (!TextUtils.isEmpty(signKey)) {
                return signKey;
            }
        }

        // The package checks run in this order and the first match wins. Any unmatched package
        // gets the last key.
        if (ApkInfoUtil.isPpsPackage(context)) {
            return "YOUR_SIGN_KEY_1";
        } else if (ApkInfoUtil.isGlayPackage(context)) {
            return "YOUR_SIGN_KEY_2";

        } else if (ApkInfoUtil.isQiyiHdPackage(context)) {
            return "YOUR_SIGN_KEY_3";

        } else {
            return "YOUR_SIGN_KEY_4";
        }
    }

    public static boolean isGpad() {
        return getClientType() == CLIENT_TYPE.GPAD;
    }

    public static void setClientType(CLIENT_TYPE clientType) {
        PlatformUtil.clientType = clientType;
    }

}
