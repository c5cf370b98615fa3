package com.nanohttpd.protocols.http.response;

import fi.iki.elonen.NanoHTTPD;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Thin stand-in for NanoHTTPD 3's response: a response of the served nanohttpd 2.3.1, made by the
 * same static factories.
 */
public class Response extends NanoHTTPD.Response {
    protected Response(NanoHTTPD.Response.IStatus status, String mimeType, InputStream data, long totalBytes) {
        super(status, mimeType, data, totalBytes);
    }

    public static Response newFixedLengthResponse(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        return new Response(Status.OK, "text/html", new ByteArrayInputStream(bytes), bytes.length);
    }

    public static Response newFixedLengthResponse(NanoHTTPD.Response.IStatus status, String mimeType, InputStream data, long totalBytes) {
        return new Response(status, mimeType, data, totalBytes);
    }
}
