/*
 * Sends filter-page pingbacks through PingbackRequest: a click event of type "20" carrying the
 * block and seat, and a page-display event of type "21". Each method builds its request and sends
 * it at once, with c1, r and qpid sent as empty strings.
 */
package com.bralazo.wonderland.app.epg.filter;

import com.bralazo.wonderland.lib.framework.core.utils.LogUtils;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.PingbackRequest;

public class FilterPingback {
    /**
     * Callers pass "filter_word" for a tab row or "filter_left" for a sidebar item as block, and
     * the clicked text as rseat.
     */
    public static void sendClickPingback(String block, String rseat){
        LogUtils.i("FilterPingback", "sendClickPingBack: block:", block, ", rseat:", rseat);
        PingbackRequest.Builder builder = new PingbackRequest.Builder("20");
        builder.param("rpage", "filter");
        builder.param("block", block);
        builder.param("rseat", rseat);
        builder.param("c1", "");
        builder.param("r", "");
        builder.build().send();
    }

    public static void sendPageDisplayPingback(){
        LogUtils.info("FilterPingback", "sendPageDisplayPingback: ");
        PingbackRequest.Builder builder = new PingbackRequest.Builder("21");
        builder.param("qtcurl", "filter");
        builder.param("block", "filter");
        builder.param("c1", "");
        builder.param("qpid", "");
        builder.build().send();
    }
}
