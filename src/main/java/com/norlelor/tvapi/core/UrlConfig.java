package com.norlelor.tvapi.core;

import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;

/**
 * A named server of the client: scheme and host, whether its requests get the cached
 * Authorization header, whether its host is resolved through HTTP DNS, and the universal API group
 * that its requests are registered with and sent through.
 */
public class UrlConfig {

    public final String name;
    public final String host;
    public final String scheme;
    public final boolean fillAuthorization;
    public final boolean httpDns;
    public final JAPIGroup japiGroup;

    public UrlConfig(String name, String host, String scheme, boolean fillAuthorization, boolean httpDns) {
        this.name = name;
        this.host = host;
        this.scheme = scheme;
        this.fillAuthorization = fillAuthorization;
        this.httpDns = httpDns;
        this.japiGroup = new JAPIGroup(scheme, host);
    }

    @Override
    public String toString() {
        return "UrlConfig{name=" + name + ", url=" + scheme + "://" + host + ", fillAuthorization=" + fillAuthorization + "}";
    }
}
