package org.velreren.android.pingback.context;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * The app's source of the global parameters' values.
 */
public interface ParamDelegate {
    @NonNull
    String getMacAddress();

    String getDeviceRegistration();

    @NonNull
    String getImei();

    @NonNull
    String getAndroidId();

    @NonNull
    String getMkey();

    @NonNull
    String getDeviceId();

    @NonNull
    String getU();

    Context getContext();

    @NonNull
    String getDfp();

    @NonNull
    String getMode();

    String getLocation();

    String getClientVersion();

    String getHu();

    String getUid();

    String getP1();

    String getGps();
}
