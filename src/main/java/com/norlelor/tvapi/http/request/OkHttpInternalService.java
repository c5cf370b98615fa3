package com.norlelor.tvapi.http.request;

import com.bralazo.wonderland.lib.framework.core.utils.ServerSetting;
import com.norlelor.tvapi.http.response.HttpResponse;
import com.norlelor.tvapi.utils.Logger;

import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * {@link InternalService} over OkHttp: each call sends when subscribed and emits one
 * {@link HttpResponse} (a transport failure gives http code -1 and the error text).
 */
public final class OkHttpInternalService implements InternalService {
    private static final String TAG = "OkHttpInternalService";
    private static final String CONTENT_TYPE = "Content-Type";
    private final OkHttpClient client;

    public OkHttpInternalService(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public Observable<HttpResponse> get(Map<String, String> headers, String url, Map<String, String> params,
                                        boolean printFullResponse, String requestName) {
        return send(headers, url, params, "GET", null, printFullResponse);
    }

    @Override
    public Observable<HttpResponse> post(Map<String, String> headers, String url, Map<String, String> params,
                                         boolean printFullResponse, String requestName) {
        return send(headers, url, null, "POST", form(params), printFullResponse);
    }

    @Override
    public Observable<HttpResponse> post(Map<String, String> headers, String url, String body,
                                         boolean printFullResponse, String requestName) {
        return send(headers, url, null, "POST", text(headers, body), printFullResponse);
    }

    @Override
    public Observable<HttpResponse> put(Map<String, String> headers, String url, Map<String, String> params,
                                        boolean printFullResponse, String requestName) {
        return send(headers, url, null, "PUT", form(params), printFullResponse);
    }

    @Override
    public Observable<HttpResponse> put(Map<String, String> headers, String url, String body,
                                        boolean printFullResponse, String requestName) {
        return send(headers, url, null, "PUT", text(headers, body), printFullResponse);
    }

    private static RequestBody form(Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        return builder.build();
    }

    /** The body's type is the Content-Type header when given, else JSON for an object or array, else a form. */
    private static RequestBody text(Map<String, String> headers, String body) {
        String type = headers == null ? null : headers.get(CONTENT_TYPE);
        if (type == null) {
            String trimmed = body.trim();
            type = trimmed.startsWith("{") || trimmed.startsWith("[")
                    ? "application/json; charset=utf-8" : "application/x-www-form-urlencoded";
        }
        return RequestBody.create(MediaType.parse(type), body);
    }

    private Observable<HttpResponse> send(final Map<String, String> headers, final String url,
                                          final Map<String, String> query, final String method,
                                          final RequestBody body, final boolean printFullResponse) {
        return Observable.fromCallable(new Callable<HttpResponse>() {
            @Override
            public HttpResponse call() {
                long start = System.currentTimeMillis();
                String target = ServerSetting.url(url);
                HttpUrl parsed = HttpUrl.parse(target);
                if (parsed == null) {
                    return HttpResponse.getDefaultErrorResponse(-1, "bad url: " + target);
                }
                HttpUrl.Builder urlBuilder = parsed.newBuilder();
                if (query != null) {
                    for (Map.Entry<String, String> entry : query.entrySet()) {
                        urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
                    }
                }
                Request.Builder builder = new Request.Builder().url(urlBuilder.build()).method(method, body);
                if (headers != null) {
                    for (Map.Entry<String, String> entry : headers.entrySet()) {
                        if (entry.getKey() != null && entry.getValue() != null) {
                            builder.header(entry.getKey(), entry.getValue());
                        }
                    }
                }
                Request request = builder.build();
                try (Response response = client.newCall(request).execute()) {
                    String content = response.body() == null ? "" : response.body().string();
                    if (printFullResponse) {
                        Logger.d(TAG, method + " " + request.url() + " -> " + response.code() + " " + content);
                    } else {
                        Logger.d(TAG, method + " " + request.url() + " -> " + response.code());
                    }
                    return new HttpResponse.Builder().httpCode(response.code()).content(content)
                            .headers(String.valueOf(request.headers())).url(request.url().toString())
                            .costTime(System.currentTimeMillis() - start).build();
                } catch (Exception e) {
                    Logger.e(TAG, method + " " + request.url() + " failed", e);
                    return new HttpResponse.Builder().httpCode(-1).error(String.valueOf(e))
                            .url(request.url().toString()).costTime(System.currentTimeMillis() - start).build();
                }
            }
        });
    }
}
