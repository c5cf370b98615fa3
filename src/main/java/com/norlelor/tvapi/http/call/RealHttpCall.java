/*
 * Runs one Request through a fixed interceptor chain, either on the caller's thread via execute or
 * on the shared API thread pool via enqueue. Both paths build a fresh chain for each call and turn
 * an IOException into an error response with code -1 instead of propagating it.
 */
package com.norlelor.tvapi.http.call;

import com.norlelor.tvapi.http.callback.HttpCallBack;
import com.norlelor.tvapi.http.intercepter.Interceptor;
import com.norlelor.tvapi.http.intercepter.RealInterceptorChain;
import com.norlelor.tvapi.http.intercepter.internal.CallServerInterceptor;
import com.norlelor.tvapi.http.intercepter.internal.HttpLoggingInterceptor;
import com.norlelor.tvapi.http.intercepter.internal.RegisterUniversalInterceptor;
import com.norlelor.tvapi.http.request.Request;
import com.norlelor.tvapi.http.response.HttpResponse;
import com.norlelor.tvapi.manager.ApiThreadPoolManager;
import com.norlelor.tvapi.utils.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class RealHttpCall implements HttpCall {
    private final Request request;

    private RealHttpCall(Request request) {
        this.request = request;
    }

    public static HttpCall newRealCall(Request request) {
        return new RealHttpCall(request);
    }

    @Override
    public void enqueue(final HttpCallBack httpCallBack) {
        // The callback runs on the pool thread, not the caller's, and is invoked from finally so
        // it fires after either the chain result or the error response.
        ApiThreadPoolManager.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                HttpResponse response = null;
                try {
                    response = getResponseFromInterceptorChain();
                } catch (IOException e) {
                    response = errorResponse(e);
                } finally {
                    httpCallBack.onResponse(RealHttpCall.this, response);
                }
            }
        });
    }

    @Override
    public HttpResponse execute() {
        Logger.d("HttpCall", "execute in " + Thread.currentThread());
        HttpResponse response;
        try {
            response = getResponseFromInterceptorChain();
        } catch (IOException e) {
            response = errorResponse(e);
        }
        return response;
    }

    private HttpResponse errorResponse(IOException e) {
        // -1 marks a failure raised before or during the chain, e.g. no UrlConfig for the base
        // URL.
        return HttpResponse.getDefaultErrorResponse(-1, e.getMessage());
    }

    private HttpResponse getResponseFromInterceptorChain() throws IOException {
        // Order matters: RegisterUniversalInterceptor attaches the JAPIGroup that
        // CallServerInterceptor later reads from the request, and the chain starts at index 0.
        List<Interceptor> interceptors = new ArrayList<>();
        interceptors.add(new RegisterUniversalInterceptor());
        interceptors.add(new HttpLoggingInterceptor());
        interceptors.add(new CallServerInterceptor());
        RealInterceptorChain realInterceptorChain = new RealInterceptorChain(interceptors, request, this, 0);
        return realInterceptorChain.proceed(request);
    }
}
