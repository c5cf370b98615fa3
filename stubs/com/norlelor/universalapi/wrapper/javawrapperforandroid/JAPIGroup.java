package com.norlelor.universalapi.wrapper.javawrapperforandroid;

import com.bralazo.wonderland.lib.framework.core.utils.ServerSetting;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stand-in for the native universal API library's API group (the library can't be had): the API
 * items of one server (scheme and host), sent over OkHttp.
 * <p>
 * callSync asks the item's callback for the url (or host, protocol, path and the url parameters
 * that fill the path's "%s" in turn), the body of a POST or PUT and the headers, sends the request
 * and fills the result.
 */
public class JAPIGroup {
    private static final String FORM = "application/x-www-form-urlencoded";
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    private final String scheme;
    private final String host;
    private final Map<String, Item> items = new ConcurrentHashMap<>();

    private static final class Item {
        final JAPIItemConfig config;
        final JAPIItemCallback callback;
        final OkHttpClient client;

        Item(JAPIItemConfig config, JAPIItemCallback callback) {
            this.config = config;
            this.callback = callback;
            this.client = CLIENT.newBuilder().followRedirects(config.allowRedirect)
                    .followSslRedirects(config.allowRedirect).build();
        }
    }

    public JAPIGroup(String scheme, String host) {
        this.scheme = scheme;
        this.host = host;
    }

    public void createAPIItem(String name, JAPIItemConfig config, JAPIItemCallback callback) {
        items.put(name, new Item(config, callback));
    }

    public void callSync(String name, JAPIResult result) {
        callSync(name, null, result);
    }

    public void callSync(String name, Vector<String> parameters, JAPIResult result) {
        long start = System.currentTimeMillis();
        Item item = items.get(name);
        if (item == null) {
            result.apiCode = JAPINetCode.JAPI_NET_CODE_INVALID_PARAMETER;
            result.response = "no API item " + name;
            return;
        }
        JAPIItemCallback callback = item.callback;
        String url = callback.buildFullUrlParameters(parameters);
        if (url == null) {
            String protocol = callback.buildProtocolParameters(parameters);
            String itemHost = callback.buildHostParameters(parameters);
            String path = callback.buildPathParameters(parameters);
            url = (protocol == null ? scheme : protocol) + "://" + (itemHost == null ? host : itemHost) + "/"
                    + fill(path == null ? item.config.url : path, callback.buildUrlParameters(parameters),
                    item.config.urlNeedEscape);
        }
        String method = "GET";
        String body = null;
        if (item.config.requestType == JAPIInitializeDataType.APIRequestType.APIRequestType_POST) {
            method = "POST";
            body = callback.buildPostParameters(parameters);
        } else if (item.config.requestType == JAPIInitializeDataType.APIRequestType.APIRequestType_PUT) {
            method = "PUT";
            body = callback.buildPutParameters(parameters);
        }
        Map<String, String> headers = callback.buildHeaderParameters(parameters, UUID.randomUUID().toString());
        send(item.client, ServerSetting.url(url), method, body, headers, result);
        JAPINetworkData networkData = new JAPINetworkData();
        networkData.total_time_ms = System.currentTimeMillis() - start;
        result.executionData.networkDataItems.add(networkData);
    }

    /** The path with each "%s" replaced by the next url parameter (escaped when asked). */
    private static String fill(String path, Vector<String> values, boolean escape) {
        StringBuilder filled = new StringBuilder();
        int from = 0;
        int index = 0;
        for (int at; (at = path.indexOf("%s", from)) >= 0; from = at + 2) {
            String value = values != null && index < values.size() ? values.get(index) : null;
            index++;
            value = value == null ? "" : value;
            try {
                filled.append(path, from, at).append(escape ? URLEncoder.encode(value, "UTF-8") : value);
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return filled.append(path.substring(from)).toString();
    }

    private static void send(OkHttpClient client, String url, String method, String body,
                             Map<String, String> headers, JAPIResult result) {
        result.url = url;
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            result.apiCode = JAPINetCode.JAPI_NET_CODE_URL_ERROR;
            return;
        }
        Request.Builder builder = new Request.Builder().url(httpUrl);
        String type = FORM;
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (header.getKey() != null && header.getValue() != null) {
                    builder.header(header.getKey(), header.getValue());
                    type = "Content-Type".equalsIgnoreCase(header.getKey()) ? header.getValue() : type;
                }
            }
        }
        builder.method(method, "GET".equals(method) ? null
                : RequestBody.create(MediaType.parse(type), body == null ? "" : body));
        Request request = builder.build();
        result.requestHeader = request.headers().toString();
        try (Response response = client.newCall(request).execute()) {
            result.httpCode = response.code();
            result.response = response.body() == null ? "" : response.body().string();
            result.apiCode = JAPINetCode.JAPI_NET_CODE_OK;
        } catch (UnknownHostException e) {
            result.apiCode = JAPINetCode.JAPI_NET_CODE_RESOLVE_FAILED;
        } catch (SSLException e) {
            result.apiCode = JAPINetCode.JAPI_NET_CODE_CERT_ERROR;
        } catch (IOException e) {
            result.apiCode = JAPINetCode.JAPI_NET_CODE_CONNECT_ERROR;
        }
    }
}
