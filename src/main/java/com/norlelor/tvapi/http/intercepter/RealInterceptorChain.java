package com.norlelor.tvapi.http.intercepter;

import com.norlelor.tvapi.http.call.HttpCall;
import com.norlelor.tvapi.http.request.Request;
import com.norlelor.tvapi.http.response.HttpResponse;

import java.io.IOException;
import java.util.List;

/**
 * The interceptors of a call from the one at index on: proceed runs that one with the rest of the
 * chain behind it.
 */
public final class RealInterceptorChain implements Interceptor.Chain {
    private final List<Interceptor> interceptors;
    private final Request request;
    private final HttpCall call;
    private final int index;

    public RealInterceptorChain(List<Interceptor> interceptors, Request request, HttpCall call, int index) {
        this.interceptors = interceptors;
        this.request = request;
        this.call = call;
        this.index = index;
    }

    @Override
    public Request request() {
        return request;
    }

    @Override
    public HttpResponse proceed(Request request) throws IOException {
        if (index >= interceptors.size()) {
            throw new IOException("no interceptor sends " + request.url());
        }
        return interceptors.get(index).intercept(new RealInterceptorChain(interceptors, request, call, index + 1));
    }
}
