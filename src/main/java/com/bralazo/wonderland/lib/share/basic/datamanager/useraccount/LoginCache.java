/*
 * Static accessors over one AppPreference store named "cacheLogin" that holds the session cookie,
 * nickname, uid, icon, a VIP flag and an input-type flag. Getters return "" or false for keys
 * never written. UserDataParser writes nickname, uid and icon here after a successful login.
 */
package com.bralazo.wonderland.lib.share.basic.datamanager.useraccount;

import android.content.Context;

import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.bralazo.wonderland.lib.share.core.storage.prefs.AppPreference;

/**
 * 账户相关数据缓存类
 */
public class LoginCache {

    /**
     * Built when the class first loads, so AppContextHolder must already hold a context before any
     * method here is first called; every accessor reads and writes this one shared store.
     */
    private static AppPreference cache = AppPreference.getInstance(AppContextHolder.getInstance().getContext(), "cacheLogin");

    public static String getAuthCookie() {
        return cache.getString("authCookie", "");
    }

    public static boolean isVip() {
        return cache.getBoolean("isVip", false);
    }

    public static String getNickName() {
        return cache.getString("nickName", "");
    }

    public static boolean isInputType(Context context) {
        return cache.getBoolean("inputtype", false);
    }

    public static String getUid() {
        return cache.getString("uid", "");
    }

    public static void setAuthCookie(String authCookie) {
        cache.putString("authCookie", authCookie);
    }


    public static void setIcon(String icon) {
        cache.putString("icon", icon);
    }

    public static void setNickName(String nickName) {
        cache.putString("nickName", nickName);
    }

    public static void setUid(String uid) {
        cache.putString("uid", uid);
    }

    public static void setInputType(boolean allow) {
        cache.putBoolean("inputtype", allow);
    }

    public static void setVip(boolean isVip) {
        cache.putBoolean("isVip", isVip);
    }
}
