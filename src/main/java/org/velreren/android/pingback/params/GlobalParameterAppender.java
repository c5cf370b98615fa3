/*
 * Singleton appender that fills a pingback with the full global parameter set. Identity and
 * version values come from the ParameterDelegate, device ids and model or OS data from
 * BuiltinParametersInternal, network values from PingbackNetworkUtils, and stime from the
 * pingback's own creation time. It runs as the append hook of AbstractParameterAppender, so the
 * context and delegate are non-null, and it always reports true.
 */
package org.velreren.android.pingback.params;

import android.content.Context;
import android.support.annotation.NonNull;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.context.ParameterDelegate;
import org.velreren.android.pingback.internal.utils.PingbackNetworkUtils;
import org.velreren.android.pingback.utils.BuiltinParametersInternal;

/**
 * Global general parameters appender, including parameters: u, pu, p1, v, dfp, de, sid, stime, mod, mac_address,
 * android_id, imei, iqid, biqid, oaid, mkey, model, os, osv, wifimac, ntwk, citime, hu, gps
 */
public class GlobalParameterAppender extends AbstractParameterAppender {

    /**
     * Lazily created under the class lock in getInstance; volatile makes the published instance
     * visible to other threads.
     */
    private static volatile GlobalParameterAppender sInstance;

    public static GlobalParameterAppender getInstance() {
        if (sInstance == null) {
            synchronized (GlobalParameterAppender.class) {
                if (sInstance == null) {
                    sInstance = new GlobalParameterAppender();
                }
            }
        }
        return sInstance;
    }

    private GlobalParameterAppender() {
        // do nothing
    }

    @Override
    protected boolean append(@NonNull Pingback pingback, @NonNull Context context, @NonNull ParameterDelegate pd) {

        // de is read once because both the de parameter and the sid derived from it must use the
        // same value.
        String de = pd.de();
        pingback.addParamIfNotContains("u", pd.u())
                .addParamIfNotContains("pu", pd.pu())

                .addParamIfNotContains("p1", pd.p1())
                .addParamIfNotContains("v", pd.v())
                .addParamIfNotContains("dfp", pd.dfp())
                .addParamIfNotContains("de", de)
                .addParamIfNotContains("sid", BuiltinParametersInternal.sid(de))
                .addParamIfNotContains("stime", String.valueOf(pingback.getCreateAt()))
                .addParamIfNotContains("mod", pd.mod())
                .addParamIfNotContains("mac_address", pd.macAddress())
                .addParamIfNotContains("android_id", pd.androidId())
                .addParamIfNotContains("imei", pd.imei())
                .addParamIfNotContains("iqid", BuiltinParametersInternal.iqid(context))
                .addParamIfNotContains("biqid", BuiltinParametersInternal.biqid(context))
                .addParamIfNotContains("oaid", BuiltinParametersInternal.oaid(context))
                .addParamIfNotContains("mkey", pd.mkey())
                .addParamIfNotContains("model", BuiltinParametersInternal.model())
                .addParamIfNotContains("os", "android")
                .addParamIfNotContains("osv", BuiltinParametersInternal.osv())
                .addParamIfNotContains("wifimac", PingbackNetworkUtils.getWifiMac(context))
                .addParamIfNotContains("ntwk", PingbackNetworkUtils.getNetworkType(context))
                .addParamIfNotContains("citime", String.valueOf(BuiltinParametersInternal.citime()))
                .addParamIfNotContains("hu", pd.hu())
                .addParamIfNotContains("gps", pd.gps());

        // Returns true even when individual values are null or empty; how those are treated is
        // left to addParamIfNotContains.
        return true;
    }


}
