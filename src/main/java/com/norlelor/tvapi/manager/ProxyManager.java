package com.norlelor.tvapi.manager;

import com.norlelor.tvapi.http.request.InternalService;
import com.norlelor.tvapi.http.request.OkHttpInternalService;

import okhttp3.OkHttpClient;

/**
 * Creates the service object that sends the requests of a service interface.
 */
public final class ProxyManager {

    public static <T> T createProxy(OkHttpClient client, Class<T> service) {
        if (service == InternalService.class) {
            return service.cast(new OkHttpInternalService(client));
        }
        throw new IllegalArgumentException("no service for " + service);
    }
}
