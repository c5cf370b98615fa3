/*
 * Runs one request at a time. request first cancels any earlier wrapper, then wraps the caller's
 * observer twice and signals subscribe. Only after that does it hand the wrapped observer to the
 * subclass's doRequest. cancel clears the stored wrapper, so a second cancel does nothing.
 */
package com.bralazo.wonderland.app.epg.common.request;

import com.norlelor.video.lib.share.data.Observer;
import com.norlelor.video.lib.share.data.ObserverHelper;
import com.norlelor.video.lib.share.data.ObserverWrapper;
import com.norlelor.video.lib.share.data.WeakObserver;

public abstract class BaseDataRequest<Data, Request> {

    private ObserverWrapper<Data, Throwable> observerWrapper;

    protected abstract void doRequest(Observer<Data, Throwable> observer, Request input, int flag);

    public final void cancel() {
        if (observerWrapper != null) {
            observerWrapper.onCancel();
            observerWrapper = null;
        }
    }

    public final void request(Observer<Data, Throwable> observer, Request input, int flag) {
        cancel();
        observerWrapper = new ObserverWrapper<>(observer);
        // From here on, observer is the outer wrapper, so doRequest never receives the caller's
        // original observer.
        observer = WeakObserver.newInstance(observerWrapper);
        ObserverHelper.onSubscribe(observer, null);
        doRequest(observer, input, flag);
    }
}
