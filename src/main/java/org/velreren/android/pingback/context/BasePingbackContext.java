/*
 * Deprecated partial PingbackContext that returns fixed defaults for location and p1, takes device
 * identifiers and the client version from CommonParams, and reads the Context from
 * AppContextHolder. Version and gps are plain mutable fields that start empty, and subclasses
 * supply the remaining abstract getters.
 */
package org.velreren.android.pingback.context;

import android.content.Context;

import org.velreren.android.pingback.params.CommonParams;

/**
 * {@link PingbackContext} 的基础实现，部分参数取自 {@link CommonParams}。
 */

@Deprecated()
public abstract class BasePingbackContext implements PingbackContext {
    private String version = "";
    private String gps = "";

    @Override
    public String getLocation() {
        // Always empty here, whatever value was stored through setGps.
        return "";
    }

    public String getP1() {
        return "-1";
    }

    @Override
    public String getHu() {
        // hu mirrors getP1, so a subclass that overrides getP1 also changes hu; by default both
        // are "-1".
        return getP1();
    }

    @Override
    public String getAndroidId() {
        return CommonParams.getAndroidId();
    }

    @Override
    public String getClientVersion() {
        return CommonParams.getVersionName();
    }

    /**
     * @return 上下文
     */
    @Override
    public Context getContext() {
        return AppContextHolder.getContext();
    }

    @Override
    public String getDeviceId() {
        return CommonParams.getDeviceId();
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public String getGps() {
        return gps;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }

    @Override
    public String getMacAddress() {
        return CommonParams.getMacAddress();
    }

    @Override
    public String getImei() {
        return CommonParams.getImei();
    }
}
