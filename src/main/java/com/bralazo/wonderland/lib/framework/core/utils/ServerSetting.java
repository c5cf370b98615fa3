package com.bralazo.wonderland.lib.framework.core.utils;

import android.text.TextUtils;

/**
 * The one server setting: where the app's server addresses point.
 * <p>
 * With the system property {@code wonderland.server} set (e.g. {@code http://127.0.0.1:8080}), every
 * address that goes through {@link #url(String)} keeps its path and query and takes that scheme, host
 * and port; unset, each address stays as the code gives it.
 */
public class ServerSetting {
    public static final String PROPERTY = "wonderland.server";

    public static String get() {
        return System.getProperty(PROPERTY);
    }

    public static String url(String url) {
        String server = get();
        if (TextUtils.isEmpty(server) || TextUtils.isEmpty(url)) {
            return url;
        }
        int scheme = url.indexOf("://");
        if (scheme < 0) {
            return url;
        }
        int path = url.indexOf('/', scheme + 3);
        String rest = path < 0 ? "/" : url.substring(path);
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + rest;
    }
}
