package org.velreren.android.pingback.context;

import android.content.Context;

/**
 * Older form of {@link ParameterDelegate}.
 */
@Deprecated
public interface PingbackContext {
    Context getContext();

    String getSid();

    String getQiyiId();

    String getMode();

    String getUid();

    String getHu();

    String getHuBabel();

    String getDfp();

    String getParamKeyPhone();

    String getQyIdV2();

    String getMacAddress();

    String getClientVersion();

    String getP1();

    String getLang();

    String getGpsString();

    String getPlatformId();

    String getImei();

    String getAndroidId();
}
