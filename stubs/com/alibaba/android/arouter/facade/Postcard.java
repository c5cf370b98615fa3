package com.alibaba.android.arouter.facade;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
 * Stand-in for the router's postcard: a route path with its extras and intent flags.
 * Objects travel as JSON text, as the router's serialization service does.
 */
public final class Postcard {
    private final String path;
    private final Uri uri;
    private final Bundle extras = new Bundle();
    private int flags;

    public Postcard(String path) {
        this.path = path;
        this.uri = Uri.parse(path);
    }

    public String getPath() {
        return path;
    }

    public Uri getUri() {
        return uri;
    }

    public Bundle getExtras() {
        return extras;
    }

    public int getFlags() {
        return flags;
    }

    public Postcard addFlags(int flags) {
        this.flags |= flags;
        return this;
    }

    public Postcard withString(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public Postcard withInt(String key, int value) {
        extras.putInt(key, value);
        return this;
    }

    public Postcard withBoolean(String key, boolean value) {
        extras.putBoolean(key, value);
        return this;
    }

    public Postcard withSerializable(String key, Serializable value) {
        extras.putSerializable(key, value);
        return this;
    }

    public Postcard withObject(String key, Object value) {
        extras.putString(key, JSON.toJSONString(value));
        return this;
    }

    public Object navigation(Context context) {
        return ARouter.getInstance().navigation(context, this, -1, null);
    }

    public Object navigation(Context context, int requestCode) {
        return ARouter.getInstance().navigation(context, this, requestCode, null);
    }

    public Object navigation(Context context, NavigationCallback callback) {
        return ARouter.getInstance().navigation(context, this, -1, callback);
    }

    @Override
    public String toString() {
        return "Postcard{path=" + path + ", extras=" + extras + ", flags=" + flags + "}";
    }
}
