/*
 * Builds and sends two recommendation pingbacks: one when a recommendation block is shown, one
 * when an item in it is clicked. Each method creates a PingbackRequest.Builder, adds the attribute
 * fields of the BIRecEpgData, adds fields taken from the EPGData, and sends with build().send().
 * Nothing is sent when recEpgData is null. A null attribute or epgData only leaves out its own
 * parameters.
 */
package com.bralazo.wonderland.app.epg.detail;

import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.basic.model.http.BIRecEpgData;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.PingbackRequest;

import java.util.List;

public class BIRecommendPingbackUtil {
    /**
     * Pass the recommendation response and the EPGData of the page that shows it. The list fields
     * are joined in list order, so position i in r_rank, r_aidlist, r_cid and r_source refers to
     * the same item.
     */
    public static void sendRecommendShowPingback(BIRecEpgData recEpgData, EPGData epgData) {
        LogUtils2.debug("BIRecommPingbackUtil", "sendBIRecommShowPingback.");
        if (recEpgData != null) {
            BIRecEpgData.Attribute attribute = recEpgData.attribute;
            List<EPGData> list = recEpgData.recData;
            PingbackRequest.Builder builder = new PingbackRequest.Builder("21");
            if (attribute != null) {
                builder.param("r_bkt", attribute.bucket);
                builder.param("r_eventid", attribute.eventId);
                builder.param("r_area", attribute.recArea);
            }
            // A null or empty list still sends the pingback, just without the four list
            // parameters.
            if (list != null && list.size() > 0) {
                StringBuilder rankBuilder = new StringBuilder();
                StringBuilder idBuilder = new StringBuilder();
                StringBuilder channelBuilder = new StringBuilder();
                StringBuilder sourceBuilder = new StringBuilder();
                // At most the first six recommended items are reported
                int size = list.size();
                if (list.size() > 6) {
                    size = 6;
                }
                // Every value except the last is followed by a comma, so there is no trailing
                // comma. With eight items whose recRank values are 1 through 8, only indices 0 to
                // 5 are read and r_rank becomes "1,2,3,4,5,6".
                for (int i = 0; i < size; i++) {
                    if (i == size - 1) {
                        rankBuilder.append(list.get(i).recRank);
                        idBuilder.append(list.get(i).qipuId);
                        channelBuilder.append(list.get(i).chnId);
                        sourceBuilder.append(list.get(i).chnId);
                    } else {
                        rankBuilder.append(list.get(i).recRank);
                        rankBuilder.append(",");
                        idBuilder.append(list.get(i).qipuId);
                        idBuilder.append(",");
                        channelBuilder.append(list.get(i).chnId);
                        channelBuilder.append(",");
                        sourceBuilder.append(list.get(i).chnId);
                        sourceBuilder.append(",");
                    }
                }
                builder.param("r_rank", rankBuilder.toString());
                builder.param("r_aidlist", idBuilder.toString());
                builder.param("r_cid", channelBuilder.toString());
                builder.param("r_source", sourceBuilder.toString());
            }
            if (epgData != null) {
                builder.param("qtcurl", "detail");
                builder.param("block", "recommend");
                // Concatenating with "" turns each field into its string form before it is added
                // as a parameter.
                builder.param("c1", "" + epgData.chnId);
                builder.param("qpid", "" + epgData.qipuId);
            }
            builder.build().send();
        }
    }

    /**
     * position is zero-based and rseat reports it one-based, so the first item (position 0) gives
     * rseat "1". Unlike the show pingback, r_aidlist holds only the clicked item's qipuId.
     */
    public static void sendRecommendItemClickPingback(EPGData epgData, BIRecEpgData recEpgData, int position) {
        LogUtils2.debug("BIRecommPingbackUtil", "sendBIRecommItemClickPingback.");
        if (recEpgData != null) {
            BIRecEpgData.Attribute attribute = recEpgData.attribute;
            PingbackRequest.Builder builder = new PingbackRequest.Builder("20");
            if (attribute != null) {
                builder.param("r_bkt", attribute.bucket);
                builder.param("r_eventid", attribute.eventId);
                builder.param("r_area", attribute.recArea);
            }
            if (epgData != null) {
                builder.param("r_aidlist", "" + epgData.qipuId);
                // pingback and extension may each be null on an item. When either is null its
                // parameters are left out, and the rest are still sent.
                if (epgData.pingback != null) {
                    builder.param("r_originl", "" + epgData.pingback.r_originl);
                    builder.param("r_source", "" + epgData.pingback.r_source);
                }
                if (epgData.extension != null) {
                    builder.param("r_rank", "" + epgData.extension.rank);
                }
                builder.param("rpage", "detail");
                builder.param("block", "recommend");
                builder.param("c1", "" + epgData.chnId);
                builder.param("r", "" + epgData.qipuId);
                builder.param("rseat", String.valueOf(position + 1));
            }
            builder.build().send();
        }
    }
}
