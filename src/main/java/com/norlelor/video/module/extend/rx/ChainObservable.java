/*
 * One link of an interceptor chain. Subscribing hands the wrapped interceptor the upstream
 * observable and the observer, and the interceptor decides when and how to subscribe upstream.
 * Each proceed call builds a new outer link that keeps the same invocation.
 */
package com.norlelor.video.module.extend.rx;

import java.util.List;

public class ChainObservable<N, T> extends MmObservable<T> {

    private static final String TAG = "MMV2/ChainObservable";

    /**
     * The interceptor of this link. Subclasses may pass null, and then this class's
     * subscribeActual delivers nothing.
     */
    protected final InterceptObservable<N, T> mObservable;

    /**
     * The upstream source that the interceptor is given to subscribe to.
     */
    protected final MmObservable<N> mNextObservable;

    protected final MmInvocation mMmInvocation;

    public ChainObservable(InterceptObservable<N, T> observable, MmObservable<N> nextObservable,
                           MmInvocation mmInvocation) {
        mObservable = observable;
        mNextObservable = nextObservable;
        mMmInvocation = mmInvocation;
    }

    public MmInvocation getInvocation() {
        return mMmInvocation;
    }

    @Override
    public <V> MmObservable<V> proceed(InterceptObservable<T, V> observable) {
        return new ChainObservable<T, V>(observable, this, getInvocation());
    }

    @Override
    protected void subscribeActual(MmObserver<T> observer) {
        if (mObservable != null) {
            mObservable.intercept(mNextObservable, observer);
        }
    }

    @Override
    public MmObservable<Object> proceed(List<InterceptObservable<Object, Object>> obsList) {
        // Passes this link as the tail, so the list's interceptors run in front of this one's.
        return new ListChainObservable(obsList, 0, (MmObservable<Object>) this, getInvocation());
    }

}
