/*
 * Forwards play block start and end events to every registered listener, logging the media's tv id
 * first.
 */
package com.norlelor.video.player.feature.interact.player;

import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.interact.OnPlayBlockPlayListener;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.sdk.utils.Observable;

public class OnPlayBlockPlayObservable extends Observable<OnPlayBlockPlayListener> implements OnPlayBlockPlayListener {
    private final String TAG = "OnPlayBlockPlay: ";

    @Override
    public void onPlayBlockPlayEnd(IMedia IMedia) {
        // The tv id is read before dispatch, so a null media fails here and no listener is
        // notified.
        LogUtils.d(TAG, "onPlayBlockPlayEnd " + IMedia.getTvId());

        for (OnPlayBlockPlayListener listener : getListeners()) {
            listener.onPlayBlockPlayEnd(IMedia);
        }
    }

    @Override
    public void onPlayBlockPlayStart(IMedia IMedia) {
        LogUtils.d(TAG, "onPlayBlockPlayStart " + IMedia.getTvId());

        for (OnPlayBlockPlayListener listener : getListeners()) {
            listener.onPlayBlockPlayStart(IMedia);
        }
    }
}
