/*
 * Guards an Observer so its callbacks can be switched off: each callback is forwarded through
 * ObserverHelper only while mEnabled holds, and then mState records the matching stage for the
 * isStart, isComplete and isError queries. onCancel stops forwarding for good and resets the
 * state, so a cancelled wrapper reports none of the three stages.
 */
package com.norlelor.video.lib.share.data;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Wraps an Observer.
 * Forwards the callbacks to the wrapped observer and records the last state.
 * After {@link #onCancel()} all further callbacks are dropped.
 */
public class ObserverWrapper<T, E> implements Observer<T, E> {
    private static final int STATE_NONE = 0;
    private static final int STATE_START = 1;
    private static final int STATE_COMPLETE = 2;
    private static final int STATE_ERROR = 3;
    private static final int STATE_DISPOSE = 4;

    private Observer<T, E> mObserver;
    /**
     * Starts true, and only onCancel clears it; no code turns it back on.
     */
    private AtomicBoolean mEnabled = new AtomicBoolean(true);
    private AtomicInteger mState = new AtomicInteger(STATE_NONE);

    public ObserverWrapper(Observer<T, E> observer) {
        mObserver = observer;
    }

    public boolean isComplete() {
        return mState.get() == STATE_COMPLETE;
    }

    public boolean isError() {
        return mState.get() == STATE_ERROR;
    }

    public boolean isStart() {
        return mState.get() == STATE_START;
    }

    public void onCancel() {
        mEnabled.set(false);
        mState.set(STATE_NONE);
    }

    @Override
    public void onComplete(T data) {
        if (mEnabled.get()) {
            ObserverHelper.onComplete(mObserver, data);
            // The state is set after forwarding, so a query made on the same thread inside the
            // wrapped callback still sees the previous stage.
            mState.set(STATE_COMPLETE);
        }
    }

    @Override
    public void onError(E error) {
        if (mEnabled.get()) {
            ObserverHelper.onError(mObserver, error);
            mState.set(STATE_ERROR);
        }
    }

    @Override
    public void onSubscribe(Observable observable) {
        if (mEnabled.get()) {
            ObserverHelper.onSubscribe(mObserver, observable);
            mState.set(STATE_START);
        }
    }
}
