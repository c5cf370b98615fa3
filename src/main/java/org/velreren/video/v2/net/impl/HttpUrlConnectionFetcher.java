/*
 * Runs one Request through HttpURLConnection and packs the outcome into a Response built by
 * Response.Builder. The URL is first passed through ServerSetting.url, then the method and headers
 * are applied, and for POST or PUT the body is written in the request charset. Status, message and
 * headers are always recorded; a 2xx response also carries the body text and, if the request has a
 * parser, the parsed model. Every failure, including a non-2xx status, is stored as the builder's
 * error instead of being thrown, and the result always goes through onResponse with the given
 * callback.
 */
package org.velreren.video.v2.net.impl;

import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.velreren.video.util.FileUtil;
import org.velreren.video.v2.net.NetworkFetcher;
import org.velreren.video.v2.net.Request;
import org.velreren.video.v2.net.Response;

public class HttpUrlConnectionFetcher extends NetworkFetcher {
    @Override
    public Response<?> performRequest(Request<?> request, Callback<?> callback) {
        HttpURLConnection connection = null;
        Response.Builder builder = new Response.Builder<>();
        InputStream is = null;
        try {
            URL url = new URL(com.bralazo.wonderland.lib.framework.core.utils.ServerSetting.url(request.url));
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod(request.method.name());
            connection.setUseCaches(false);
            // add request header
            for (Map.Entry<String, String> head : request.headers.entrySet()) {
                connection.setRequestProperty(head.getKey(), head.getValue());
            }
            // enable output and input
            if (request.method == Request.METHOD.POST || request.method == Request.METHOD.PUT) {
                connection.setDoOutput(true);
                connection.setDoInput(true);
            }
            connection.connect();

            // write body
            if (!TextUtils.isEmpty(request.body)) {
                if (request.method == Request.METHOD.POST || request.method == Request.METHOD.PUT) {
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream(), request.charset));
                    writer.write(request.body);
                    writer.close();
                }
            }
            int code = connection.getResponseCode();
            String message = connection.getResponseMessage();
            builder.code(code)
                    .message(message);
            // parse header
            Map<String, List<String>> headers = connection.getHeaderFields();
            for (Map.Entry<String, List<String>> head : headers.entrySet()) {
                builder.header(head.getKey(), head.getValue().toString());
            }
            // Only 200 to 299 count as success: 204 reads the body, while 304 or 404 record an
            // IOException and leave the body unread.
            if (code < HttpURLConnection.HTTP_OK || code >= HttpURLConnection.HTTP_MULT_CHOICE) {
                builder.error(new IOException("Unexpected code: " + code +", message: "+ message));
            } else {
                is = connection.getInputStream();
                String data = getStringBody(is);
                builder.body(data);
                // An empty body skips parsing, so the model stays unset even when a parser is
                // present.
                if (!TextUtils.isEmpty(data) && request.parser != null) {
                    Object model = request.parser.parse(data);
                    builder.model(model);
                }
            }
        } catch (Exception e) {
            builder.error(e);
        } finally {
            // Runs whether or not an exception was caught, so the stream is closed and the
            // connection released on every path.
            FileUtil.closeQuietly(is);
            if (connection != null) {
                connection.disconnect();
            }
        }
        return onResponse(builder.build(), callback);
    }
}
