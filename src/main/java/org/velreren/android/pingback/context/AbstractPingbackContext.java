package org.velreren.android.pingback.context;

import android.content.Context;

import org.velreren.android.pingback.utils.BuiltinParametersInternal;

/**
 * Basic PingbackContext implementation that provides most of common
 * parameters required by Pingback system, {@code #getContext} may be
 * the only non-provided parameter.
 *
 * @deprecated please use
 *         {@link PingbackContextWithDelegate}
 */
@Deprecated
public abstract class AbstractPingbackContext implements PingbackContext {

    /**
     * Fields start as "" rather than null, so getP1 and getPlatformId return "" until they are
     * set.
     */
    private String mP1 = "";
    private String mPlatformId = "";

    /**
     * Set the value of parameter P1
     * @param p1 Parameter P1
     */
    public void setP1(String p1) {
        mP1 = p1;
    }

    /**
     * Set the value of the platform id
     * @param platformId the platform id
     */
    public void setPlatformId(String platformId) {
        mPlatformId = platformId;
    }

    @Override
    public String getSid() {
        // The sid is the built-in 'de' value, the same source AbsParameterDelegate.de() uses.
        return BuiltinParametersInternal.de();
    }

    @Override
    public Context getContext() {
        return PingbackContextHolder.getContext();
    }

    @Override
    public String getHu() {
        return "-1";
    }

    @Override
    public String getHuBabel() {
        // getHuBabel follows getHu, so overriding getHu alone changes both values.
        return getHu();
    }

    @Override
    public String getMacAddress() {
        return BuiltinParametersInternal.macAddress();
    }

    @Override
    public String getClientVersion() {
        return BuiltinParametersInternal.version();
    }

    @Override
    public String getP1() {
        return mP1;
    }

    @Override
    public String getLang() {
        return "";
    }

    @Override
    public String getGpsString() {
        return "";
    }

    @Override
    public String getPlatformId() {
        return mPlatformId;
    }

    @Override
    public String getImei() {
        return BuiltinParametersInternal.imei();
    }

    @Override
    public String getAndroidId() {
        return BuiltinParametersInternal.androidId();
    }
}
