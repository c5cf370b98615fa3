/*
 * Keeps the collector base URLs and the SDK version strings read from the host application's
 * manifest metadata. init reads the metadata at most once per process under a double-checked lock.
 * Until then, or if the metadata cannot be read, the version getters return the defaults.
 * setPingbackHost derives both the plain and the HTTPS base URL from one host string, and the URL
 * getters return whatever was last set.
 */
package org.velreren.android.pingback.internal;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;
import android.text.TextUtils;
import android.util.AndroidException;

import org.velreren.android.pingback.internal.logger.PingbackLog;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class PingbackProperties {

    private static final String TAG = "PingbackManager.PingbackProperties";

    private static final String DEFAULT_BASE_URL = "http://collector.example";
    private static final String DEFAULT_HTTPS_BASE_URL = "https://collector.example";
    private static final String DEFAULT_HOST = "collector.example";

    private static String sBaseUrl = DEFAULT_BASE_URL;
    private static String sHttpsBaseUrl = DEFAULT_HTTPS_BASE_URL;

    /**
     * Volatile, so a thread that sees sLoaded as true also sees the version values written before
     * it.
     */
    private static volatile boolean sLoaded = false;
    private static volatile String sSdkVersionCode = "-1";
    private static volatile String sSdkVersionName = ".unknown";

    private PingbackProperties() {
    }

    public static void init(@NonNull Context context) {
        loadProperties(context);
    }

    /**
     * Returns null when there is no package manager, when the lookup throws, or when the
     * application has no metadata. Lookup failures are logged, not propagated.
     */
    private static Bundle getMetaData(@NonNull Context context) {
        PackageManager manager = context.getPackageManager();
        if (manager != null) {
            ApplicationInfo info = null;
            try {
                info = manager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            } catch (AndroidException | RuntimeException e) {
                PingbackLog.e(TAG, e);
            }
            return info == null ? null : info.metaData;
        }

        return null;
    }

    private static void loadProperties(@NonNull Context context) {
        if (!sLoaded) {
            synchronized (PingbackProperties.class) {
                if (!sLoaded) {
                    Bundle bundle = getMetaData(context);
                    if (bundle != null) {
                        // String.valueOf turns a missing key into the text "null", so an absent
                        // pb_sdk_v replaces the default "-1" with "null".
                        sSdkVersionCode = String.valueOf(bundle.get("pb_sdk_v"));
                        sSdkVersionName = String.valueOf(bundle.get("pb_version_name"));
                    }
                }

                // Set even when no metadata was found, so a failed read is not retried on later
                // init calls.
                sLoaded = true;
            }
        }
    }

    public static String getSdkVersionCode() {
        return sSdkVersionCode;
    }

    public static String getSdkVersionName() {
        return sSdkVersionName;
    }

    public static void setPingbackHost(@NonNull String host) {
        if (TextUtils.isEmpty(host))
            return;

        if (!host.contains("://")) {
            sBaseUrl = "http://" + host;
            sHttpsBaseUrl = "https://" + host;
        } else if (host.startsWith("http")){
            sBaseUrl = host;
            sHttpsBaseUrl = host.replace("http://", "https://");
        } else {
            sBaseUrl = host;
            sHttpsBaseUrl = host;
        }
    }

    @NonNull
    public static String getBaseUrl() {
        return sBaseUrl;
    }

    public static String getHttpsBaseUrl() {
        return sHttpsBaseUrl;
    }
}
