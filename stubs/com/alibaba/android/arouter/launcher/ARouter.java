package com.alibaba.android.arouter.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.facade.template.ICacheable;
import com.alibaba.android.arouter.facade.template.IUnitInterceptor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the router fork (the served router can't load its generated route tables on the
 * JVM). Routes are the {@code @Route} classes registered through RouterLauncher: for a path, its
 * IUnitInterceptor classes run first, then its Activity opens with the postcard's extras.
 */
public final class ARouter {
    private static final String TAG = "ARouter";
    private static final ARouter INSTANCE = new ARouter();
    private final Map<String, List<Class<?>>> routes = new ConcurrentHashMap<>();
    private final Map<Class<?>, IUnitInterceptor> cachedInterceptors = new ConcurrentHashMap<>();

    public static ARouter getInstance() {
        return INSTANCE;
    }

    /** Adds each class under the path of its {@code @Route}. */
    public void addRoutes(List<Class<?>> classes) {
        for (Class<?> cls : classes) {
            Route route = cls.getAnnotation(Route.class);
            if (route == null) {
                continue;
            }
            List<Class<?>> list = routes.get(route.path());
            if (list == null) {
                list = new ArrayList<>();
                routes.put(route.path(), list);
            }
            if (!list.contains(cls)) {
                list.add(cls);
            }
        }
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    /** The route of the URI's path. */
    public Postcard build(android.net.Uri uri) {
        return build(uri.getPath());
    }

    public Object navigation(Context context, Postcard postcard, int requestCode, NavigationCallback callback) {
        List<Class<?>> targets = routes.get(postcard.getPath());
        Class<?> activity = null;
        if (targets != null) {
            for (Class<?> cls : targets) {
                if (Activity.class.isAssignableFrom(cls)) {
                    activity = cls;
                }
            }
        }
        if (activity == null) {
            Log.w(TAG, "no route for " + postcard.getPath());
            if (callback != null) {
                callback.onLost(postcard);
            }
            return null;
        }
        if (callback != null) {
            callback.onFound(postcard);
        }
        for (Class<?> cls : targets) {
            if (IUnitInterceptor.class.isAssignableFrom(cls)) {
                postcard = interceptor(cls).onIntercept(context, postcard);
                if (postcard == null) {
                    if (callback != null) {
                        callback.onInterrupt(null);
                    }
                    return null;
                }
            }
        }
        Intent intent = new Intent(context, activity);
        intent.putExtras(postcard.getExtras());
        intent.addFlags(postcard.getFlags());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (requestCode >= 0 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
        if (callback != null) {
            callback.onArrival(postcard);
        }
        return null;
    }

    private IUnitInterceptor interceptor(Class<?> cls) {
        IUnitInterceptor cached = cachedInterceptors.get(cls);
        if (cached != null) {
            return cached;
        }
        try {
            IUnitInterceptor interceptor = (IUnitInterceptor) cls.getDeclaredConstructor().newInstance();
            if (interceptor instanceof ICacheable && ((ICacheable) interceptor).cacheInstance()) {
                cachedInterceptors.put(cls, interceptor);
            }
            return interceptor;
        } catch (Exception e) {
            throw new IllegalStateException("cannot create interceptor " + cls, e);
        }
    }
}
