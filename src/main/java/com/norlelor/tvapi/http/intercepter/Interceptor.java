package com.norlelor.tvapi.http.intercepter;

import com.norlelor.tvapi.http.request.Request;
import com.norlelor.tvapi.http.response.HttpResponse;

import java.io.IOException;

/**
 * One step of a call: it may change the request, hands it on with chain.proceed, and may change the
 * response; the last step sends it.
 */
public interface Interceptor {
    HttpResponse intercept(Chain chain) throws IOException;

    interface Chain {
        Request request();

        HttpResponse proceed(Request request) throws IOException;
    }
}
