/*
 * Base for lookups keyed by integer type: subclasses decide where common entries live, while
 * special entries always go into this per-instance table.
 */
package com.norlelor.video.lib.share.uikit2.resolver;

import android.util.SparseArray;

import com.norlelor.video.lib.share.uikit2.protocol.Resolver;

public abstract class BaseResolver<T, O> implements Resolver<T, O> {

    protected SparseArray<T> mSpecialArray = new SparseArray<T>(32);

    public abstract void registerCommon(int type, T t);

    public final void registerSpecial(int type, T t) {
        mSpecialArray.put(type, t);

    }

    public abstract T get(int type);

    public abstract O create(int type);

    public abstract int size();
}
