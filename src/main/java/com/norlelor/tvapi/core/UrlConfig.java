package com.norlelor.tvapi.core;

/**
 * A named server of the client: scheme and host, whether its requests get the cached
 * Authorization header, and whether its host is resolved through HTTP DNS.
 */
public class UrlConfig {

    public final String name;
    public final String host;
    public final String scheme;
    public final boolean fillAuthorization;
    public final boolean httpDns;

    public UrlConfig(String name, String host, String scheme, boolean fillAuthorization, boolean httpDns) {
        this.name = name;
        this.host = host;
        this.scheme = scheme;
        this.fillAuthorization = fillAuthorization;
        this.httpDns = httpDns;
    }

    @Override
    public String toString() {
        return "UrlConfig{name=" + name + ", url=" + scheme + "://" + host + ", fillAuthorization=" + fillAuthorization + "}";
    }
}
