package com.norlelor.video.lib.share.uikit2.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;

/**
 * Makes views of one class through its (Context) constructor.
 */
public class DefaultViewCreator<V extends View> {
    private final Class<V> mViewClass;

    public DefaultViewCreator(Class<V> viewClass) {
        this.mViewClass = viewClass;
    }

    public V create(Context context, ViewGroup parent) {
        try {
            Constructor<V> constructor = mViewClass.getConstructor(Context.class);
            return constructor.newInstance(context);
        } catch (Exception e) {
            throw new RuntimeException("create view failed: " + mViewClass.getName(), e);
        }
    }
}
