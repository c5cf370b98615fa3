package org.velreren.android.pingback.biz;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Map;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.PingbackManager;
import org.velreren.android.pingback.params.GlobalParameterAppender;
import org.velreren.android.pingback.params.GlobalParameterAppenderLegacy;

/**
 * Static factory for Pingbacks. Every builder except custom goes through create, which sets a POST
 * to the base URL plus a path, a 't' value, a name and signature keys.
 */
public final class PingbackMaker {

    private PingbackMaker() {
    }

    @NonNull
    public static Pingback appLaunch(@Nullable Map<String, String> params) {
        // appLaunch and appExit share the "/b" path, name and signature keys, and differ only in
        // 't' ("3" versus "14"). Both are marked guaranteed.
        return create("3", "/b", params, true, Constants.SIG_DEFAULT, "startupexit_pbcldctr")
                .setGuaranteed(true);
    }

    @NonNull
    public static Pingback appExit(@Nullable Map<String, String> params) {
        return create("14", "/b", params, true, Constants.SIG_DEFAULT, "startupexit_pbcldctr")
                .setGuaranteed(true);
    }

    /**
     * Create an act Pingback:
     * <pre>{@code
     *     PingbackMaker.act("24", pingbackParams)
     * }</pre>
     *
     * @param t      the Pingback 't' parameter value, can be called [pingback_type]
     * @param params Pingback parameters
     * @return a Pingback sent to PingbackManager.getBaseUrl() + /act
     */
    @NonNull
    public static Pingback act(String t, @Nullable Map<String, String> params) {
        return create(t, "/act", params, true, Constants.SIG_ACT, "act_pbcldctr")
                .enableRetry();
    }

    /**
     * Create an act Pingback:
     * <pre>{@code
     *     PingbackMaker.act("24", rpage, block, rseat, pingbackParams)
     * }</pre>
     *
     * @param t      the Pingback 't' parameter value, can be called [pingback_type];
     * @param rpage  the 'rpage' parameter value;
     * @param block  the 'block' parameter value;
     * @param rseat  the 'rseat' parameter value;
     * @param params Other pingback parameters
     * @return a Pingback.
     * @see #act(String, Map)
     */
    @NonNull
    public static Pingback act(String t, String rpage, String block, String rseat, @Nullable Map<String, String> params) {
        // A null rpage, block or rseat is skipped, so any value for that key in params stays as it
        // was.
        Pingback act = act(t, params);
        if (rpage != null) {
            act.addParam("rpage", rpage);
        }
        if (block != null) {
            act.addParam("block", block);
        }
        if (rseat != null) {
            act.addParam("rseat", rseat);
        }
        return act;
    }

    /**
     * Create a Pingback used for Pingback long yuan:
     * <pre>{@code
     *     PingbackMaker.longyuanAct("24", pingbackParams)
     * }</pre>
     *
     * @param t      the Pingback 't' parameter value, can be called [pingback_type]
     * @param params Pingback parameters
     * @return a Pingback sent to PingbackManager.getBaseUrl() + /v5/alt/act
     */
    @NonNull
    public static Pingback longyuanAct(String t, @Nullable Map<String, String> params) {
        // Unlike act, the schema is off. The legacy appender is set after create, so it replaces
        // the global appender that create set.
        return create(t, "/v5/alt/act", params, false, Constants.SIG_ACT, "act_pbcldctr")
                .enableRetry()
                .setParameterAppender(GlobalParameterAppenderLegacy.getInstance());
    }

    /**
     * Create a Pingback used for Pingback long yuan:
     * <pre>{@code
     *     PingbackMaker.longyuanAct("24", rpage, block, rseat, pingbackParams)
     * }</pre>
     *
     * @param t      the Pingback 't' parameter value, can be called [pingback_type];
     * @param rpage  the 'rpage' parameter value;
     * @param block  the 'block' parameter value;
     * @param rseat  the 'rseat' parameter value;
     * @param params Other pingback parameters
     * @return a Pingback.
     * @see #longyuanAct(String, Map)
     */
    @NonNull
    public static Pingback longyuanAct(String t, String rpage, String block, String rseat, @Nullable Map<String, String> params) {
        // Same null rules as the act overload: a null argument leaves any value from params in
        // place.
        Pingback act = longyuanAct(t, params);
        if (rpage != null) {
            act.addParam("rpage", rpage);
        }
        if (block != null) {
            act.addParam("block", block);
        }
        if (rseat != null) {
            act.addParam("rseat", rseat);
        }
        return act;
    }

    /**
     * Create a player Pingback:
     * <pre>{@code
     *     PingbackMaker.player("2", pingbackParams)
     * }</pre>
     *
     * @param t      the Pingback 't' parameter value, can be called [pingback_type]
     * @param params Pingback parameters
     * @return a Pingback sent to PingbackManager.getBaseUrl() + /b
     */
    @NonNull
    public static Pingback player(String t, @Nullable Map<String, String> params) {
        // Same path and signature keys as appLaunch, but under the player name.
        return create(t, "/b", params, true, Constants.SIG_DEFAULT, "player_pbcldctr")
                .setGuaranteed(true);
    }

    /**
     * Create a Pingback used for Pingback evt:
     * <pre>{@code
     *     PingbackMaker.evt("10", pingbackParams)
     * }</pre>
     *
     * @param ct     the Pingback 'ct' parameter value, can be call [pingback_content]
     * @param params Pingback parameters
     * @return a Pingback sent to PingbackManager.getBaseUrl() + /evt
     */
    @NonNull
    public static Pingback evt(String ct, @Nullable Map<String, String> params) {
        // evt sends an empty 't' and carries its type in 'ct' instead. The schema is off.
        return create("", "/evt", params, false, Constants.SIG_EVT, "evt_pbcldctr")
                .addParam("ct", ct);
    }

    /**
     * Create a Pingback used for Pingback qos:
     * <pre>{@code
     *     PingbackMaker.qos("0", pingbackParams, 0)
     * }</pre>
     *
     * @param ct     Pingback 'ct' parameter value, can be call [pingback_qos_content]
     * @param params Pingback parameters
     * @param scheduleDelay delay in millis before sending; ignored unless positive
     * @return Pingback sent to PingbackManager.getBaseUrl() + /qos
     */
    @NonNull
    public static Pingback qos(String ct, @Nullable Map<String, String> params, long scheduleDelay) {
        // 't' is always "11" for qos, and the caller's value goes in 'ct'.
        Pingback pingback = create("11", "/qos", params, false, Constants.SIG_QOS, "qos_pbcldctr")
                .addParam("ct", ct);
        // A zero or negative delay leaves the Pingback's own delay unchanged.
        if (scheduleDelay > 0) {
            pingback.setDelayTimeMillis(scheduleDelay);
        }

        return pingback;
    }

    @NonNull
    private static Pingback create(String t, String url, @Nullable Map<String, String> params, boolean setLimitationParams, String[] specialParamsKeys, String pbcldctr) {
        // A path not starting with "http" is taken as relative, so "/act" becomes getBaseUrl() +
        // "/act". An absolute URL is used as given.
        if (!url.startsWith("http")) {
            url = PingbackManager.getBaseUrl() + url;
        }

        // params are added before 't', so the explicit 't' is added after any 't' from the map.
        return Pingback.instantPingback()
                .initUrl(url)
                .usePostMethod()
                .addParams(params)
                .addParam("t", t)
                .setParameterAppender(GlobalParameterAppender.getInstance())
                .setName(pbcldctr)
                .setSignatureKeys(specialParamsKeys)
                .setEnableSchema(setLimitationParams);
    }

    /**
     * Create a Pingback with specified parameters and its url.
     *
     * @param url               The url of pingback
     * @param params            Pingback parameters
     * @param setLimitedKeys    whether the schema is enabled for this Pingback
     * @return a Pingback sent to the specified url
     */
    @NonNull
    public static Pingback custom(@Nullable String url, @Nullable Map<String, String> params, boolean setLimitedKeys) {
        // custom bypasses create: no 't', name or signature keys are added, the URL is not
        // prefixed with the base URL, and the parameter appender is set to null.
        return Pingback.instantPingback()
                .initUrl(url)
                .initParameters(params)
                .setParameterAppender(null)
                .setEnableSchema(setLimitedKeys);
    }
}
