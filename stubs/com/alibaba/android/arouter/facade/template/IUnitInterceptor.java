package com.alibaba.android.arouter.facade.template;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;

/**
 * Stand-in for the router fork's per-route interceptor: registered under a route's path, it may
 * change the postcard before the screen opens, or return null to stop it.
 */
public interface IUnitInterceptor {
    Postcard onIntercept(Context context, Postcard postcard);
}
