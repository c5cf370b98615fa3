/*
 * Sends a route string through ARouter and reports whether it arrived. dispatch parses the route,
 * adds a _common_from_ extra of uikit_item and passes itself as the callback; onArrival sets a
 * per-thread flag that dispatch reads once navigation returns. A holder class creates the single
 * instance on first use.
 */
package com.norlelor.video.lib.share.uikit2.action;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.fastjson.JSONObject;

public class UikitRouter implements NavigationCallback {
    public static final String TAG = "UikitRouter";

    private static class Holder {
        static final UikitRouter instance = new UikitRouter();
    }

    public static UikitRouter getInstance() {
        return Holder.instance;
    }

    /**
     * One flag per thread, so dispatch calls on different threads don't overwrite each other's
     * result.
     */
    private ThreadLocal<Boolean> isArravial = new ThreadLocal<>();


    /**
     * 分发事件
     *
     * @param context 上下文参数
     * @param route   路由地址，例如/live/web
     * @param data    未使用
     * @return true 处理路由成功，false 失败
     */
    public boolean dispatch(Context context, String route, JSONObject data) {
        if (TextUtils.isEmpty(route)) {
            return false;
        }

        Log.d(TAG, "dispatch: route=" + route);

        Uri uri = null;
        try {
            uri = Uri.parse(route);
        } catch (Exception e) {
            Log.e(TAG, "dispatch: route is invalide, route=" + route, e);
            return false;
        }
        // Cleared before each navigation so an earlier success on this thread can't leak into this
        // result; true comes back only if onArrival ran on this thread before navigation returned.
        isArravial.set(false);

        try {
            ARouter.getInstance().build(uri).
                    withString("_common_from_", "uikit_item").
                    navigation(context, this);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "dispatch: occur exception when navigating, routeUri = " + uri, e);
            return false;
        }

        return isArravial.get();
    }

    private UikitRouter() {

    }


    @Override
    public void onFound(Postcard postcard) {
    }


    @Override
    public void onArrival(Postcard postcard) {
        isArravial.set(true);
        Log.d(TAG, "onArrival: postcard uri=" + postcard.getUri());
    }

    @Override
    public void onInterrupt(Postcard postcard) {
        // Interrupted or lost routes leave the flag false, so dispatch returns false for them.
        Log.e(TAG, "onInterrupt: postcard=" + postcard);
    }

    @Override
    public void onLost(Postcard postcard) {
        Log.e(TAG, "onLost: postcard=" + postcard);
    }
}
