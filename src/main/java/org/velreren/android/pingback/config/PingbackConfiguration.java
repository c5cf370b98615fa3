package org.velreren.android.pingback.config;

import android.content.Context;

import org.velreren.android.pingback.internal.PingbackConfig;
import org.velreren.android.pingback.internal.logger.PingbackLog;

/**
 * Pingback configuration that affects all Pingbacks.
 * You may set these properties in your Application's onCreate();
 */
public class PingbackConfiguration {

    /**
     * Holds only static setters and is never instantiated.
     */
    private PingbackConfiguration() {}

    /**
     * @param context is useless
     * @param bodySize HTTP body size value
     * @see #setMaxPostBodySizeInKb(int)
     * @deprecated use {@link #setMaxPostBodySizeInKb(int)} instead.
     */
    @Deprecated
    public static void setPingbackLimitBodySize(Context context, int bodySize) {
        // context is ignored, and bodySize is passed on as kilobytes.
        setMaxPostBodySizeInKb(bodySize);
    }

    /**
     * @param context it is useless.
     * @param limitNum HTTP request limit value
     * @deprecated use {@link #setMaxCountPerRequest} instead.
     */
    @Deprecated
    public static void setPingbackLimitNum(Context context, int limitNum) {
        // context is ignored. This does the same as setMaxCountPerRequest.
        PingbackConfig.setMaxCountPerRequest(limitNum);
    }

    /**
     * Set the max number of pingbacks to be sent at once.
     *
     * @param size max count per request
     */
    public static void setMaxCountPerRequest(int size) {
        PingbackConfig.setMaxCountPerRequest(size);
    }

    /**
     * @param maxLoadCount max number of pingbacks loaded from db
     */
    public static void setMaxDbLoadLimitation(int maxLoadCount) {
        PingbackConfig.setMaxDbLoadLimitation(maxLoadCount);
    }

    /**
     * The limitation to cache pingbacks.
     *
     * @param limitNum max accumulated count
     */
    public static void setMaxAccumulateCount(int limitNum) {
        PingbackConfig.setMaxAccumulateCount(limitNum);
    }

    /**
     * Set the session hot interval.
     *
     * @param sessionTimeout session hot interval
     */
    public static void setSessionHotInterval(int sessionTimeout) {
        // Forwards to the sid hot interval.
        PingbackConfig.setSidHotInterval(sessionTimeout);
    }

    /**
     * Pingback sid max life time.
     * @param sessionTotalDuration sid total time
     */
    public static void setSessionTotalDuration(int sessionTotalDuration) {
        PingbackConfig.setSidTotalTime(sessionTotalDuration);
    }

    /**
     * Pingback will send after {@code delayTimeMillis} since its init.
     *
     * @param delayTimeMillis start delay in millis
     */
    public static void setStartDelayTimeMillis(long delayTimeMillis) {
        PingbackConfig.setStartDelayTimeMillis(delayTimeMillis);
    }

    /**
     * Crash when Pingback fails to init because required params cannot be acquired.
     * @param crash enable or disable crashing when init fails
     */
    public static void setCrashAtInitFailure(boolean crash) {
        // When true, the missing-value getters of PingbackContextEmptyImpl throw instead of
        // returning "".
        PingbackLog.setCrashAtInitFailure(crash);
    }

    /**
     * @param maxBodySizeInKb max POST body size in kilobytes.
     */
    public static void setMaxPostBodySizeInKb(int maxBodySizeInKb) {
        // The value is in kilobytes, not bytes.
        PingbackConfig.setMaxBodySizeKilobytes(maxBodySizeInKb);
    }

    /**
     * @param maxLifetime Pingback max life time in days.
     */
    public static void setPingbackMaximumLifetime(int maxLifetime) {
        PingbackConfig.setPingbackMaximumLifetime(maxLifetime);
    }
}
