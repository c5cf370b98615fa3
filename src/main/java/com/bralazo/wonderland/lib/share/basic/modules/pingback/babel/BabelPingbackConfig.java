/*
 * Supplies device, client and user identifiers to the pingback library by implementing its
 * parameter delegate, which the library calls when it fills in common fields. Most getters forward
 * to BabelPingbackConstant; the context comes from AppContextHolder, the uid from UserManager and
 * the mode from DeviceUtils. GPS and location are always reported as empty strings.
 */
package com.bralazo.wonderland.lib.share.basic.modules.pingback.babel;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.bralazo.wonderland.lib.framework.core.utils.DeviceUtils;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;

import org.velreren.android.pingback.context.AbstractParamDelegate;

public class BabelPingbackConfig extends AbstractParamDelegate {

    @Override
    public String getMacAddress() {
        return BabelPingbackConstant.getMac();
    }

    @Override
    public String getDeviceRegistration() {
        return BabelPingbackConstant.getSid();
    }

    @Override
    public String getImei() {
        return BabelPingbackConstant.getImei();
    }

    @Override
    public String getAndroidId() {
        return BabelPingbackConstant.getAndroidId();
    }

    @Override
    public String getMkey() {
        // The library's mkey field is filled with the UUID value from BabelPingbackConstant.
        return BabelPingbackConstant.getUuid();
    }

    @Override
    public String getDeviceId() {
        // The device id field is filled from getQiyiId, while the registration field above uses
        // the sid.
        return BabelPingbackConstant.getQiyiId();
    }

    @Override
    public String getU() {
        return BabelPingbackConstant.getDeviceTag();
    }

    @Override
    @NonNull
    public Context getContext() {
        return AppContextHolder.getInstance().getContext();
    }

    @Override
    public String getDfp() {
        // Asks BabelPingbackConstant for the fingerprint on every call, passing the application
        // context.
        return BabelPingbackConstant.fetchDeviceFingerprint(AppContextHolder.getInstance().getContext());
    }

    @Override
    public String getMode() {
        return DeviceUtils.getRegionMode();
    }

    @Override
    public String getClientVersion() {
        return BabelPingbackConstant.getClientVersion();
    }

    @Override
    public String getHu() {
        return BabelPingbackConstant.getUserType();
    }

    @Override
    public String getUid() {
        return UserManager.getInstance().getUid();
    }

    @Override
    public String getP1() {
        return BabelPingbackConstant.getSdkVersionTag();
    }

    @Override
    public String getGps() {
        // a TV box has no position to report
        return "";
    }

    @Override
    public String getLocation() {
        // Location is left empty for the same reason as GPS.
        return "";
    }
}
