/*
 * Pingback filter run on each pingback before it is sent; it can drop a pingback or change how it
 * is sent. Pingbacks to the v5 mbd act endpoint are dropped while the disable flag is on. v5 act
 * pingbacks are switched to POST and may get two extra id params; v5 and plain act pingbacks get
 * guarantee or retry settings; universal downloader pingbacks get POST and a 5-second delay.
 * accept returns true in every case except the disabled-act drop.
 */
package com.bralazo.wonderland.lib.share.basic.modules.pingback.babel;

import android.support.annotation.NonNull;

import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.filter.PingbackFilter;

public class BabelPingbackFilter implements PingbackFilter {

    /**
     * Reads the disable_mbd_act preference with a default of 1, so mbd act pingbacks are dropped
     * until some other value is stored; only exactly 1 counts as disabled.
     */
    private static boolean isActDisabled() {
        // default disabled
        return org.velreren.basecore.utils.SharedPreferencesFactory.get(org.velreren.android.pingback.context.AppContextHolder.getContext(), "disable_mbd_act", 1) == 1;
    }

    private static boolean isActUrl(@NonNull Pingback pingback) {
        return pingback.getUrl().startsWith("https://pingback.example/act");
    }

    private static boolean isV5ActUrl(@NonNull Pingback pingback) {
        String url = pingback.getUrl();
        return url.startsWith("https://pingback.example/v5/alt/act")
                || url.startsWith("https://pingback.example/v5/mbd/act");
    }

    private static boolean isUniversalDownloaderUrl(@NonNull Pingback pingback) {
        return pingback.getUrl().startsWith("https://pingback.example/v5/mbd/universaldownloader");
    }

    @Override
    public boolean accept(@NonNull Pingback pingback) {
        // Checked before any other step, so a dropped pingback is never modified.
        if (pingback.getUrl().startsWith("https://pingback.example/v5/mbd/act")
                && isActDisabled()) {
            return false;
        }

        boolean isV5Act = isV5ActUrl(pingback);
        boolean isAct = isActUrl(pingback);

        if (isV5Act) {
            pingback.usePostMethod();
            // The two id params are added only when the library is not adding its default params,
            // and addParamIfNotContains keeps any value the caller already set.
            if (!pingback.isAddDefaultParams()) {
                pingback.addParamIfNotContains("iqid",
                                                d.a.b.a.l(AppContextHolder.getInstance().getContext()))
                        .addParamIfNotContains("biqid",
                                                d.a.b.a.k(AppContextHolder.getInstance().getContext()));
            }
        }

        if (isV5Act || isAct) {
            // bstp "3" marks the pingback as guaranteed; otherwise a non-guaranteed pingback with
            // no retry count gets up to 3 retries. For example bstp "1" with retry count 0 ends
            // with max retry 3, while a retry count of 2 is left alone.
            if ("3".equals(pingback.getParams().get("bstp"))) {
                pingback.setGuaranteed(true);
            } else if (!pingback.isGuarantee() && pingback.getRetryCount() <= 0) {
                pingback.setMaxRetry(3);
            }
            pingback.setAddNetSecurityParams(true);
        }

        // Only a downloader pingback that is neither accumulated nor already delayed is changed,
        // so an existing delay is never overwritten.
        if (!pingback.isAccumulate() && isUniversalDownloaderUrl(pingback) && !pingback.isDelay()) {
            // UniversalDownloader
            pingback.usePostMethod();
            // delay 5 seconds
            pingback.setDelayTimeSeconds(5L);
        }
        return true;
    }

}
