package com.norlelor.video.api;

import java.util.List;

/**
 * Rewrites the address and headers of an API call before it is sent.
 */
public interface IApiFilter {
    String onCalling(String url);

    List<String> onHeader(List<String> headers);
}
