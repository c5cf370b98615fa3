package com.norlelor.tvapi.http.request;

import com.norlelor.tvapi.http.response.HttpResponse;

import java.util.Map;

import io.reactivex.Observable;

/**
 * The HTTP calls behind every request, made by Retrofit: the method's name is the HTTP method; its
 * arguments are headers, url, then query params (GET) or the body (a params map sent as a form, or a
 * string as it is); the flag asks for the full response in the log and the tag names the request.
 */
public interface InternalService {
    Observable<HttpResponse> get(Map<String, String> headers, String url, Map<String, String> params,
                                 boolean printFullResponse, String requestName);

    Observable<HttpResponse> post(Map<String, String> headers, String url, Map<String, String> params,
                                  boolean printFullResponse, String requestName);

    Observable<HttpResponse> post(Map<String, String> headers, String url, String body,
                                  boolean printFullResponse, String requestName);

    Observable<HttpResponse> put(Map<String, String> headers, String url, Map<String, String> params,
                                 boolean printFullResponse, String requestName);

    Observable<HttpResponse> put(Map<String, String> headers, String url, String body,
                                 boolean printFullResponse, String requestName);
}
