/*
 * Combines the registered interact media listeners behind one listener. Each start or end event is
 * forwarded, with the same media and type code, to every registered listener in getListeners
 * order, so a producer needs to notify only this object.
 */
package com.norlelor.video.player.feature.interact.player;

import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.interact.OnInteractMediaPlayListener;
import com.norlelor.sdk.utils.Observable;

public class OnInteractMediaPlayObservable extends Observable<OnInteractMediaPlayListener> implements OnInteractMediaPlayListener {

    @Override
    public void onInteractMediaEnd(IMedia IMedia, int mediaType) {
        for (OnInteractMediaPlayListener listener : getListeners()) {
            listener.onInteractMediaEnd(IMedia, mediaType);
        }
    }

    @Override
    public void onInteractMediaStart(IMedia IMedia, int mediaType) {
        for (OnInteractMediaPlayListener listener : getListeners()) {
            listener.onInteractMediaStart(IMedia, mediaType);
        }
    }
}
