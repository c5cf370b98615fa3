/*
 * Sends a single pingback as an HTTP GET to its full URL. An rn parameter is added unless the URL
 * already has one, and each body parameter is added URL-encoded. The request is executed and its
 * response goes through handleResponse.
 */
package org.velreren.android.pingback.internal.sender;

import com.velreren.net.adapter.HttpRequest;
import com.velreren.net.adapter.Response2;

import java.util.Collections;
import java.util.Map;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.internal.qos.QosMonitor;
import org.velreren.android.pingback.internal.utils.StringUtils;
import org.velreren.android.pingback.utils.BuiltinParametersInternal;

class GetSender extends AbstractSender {

    private Pingback pingback;

    GetSender(Pingback pingback) {
        this.pingback = pingback;
    }

    @Override
    void send(SenderCallback callback) {
        String url = pingback.getUrl();
        // With a null or empty URL it returns without calling the callback, so the pingback is
        // reported neither way.
        if (StringUtils.isEmpty(url)) {
            return;
        }

        // rn is the de value, an underscore and the current milliseconds. It is joined with & if
        // the URL already has a query, otherwise with ?.
        if (!url.contains("rn=")) {
            String de = BuiltinParametersInternal.de();
            String rn = de + "_" + System.currentTimeMillis();
            if (url.contains("?")) {
                url += "&rn=" + rn;
            } else {
                url += "?rn=" + rn;
            }
        }

        QosMonitor.getInstance().onRequestGet(pingback);

        HttpRequest.RequestBuilder<Object> builder = requestBuilder()
                .setMethod(HttpRequest.Method.GET)
                .setUrl(url)
                .autoAddCommonParams(false)
                .autoAddSecNetParams(pingback.isAddNetSecurityParams())
                .setResponseClass(Object.class);
        Map<String, String> params = pingback.getParams();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addParam(entry.getKey(), StringUtils.urlEncode(entry.getValue()));
        }

        Response2<Object> response = builder.build().execute();

        // Wraps the one pingback in a list to match the batch-oriented callback.
        handleResponse(Collections.singletonList(pingback), response, callback);
    }
}
