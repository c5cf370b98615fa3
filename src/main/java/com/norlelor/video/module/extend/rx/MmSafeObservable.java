/*
 * A pass-through interceptor shared as one instance. It subscribes the downstream observer to the
 * next observable unchanged. A missing upstream, or anything thrown out of that subscription,
 * becomes an onError call.
 */
package com.norlelor.video.module.extend.rx;

import android.support.annotation.Nullable;

import com.norlelor.video.module.extend.MmGlobalConfig;

public class MmSafeObservable<T> extends InterceptObservable<T, T> {

    private static final String TAG = "MMV2/MmSafeObservable";
    /**
     * Raw type, so a single instance can serve chains of any element type.
     */
    private static MmSafeObservable sInstance;

    public static MmSafeObservable getInstance() {
        if (sInstance == null) {
            synchronized (MmSafeObservable.class) {
                if (sInstance == null) {
                    sInstance = new MmSafeObservable();
                }
            }
        }
        return sInstance;
    }

    @Override
    protected void intercept(@Nullable MmObservable<T> next, MmObserver<T> downstream) {
        if (next == null) {
            if (downstream != null) {
                downstream.onError(new IllegalStateException("MmObservable is null."));
            }
            return;
        }

        try {
            next.subscribe(downstream);
        } catch (Throwable throwable) {
            // The stack trace is printed only when the global debug flag is set; the error is
            // forwarded either way.
            if (MmGlobalConfig.isDebug()) {
                throwable.printStackTrace();
            }
            if (downstream != null) {
                downstream.onError(throwable);
            }
        }
    }
}
