/*
 * Singleton processor that fills a pingback with common parameters taken from the ParamDelegate,
 * CommonParams and NetworkUtils. It inherits the context and delegate checks from
 * AbstractPingbackProcessor and implements only append. Each key is added with
 * addParamIfNotContains, so a value the caller already set takes precedence over these defaults.
 */
package org.velreren.android.pingback.pipeline;

import android.content.Context;
import android.support.annotation.NonNull;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.context.ParamDelegate;
import org.velreren.android.pingback.internal.utils.NetworkUtils;
import org.velreren.android.pingback.params.CommonParams;

/**
 * 作为默认参数附加处理器，附加通用参数如{@code u}、{@code de}、{@code p1}、{@code v}等等。
 *
 */

public class DefaultParamAppender extends AbstractPingbackProcessor {
    /**
     * volatile so the double-checked lock in getInstance publishes a fully constructed instance to
     * other threads.
     */
    private volatile static DefaultParamAppender instance = null;

    private DefaultParamAppender() {
    }

    public static DefaultParamAppender getInstance() {
        if (instance == null) {
            synchronized (DefaultParamAppender.class) {
                if (instance == null) {
                    instance = new DefaultParamAppender();
                }
            }
        }
        return instance;
    }

    @Override
    protected boolean append(@NonNull Pingback pingback, @NonNull Context context, @NonNull ParamDelegate delegate) {
        // Read once because it feeds both de and the sid that CommonParams.getSid derives from it.
        String deviceId = delegate.getDeviceId();

        // stime is the pingback's own getCreateAt value, not the time of this call, and gps comes
        // from getLocation rather than getGps.
        pingback.addParamIfNotContains("u", delegate.getU())
                .addParamIfNotContains("pu", delegate.getUid())
                .addParamIfNotContains("p1", delegate.getP1())
                .addParamIfNotContains("v",delegate.getClientVersion())
                .addParamIfNotContains("dfp", delegate.getDfp())
                .addParamIfNotContains("de", deviceId)
                .addParamIfNotContains("sid", CommonParams.getSid(deviceId))
                .addParamIfNotContains("stime", String.valueOf(pingback.getCreateAt()))
                .addParamIfNotContains("mod", delegate.getMode())
                .addParamIfNotContains("mac_address", delegate.getMacAddress())
                .addParamIfNotContains("android_id", delegate.getAndroidId())
                .addParamIfNotContains("imei", delegate.getImei())
                .addParamIfNotContains("iqid", CommonParams.getIqid(context))
                .addParamIfNotContains("biqid", CommonParams.getBiqid(context))
                .addParamIfNotContains("oaid", CommonParams.getOaid(context))
                .addParamIfNotContains("mkey", delegate.getMkey())
                .addParamIfNotContains("model", CommonParams.getModel())
                .addParamIfNotContains("os", "android")
                .addParamIfNotContains("osv", CommonParams.getOsVersion())
                .addParamIfNotContains("wifimac", NetworkUtils.getWifiMac(context))
                .addParamIfNotContains("ntwk", NetworkUtils.getNetworkType(context))
                .addParamIfNotContains("citime", String.valueOf(CommonParams.getCitime()))
                .addParamIfNotContains("hu", delegate.getHu())
                .addParamIfNotContains("gps", delegate.getLocation());

        // Always true: once the context and delegate checks have passed, this step never rejects a
        // pingback.
        return true;
    }
}
