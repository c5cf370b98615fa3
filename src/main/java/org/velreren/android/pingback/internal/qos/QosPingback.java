/*
 * Builds and sends one QoS report pingback per category summary. sendQosPingback creates a delayed
 * POST pingback to the host's /qos path with default parameters turned off and adds a fixed set of
 * parameters and timestamps. When both a Context and a ParameterDelegate are available it also
 * adds device and app parameters, then copies each summary counter as a string parameter and calls
 * send(). The package name is cached after the first lookup that finds a Context.
 */
package org.velreren.android.pingback.internal.qos;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.PingbackManager;
import org.velreren.android.pingback.context.ParameterDelegate;
import org.velreren.android.pingback.context.PingbackContextHolder;
import org.velreren.android.pingback.internal.PingbackProperties;
import org.velreren.android.pingback.internal.logger.PingbackLog;
import org.velreren.android.pingback.internal.utils.PingbackNetworkUtils;
import org.velreren.android.pingback.utils.BuiltinParametersInternal;
import org.velreren.video.DeviceId;

/**
 * Static-only helper; the private constructor keeps it from being instantiated.
 */
class QosPingback {

    private QosPingback() {}

    private static String sPackageName;

    private static String getPackageName() {
        // While no Context exists "NA" is returned and nothing is cached, so a later call tries
        // again.
        if (TextUtils.isEmpty(sPackageName)) {

            Context context = PingbackContextHolder.getContext();
            if (context == null) {
                return "NA";
            }
            sPackageName = context.getPackageName();
        }

        return sPackageName;
    }

    private static void addCommonParameters(Pingback pingback) {
        // One timestamp feeds both rn and stime, so the two always match.
        String requestTime = String.valueOf(System.currentTimeMillis());
        pingback.addParam("rn", requestTime)
                .addParam("p1", "7_72_722")
                .addParam("stime", requestTime)
                .addParam("ct", "pbsdkmtris")
                .addParam("t", "11");

        Context context = PingbackContextHolder.getContext();
        // A missing Context or delegate only logs an error; the pingback is still sent with just
        // the fixed parameters.
        if (context == null) {
            PingbackLog.e("ERROR", "PingbackContextHolder has a NULL Context");
        } else {
            ParameterDelegate delegate = PingbackManager.getParameterDelegate();
            if (delegate == null) {
                PingbackLog.e("ERROR", "ParameterDelegate is Null");
            } else {
                pingback.addParam("pkg_p1", delegate.p1())
                        .addParam("v", delegate.v())
                        .addParam("dfp", delegate.dfp())
                        .addParam("de", delegate.de())
                        .addParam("pu", delegate.pu())
                        .addParam("u", delegate.u())
                        .addParam("model", BuiltinParametersInternal.model())
                        .addParam("osv", BuiltinParametersInternal.osv())
                        .addParam("ntwk", PingbackNetworkUtils.getNetworkType(context))
                        .addParam("iqid", DeviceId.getIQID(context))
                        .addParam("biqid", DeviceId.getBaseIQID(context));
            }
        }
    }

    static void sendQosPingback(@NonNull QosData sumData) {
        // The pingback is sent with a 5000 ms delay, and with default parameters off only the
        // parameters added here go out.
        Pingback pingback = Pingback.delayPingback(5000L)
                .initUrl(PingbackManager.getPingbackHost() + "/qos")
                .usePostMethod()
                .setAddDefaultParams(false);

        addCommonParameters(pingback);

        // Every counter is sent as its decimal string; start_time and end_time come from the
        // summary's getters while the rest are read from fields directly.
        pingback.addParam("pkg_name", getPackageName())
                .addParam("start_time", String.valueOf(sumData.getStartTime()))
                .addParam("end_time", String.valueOf(sumData.getEndTime()))
                .addParam("category", sumData.category)  // add category
                .addParam("total", String.valueOf(sumData.total))
                .addParam("instant", String.valueOf(sumData.instant))
                .addParam("delay", String.valueOf(sumData.delay))
                .addParam("handled", String.valueOf(sumData.handled))
                .addParam("send", String.valueOf(sumData.send))
                .addParam("request", String.valueOf(sumData.request))
                .addParam("success", String.valueOf(sumData.success))
                .addParam("fail", String.valueOf(sumData.fail))
                .addParam("retry", String.valueOf(sumData.retry))
                .addParam("init_cnt", String.valueOf(sumData.initCnt))
                .addParam("req_success", String.valueOf(sumData.reqSuccess))
                .addParam("req_fail", String.valueOf(sumData.reqFail))
                .addParam("discard", String.valueOf(sumData.discard))
                .addParam("cm_time", String.valueOf(sumData.cmTime))
                .addParam("cm_ratio", String.valueOf(sumData.cmRatio))
                .addParam("c_time", String.valueOf(sumData.cTime))
                .addParam("o_size", String.valueOf(sumData.oSize))
                .addParam("c_size", String.valueOf(sumData.cSize))
                .addParam("sdk_v", PingbackProperties.getSdkVersionCode())
        .send();
    }
}
