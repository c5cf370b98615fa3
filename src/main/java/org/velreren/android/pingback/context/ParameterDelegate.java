package org.velreren.android.pingback.context;

import android.content.Context;

/**
 * Gives the values of the global parameters.
 */
public interface ParameterDelegate {
    Context getContext();

    String de();

    String u();

    String mod();

    String pu();

    String huMirror();

    String hu();

    String dfp();

    String mkey();

    String v();

    String p1();

    String gps();

    String imei();

    String androidId();

    String qyidv2();

    String macAddress();

    String lang();

    String platformId();
}
