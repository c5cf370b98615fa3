package com.nanohttpd.protocols.http;

import java.util.Map;

/**
 * Thin stand-in for NanoHTTPD 3's request session, over the served nanohttpd 2.3.1
 * (fi.iki.elonen.NanoHTTPD.IHTTPSession): the request's URI and headers.
 */
public interface IHTTPSession {
    String getUri();

    Map<String, String> getHeaders();
}
