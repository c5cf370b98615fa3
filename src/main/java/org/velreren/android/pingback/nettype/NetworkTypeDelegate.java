package org.velreren.android.pingback.nettype;

import android.content.Context;

public interface NetworkTypeDelegate {
    boolean isNetAvailable(Context context);

    String getNetworkType(Context context);

    String getWifiMac(Context context);
}
