/*
 * Runs a list of interceptors in list order and then the tail observable. It creates the link for
 * the next index lazily at each subscription. Example: for list A, B with tail T, A gets the
 * index-1 link, subscribing it gives B the index-2 link, and subscribing that reaches T. An empty
 * list subscribes T directly.
 */
package com.norlelor.video.module.extend.rx;

import java.util.List;

public class ListChainObservable extends ChainObservable<Object, Object> {

    private static final String TAG = "MMV2/ListChainObservable";

    private final List<InterceptObservable<Object, Object>> mInterceptors;

    private final int mIndex;

    public ListChainObservable(List<InterceptObservable<Object, Object>> observables, int index,
                               MmObservable<Object> nextObservable, MmInvocation mmInvocation) {
        // There is no single interceptor here; subscribeActual is overridden to pick one from the
        // list by index.
        super(null, nextObservable, mmInvocation);
        mInterceptors = observables;
        mIndex = index;
    }

    @Override
    protected void subscribeActual(MmObserver<Object> observer) {
        // An index past the end means every interceptor has run. A null tail leaves the observer
        // without callbacks.
        if (mIndex >= mInterceptors.size()) {
            if (mNextObservable != null) {
                mNextObservable.subscribe(observer);
            }
        } else {
            InterceptObservable<Object, Object> observable = mInterceptors.get(mIndex);
            MmObservable<Object> nextObservable = new ListChainObservable(mInterceptors, mIndex + 1,
                    mNextObservable, getInvocation());
            observable.intercept(nextObservable, observer);
        }
    }
}
