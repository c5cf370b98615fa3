/*
 * Static shortcuts that act on the manager registered under one business key, "default" unless
 * setBizKey changes it. Each call resolves that manager through
 * PingbackManagerFactory.requirePingbackManager, so before a manager exists for the key it reaches
 * the empty manager, which throws in debug builds and logs misuse otherwise. A separate volatile
 * flag, set by markInitialized, tells runInitChecker whether the optional InitChecker still needs
 * to run. ensureInitialized runs that checker and then tests whether a manager is registered.
 */
package org.velreren.android.pingback;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import org.velreren.android.pingback.context.ParameterDelegate;
import org.velreren.android.pingback.exception.PingbackRuntimeException;
import org.velreren.android.pingback.internal.PingbackProperties;
import org.velreren.android.pingback.internal.logger.PingbackLog;
import org.velreren.android.pingback.utils.BuiltinParametersInternal;

/**
 * 一些快捷操作入口。
 */
public class PingbackFacade {

    private PingbackFacade() {
    }

    /**
     * 默认使用的biz key，当使用 {@link PingbackFacade} 进行操作时，将被使用。
     */
    private static String bizKey = "default";

    public static void setParameter(String key, String value) {
        getManager().addGlobalParameter(key, value);
    }


    /**
     * Success depends on a manager being registered for the key, not on the initialized flag; in
     * release builds a missing manager is logged and false is returned.
     */
    public static boolean ensureInitialized() {

        runInitChecker();

        if (!isInitialized()) {
            if (PingbackLog.isDebug()) {
                throw new PingbackRuntimeException("PingbackManager has NOT bean INITIALIZED!");
            } else {
                PingbackLog.e("PingbackManager", new PingbackRuntimeException("PingbackManager has NOT bean INITIALIZED!"));
                return false;
            }
        }
        return true;
    }

    /**
     * Returns at once when no checker is set. The flag is read again under the class lock, but
     * ensureInit itself runs outside the lock, after that check.
     */
    public static void runInitChecker() {
        if (checker == null) return;

        if (!initialized) {
            boolean needCheck = false;
            synchronized (PingbackFacade.class) {
                if (!initialized) {
                    needCheck = true;
                }
            }

            if (needCheck) {
                PingbackLog.i("PingbackManager", "Initializing with checker.");
                checker.ensureInit();
            }
        }
    }

    /**
     * 获取Pingback默认的设备id
     */
    public static String getDeviceId() {
        // Returns the same value as getClientId.
        return BuiltinParametersInternal.de();
    }

    @NonNull
    static IPingbackManager getManager() {
        return PingbackManagerFactory.requirePingbackManager(bizKey);
    }

    public static String getBizKey() {
        return bizKey;
    }

    public static ParameterDelegate getParamDelegate() {
        return getManager().getParameterDelegate();
    }

    public static String getClientId() {
        return BuiltinParametersInternal.de();
    }

    public static boolean isInitialized() {
        return PingbackManagerFactory.getPingbackManager(bizKey) != null;
    }

    private static volatile boolean initialized = false;

    private static InitChecker checker;

    /**
     * 设置默认使用的业务key。
     *
     * @param defaultBizKey 业务key
     */
    @SuppressWarnings("SameParameterValue")
    public static void setBizKey(String defaultBizKey) {
        // Also passes the key on to PingbackManager; no manager is created here.
        bizKey = defaultBizKey;
        PingbackManager.setDefaultBizKey(defaultBizKey);
    }

    /**
     * Only the first call logs and sets the flag.
     */
    static void markInitialized() {
        synchronized (PingbackFacade.class) {
            if (!initialized) {
                PingbackLog.i("PingbackManager", "Initialized");
                initialized = true;
            }
        }
    }

    /**
     * 设置Pingback的服务器地址。
     *
     * @param host 服务器地址
     */
    public static void setHost(String host) {
        // TextUtils.isEmpty is true for null as well as for empty text, so both are rejected.
        if (TextUtils.isEmpty(host)) {
            throw new IllegalArgumentException("Host should not be empty.");
        }
        PingbackProperties.setPingbackHost(host);
    }

    /**
     * 启动默认业务key对应的PingbackManager。
     */
    public static void start() {
        getManager().start();
    }

}
