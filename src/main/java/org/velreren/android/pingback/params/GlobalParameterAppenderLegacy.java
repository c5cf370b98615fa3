/*
 * Singleton appender for the older global parameter set, used by UserBehaviorCommonParameter.
 * Compared with GlobalParameterAppender, it adds rn, qyidv2, ua_model and net_work, and takes hu
 * from huMirror. It also computes sid through BuiltinParameters and reads iqid and biqid from
 * DeviceId. Like the other appender, it returns true once the base-class checks pass.
 */
package org.velreren.android.pingback.params;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.context.ParameterDelegate;
import org.velreren.android.pingback.internal.utils.PingbackNetworkUtils;
import org.velreren.android.pingback.utils.BuiltinParameters;
import org.velreren.android.pingback.utils.BuiltinParametersInternal;
import org.velreren.video.DeviceId;

/**
 * Global general parameters legacy appender.
 */
public class GlobalParameterAppenderLegacy extends AbstractParameterAppender {

    private static volatile GlobalParameterAppenderLegacy sInstance;

    public static GlobalParameterAppenderLegacy getInstance() {
        if (sInstance == null) {
            synchronized (GlobalParameterAppenderLegacy.class) {
                if (sInstance == null) {
                    sInstance = new GlobalParameterAppenderLegacy();
                }
            }
        }
        return sInstance;
    }

    /**
     * @see #getInstance()
     */
    protected GlobalParameterAppenderLegacy() {
        // do nothing
    }

    @Override
    protected boolean append(@NonNull Pingback pingback, @NonNull Context context, @NonNull ParameterDelegate pd) {

        String de = pd.de();
        // rn is the wall-clock time in milliseconds at append time, while stime below is the
        // pingback's creation time, so the two differ when a pingback is appended after it was
        // created.
        String rn = String.valueOf(System.currentTimeMillis());

        pingback
                .addParamIfNotContains("p1", pd.p1())
                .addParamIfNotContains("u", pd.u())
                .addParamIfNotContains("pu", pd.pu())
                .addParamIfNotContains("v", pd.v())
                .addParamIfNotContains("rn", rn)
                .addParamIfNotContains("de", de)
                .addParamIfNotContains("sid", BuiltinParameters.sid(de))
                .addParamIfNotContains("hu", pd.huMirror())
                .addParamIfNotContains("mkey", pd.mkey())
                .addParamIfNotContains("stime", String.valueOf(pingback.getCreateAt()))
                .addParamIfNotContains("mod", pd.mod())
                .addParamIfNotContains("ua_model", Build.MODEL)
                .addParamIfNotContains("net_work", PingbackNetworkUtils.getNetworkType(context))
                .addParamIfNotContains("qyidv2", pd.qyidv2())
                .addParamIfNotContains("dfp", pd.dfp())
                .addParamIfNotContains("iqid", DeviceId.getIQID(context))
                .addParamIfNotContains("biqid", DeviceId.getBaseIQID(context))
                .addParamIfNotContains("oaid", BuiltinParametersInternal.oaid(context));

        return true;
    }
}
