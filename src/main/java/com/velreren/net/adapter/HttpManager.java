/*
 * Process-wide holder of the network setup. A lazily created singleton keeps the HttpStack that
 * HttpRequest hands its work to, plus an optional initializer that init runs. Set the initializer
 * and the stack before calling init and before any request, because requests check only the
 * initialized flag.
 */
package com.velreren.net.adapter;

import android.content.Context;

public class HttpManager {
    private static HttpManager instance;

    private HttpInitializer initializer = null;
    HttpStack httpStack = null;
    private boolean initialized = false;

    public static HttpManager getInstance() {
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager();
                }
            }
        }
        return instance;
    }

    public void init(Context appContext) {
        initialized = true;
        if (initializer != null) {
            initializer.init(appContext);
        }
    }

    public boolean isInitialized(){
        return initialized;
    }

    public HttpManager setInitializer(HttpInitializer initializer) {
        this.initializer = initializer;
        return this;
    }

    public HttpManager setHttpStack(HttpStack stack) {
        this.httpStack = stack;
        return this;
    }


}
