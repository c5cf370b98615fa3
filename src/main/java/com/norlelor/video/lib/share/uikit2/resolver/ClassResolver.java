/*
 * Builds new objects from the class that a subclass's get returns for a type.
 */
package com.norlelor.video.lib.share.uikit2.resolver;

import com.norlelor.video.lib.share.utils.LogUtils;

public abstract class ClassResolver<T> extends BaseResolver<Class<? extends T>, T> {

    private static final String TAG = "ClassResolver";

    /**
     * Uses the class's no-argument constructor reflectively; an unknown type or any construction
     * failure is logged at debug level and yields null.
     */
    @Override
    public final T create(int type) {
        T t = null;
        Class<? extends T> tClass = get(type);
        if (tClass != null) {
            try {
                t = (T) tClass.newInstance();
            } catch (Exception e) {
                LogUtils.d(TAG, e.toString());
            }
        } else {
            LogUtils.d(TAG, "type=" + type + ": " + "not find this type, create failed!");
        }
        return t;
    }
}
