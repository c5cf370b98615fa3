/*
 * Builds startup-exit pingbacks of types 14 and 3. Both factories use buildPingback, which
 * resolves the url against PingbackManager's base url and creates an instant POST pingback. It
 * adds the caller's params plus t, the global parameter appender, the name, the signature keys and
 * the schema flag; the factory then marks the pingback guaranteed.
 */
package org.velreren.android.pingback.startup;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Map;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.PingbackManager;
import org.velreren.android.pingback.params.GlobalParameterAppender;

/**
 * 产生startup相关pingback
 */

public final class StartupExitPingback {

    @NonNull
    public static Pingback startupExit14(@Nullable Map<String, String> params) {
        // The two factories differ only in t; both post to /b under the same name and signature
        // keys.
        return buildPingback("14", "/b", params, true, SignatureKeys.signatureKeys, "startupexit_pbcldctr")
                .setGuaranteed(true);
    }

    @NonNull
    public static Pingback startupExit3(@Nullable Map<String, String> params) {
        return buildPingback("3", "/b", params, true, SignatureKeys.signatureKeys, "startupexit_pbcldctr")
                .setGuaranteed(true);
    }

    @NonNull
    private static Pingback buildPingback(String t, String url, @Nullable Map<String, String> params,
                                          boolean enableSchema, String[] signatureKeys,
                                          String name) {
        // A url not starting with "http" is treated as a path and prefixed with the host,
        // e.g. "/b" becomes host + "/b".
        String uri = url.startsWith("http") ? url : PingbackManager.getBaseUrl() + url;

        return Pingback.instantPingback().initUrl(uri)
                .usePostMethod()
                .addParams(params)
                .addParam("t", t)
                .setParameterAppender(GlobalParameterAppender.getInstance())
                .setName(name)
                .setSignatureKeys(signatureKeys)
                .setEnableSchema(enableSchema);
    }
}
