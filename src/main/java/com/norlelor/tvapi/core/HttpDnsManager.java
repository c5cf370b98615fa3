package com.norlelor.tvapi.core;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The hosts whose addresses the client resolves through HTTP DNS. buildHttpDns closes the list.
 */
public class HttpDnsManager {

    private static final HttpDnsManager INSTANCE = new HttpDnsManager();
    private final Set<String> hosts = new LinkedHashSet<>();
    private volatile boolean built;

    public static HttpDnsManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerHttpDnsUrl(String host) {
        if (!built && host != null) {
            hosts.add(host);
        }
    }

    public synchronized void buildHttpDns() {
        built = true;
    }

    public synchronized Set<String> getHttpDnsUrls() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(hosts));
    }
}
