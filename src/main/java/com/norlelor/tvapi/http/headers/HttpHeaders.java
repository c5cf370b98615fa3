package com.norlelor.tvapi.http.headers;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The headers of a request, in the order they were put; putting a name again replaces its value.
 */
public final class HttpHeaders {
    private final Map<String, String> headers = new LinkedHashMap<>();

    public void put(String name, String value) {
        headers.put(name, value);
    }

    public String get(String name) {
        return headers.get(name);
    }

    public Map<String, String> getHeadersMap() {
        return headers;
    }
}
