package com.norlelor.tvapi;

import com.norlelor.tvapi.http.request.GetRequest;
import com.norlelor.tvapi.http.request.PostRequest;

/**
 * Entry point for requests without the app's common params.
 */
public final class HttpFactory {
    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }
}
