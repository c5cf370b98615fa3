/*
 * Route interceptor for the web page path. It adds flags to start the target in a new task when
 * the postcard carries extras and the caller's context is an Application or a Service. Those flags
 * clear the existing task and any activity above the target. Postcards without extras, and calls
 * from any other context, pass through with their flags unchanged, and cacheInstance reports the
 * interceptor as cacheable.
 */
package com.bralazo.wonderland.app.epg.web;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.template.ICacheable;
import com.alibaba.android.arouter.facade.template.IUnitInterceptor;

/**
 * 拦截网页路由，非 Activity 上下文启动时添加任务标志
 */
@Route(path = "/web/common")
public class WebRouteInterceptor  implements IUnitInterceptor, ICacheable {


    private void addNewTaskFlags(Context context, Postcard postcard) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
        }
        if (context instanceof Application || context instanceof Service) {
            // A context that is not an Activity needs NEW_TASK to start an activity, and
            // CLEAR_TASK also removes whatever that task already held.
            postcard.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
    }


    @Override
    public Postcard onIntercept(Context context, Postcard postcard) {
        Bundle extras = postcard.getExtras();
        // The extras are only tested for null and never read.
        if (extras == null) {
            return postcard;
        }
        addNewTaskFlags(context, postcard);
        return postcard;
    }

    @Override
    public boolean cacheInstance() {
        return true;
    }

}
