package com.norlelor.tvapi.http.intercepter.internal;

import com.norlelor.tvapi.http.intercepter.Interceptor;
import com.norlelor.tvapi.http.request.Request;
import com.norlelor.tvapi.http.response.HttpResponse;
import com.norlelor.tvapi.utils.Logger;

import java.io.IOException;

/**
 * Logs each request (method, url, header names) and its response; the whole answer when the request
 * asks for it (ApiItemConfig.bPrintKeyLog), else its code and cost.
 */
public final class HttpLoggingInterceptor implements Interceptor {
    private static final String TAG = "HttpLoggingInterceptor";

    @Override
    public HttpResponse intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Logger.d(TAG, "--> " + request.method() + " " + request.url()
                + (request.headers() == null ? "" : " " + request.headers().getHeadersMap().keySet()));
        HttpResponse response = chain.proceed(request);
        if (request.apiItemConfig() != null && request.apiItemConfig().bPrintKeyLog) {
            Logger.fulld(TAG, "<-- " + response);
        } else {
            Logger.d(TAG, "<-- " + response.getHttpCode() + " " + response.getUrl() + " (" + response.getCostTime() + "ms)");
        }
        return response;
    }
}
