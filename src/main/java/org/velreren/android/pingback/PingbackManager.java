/*
 * Static front end that forwards calls to the IPingbackManager registered under the default
 * business key. It also holds process-wide settings: host, executor factory, schema test mode, and
 * the privacy and init checkers. isInitialized only checks that a manager exists for the default
 * key. The sInitialized flag instead decides whether ensureInitialization calls the registered
 * InitChecker, and setInitialized sets that flag once.
 */
package org.velreren.android.pingback;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import org.json.JSONObject;
import org.velreren.android.pingback.context.ParameterDelegate;
import org.velreren.android.pingback.context.PingbackContext;
import org.velreren.android.pingback.context.PingbackContextHolder;
import org.velreren.android.pingback.exception.PingbackRuntimeException;
import org.velreren.android.pingback.executor.PingbackExecutorFactory;
import org.velreren.android.pingback.internal.PingbackProperties;
import org.velreren.android.pingback.internal.PrivacyCheckerUtils;
import org.velreren.android.pingback.internal.executor.PingbackExecutorUtil;
import org.velreren.android.pingback.internal.logger.PingbackLog;
import org.velreren.android.pingback.internal.schema.SchemaManager;
import org.velreren.android.pingback.params.StringParamGetter;
import org.velreren.android.pingback.privacy.PrivacyChecker;

public class PingbackManager {
    private static final String TAG = "PingbackManager";

    /**
     * Read on every forwarding call, so a change affects only later calls.
     */
    private static String sDefaultBizKey = "default";

    /**
     * Consulted by ensureInitialization; stays null until a non-null checker is registered.
     */
    private static InitChecker sChecker = null;

    private static volatile boolean sInitialized = false;

    private PingbackManager() {
    }

    public static void setDefaultBizKey(String bizKey) {
        sDefaultBizKey = bizKey;
    }

    public static String getDefaultBizKey() {
        return sDefaultBizKey;
    }

    public static void start() {
        getDefault().start();
    }

    public static void stop() {
        getDefault().stop();
    }

    @NonNull
    static IPingbackManager getDefault() {
        return PingbackManagerFactory.requirePingbackManager(sDefaultBizKey);
    }

    @Deprecated
    public static PingbackContext getPingbackContext() {
        return getDefault().getPingbackContext();
    }

    public static ParameterDelegate getParameterDelegate() {
        return getDefault().getParameterDelegate();
    }

    /**
     * Gives a registered init checker the chance to set things up before the context is read.
     */
    public static Context getApplicationContext() {
        ensureInitialization();
        return PingbackContextHolder.getContext();
    }

    public static void addGlobalParameter(String key, String value) {
        getDefault().addGlobalParameter(key, value);
    }

    public static void addGlobalParameter(String key, StringParamGetter valueGetter) {
        getDefault().addGlobalParameter(key, valueGetter);
    }

    public static void removeGlobalParameter(String key) {
        getDefault().removeGlobalParameter(key);
    }

    /**
     * Passes null as the switch object.
     */
    public static void updateCloudConfigurations() {
        getDefault().updateCloudConfigurations(null);
    }

    public static void updateCloudConfigurations(JSONObject switchObject) {
        getDefault().updateCloudConfigurations(switchObject);
    }

    public static void setSchemaTestMode(boolean schemaTestMode) {
        SchemaManager.setTestMode(schemaTestMode);
    }

    public static void setPingbackHost(String host) {
        // A null or empty host is rejected before any setting changes.
        if (TextUtils.isEmpty(host)) {
            throw new IllegalArgumentException("Host should not be empty.");
        }
        PingbackProperties.setPingbackHost(host);
    }

    /**
     * Gives the same value as getBaseUrl.
     */
    public static String getPingbackHost() {
        return PingbackProperties.getBaseUrl();
    }

    public static String getBaseUrl() {
        return PingbackProperties.getBaseUrl();
    }

    public static String getHttpsBaseUrl() {
        return PingbackProperties.getHttpsBaseUrl();
    }

    /**
     * Ignores sInitialized and looks only for a registered manager.
     */
    public static boolean isInitialized() {
        return PingbackManagerFactory.getPingbackManager(sDefaultBizKey) != null;
    }

    /**
     * Calls ensureInitialization first, so a registered checker can initialize before the check.
     * When the check fails, debug builds throw and other builds log and return false.
     */
    public static boolean checkInitializedOrThrow() {
        ensureInitialization();
        if (!isInitialized()) {
            if (PingbackLog.isDebug()) {
                throw new PingbackRuntimeException("PingbackManager has NOT bean INITIALIZED!");
            } else {
                PingbackLog.e(TAG, new PingbackRuntimeException("PingbackManager has NOT bean INITIALIZED!"));
            }
            return false;
        }

        return true;
    }

    /**
     * A null checker is ignored and the previous one is kept.
     */
    public static void registerPrivacyChecker(PrivacyChecker checker) {
        if (null != checker) {
            PrivacyCheckerUtils.setPrivacyChecker(checker);
        }
    }

    /**
     * A null checker leaves the current one in place.
     */
    public static void registerInitChecker(InitChecker checker) {
        if (null != checker) {
            sChecker = checker;
        }
    }

    /**
     * Sets the flag and logs only once, however often it is called.
     */
    static void setInitialized() {
        synchronized (PingbackManager.class) {
            if (!sInitialized) {
                PingbackLog.i(TAG, "Initialized");
                sInitialized = true;
            }
        }
    }

    /**
     * Does nothing without a checker or once initialized. ensureInit runs outside the lock, and
     * only setInitialized sets the flag, so ensureInit is called on every call until then.
     */
    public static void ensureInitialization() {
        if (null != sChecker && !sInitialized) {
            boolean shouldInit = false;
            synchronized (PingbackManager.class) {
                if (!sInitialized) {
                    shouldInit = true;
                }
            }

            if (shouldInit) {
                PingbackLog.i(TAG, "Initializing with checker.");
                sChecker.ensureInit();
            }
        }
    }

    /**
     * Passed straight to PingbackExecutorUtil for every bizKey.
     */
    public static void setExecutorFactory(PingbackExecutorFactory factory) {
        PingbackExecutorUtil.setExecutorFactory(factory);
    }

}
