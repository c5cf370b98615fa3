/*
 * The source at the tail of each invocation chain: when subscribed, it makes the module call
 * through InvocationHelper and reports the outcome. It passes itself to onSubscribe first, so the
 * observer can dispose it. A disposal seen after the call returns drops onNext and onComplete,
 * while a thrown error still goes to onError.
 */
package com.norlelor.video.module.extend.rx;

import com.norlelor.video.module.extend.helper.InvocationHelper;

public class MmInvokeObservable<T> extends ChainObservable<Void, T> {

    private static final String TAG = "MmInvokeObservable";

    public MmInvokeObservable(MmInvocation mmInvocation) {
        super(null, null, mmInvocation);
    }

    @Override
    protected void subscribeActual(MmObserver<T> observer) {
        observer.onSubscribe(this);
        try {
            Object result = InvocationHelper.invokeModuleApi(getInvocation());
            if (isDisposed()) {
                return;
            }
            observer.onNext((T) result);
            observer.onComplete();
        } catch (Throwable throwable) {
            observer.onError(throwable);
        }
    }
}
