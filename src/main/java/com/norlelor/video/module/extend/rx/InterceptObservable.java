package com.norlelor.video.module.extend.rx;

import android.support.annotation.Nullable;

/**
 * A link of a module call chain: it subscribes to the next observable (or not) and hands the
 * downstream what it likes. Interceptors of a module run in ascending priority.
 */
public abstract class InterceptObservable<N, T> {

    private final int priority;

    public InterceptObservable() {
        this(0);
    }

    public InterceptObservable(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    protected abstract void intercept(@Nullable MmObservable<N> next, MmObserver<T> downstream);
}
