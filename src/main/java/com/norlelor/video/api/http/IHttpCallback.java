package com.norlelor.video.api.http;

import java.util.List;

/**
 * Steps of one engine call: the address and headers may be rewritten before sending, then the
 * body or the failure arrives.
 */
public interface IHttpCallback {
    String onCalling(String originalUrl);

    List<String> onHeader(List<String> originalHeaders);

    void onSuccess(String body, String originalUrl, List<Integer> ports);

    void onException(Exception e, String originalUrl, String body, List<Integer> ports);
}
