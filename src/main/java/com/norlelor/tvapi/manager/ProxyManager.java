package com.norlelor.tvapi.manager;

import com.norlelor.tvapi.retrofit.Retrofit;

/**
 * Creates the service object that sends the requests of a service interface.
 */
public final class ProxyManager {

    public static <T> T createProxy(Retrofit retrofit, Class<T> service) {
        return retrofit.create(service);
    }
}
