/*
 * Relays each interactive block show event, with its block id, to every listener currently
 * registered on this observable.
 */
package com.norlelor.video.player.feature.interact.player;

import com.norlelor.sdk.player.interact.OnInteractBlockShowListener;
import com.norlelor.sdk.utils.Observable;

public class OnInteractBlockShowObservable extends Observable<OnInteractBlockShowListener> implements OnInteractBlockShowListener {

    @Override
    public void onInteractBlockShow(String blockId) {
        for(OnInteractBlockShowListener listener : getListeners()) {
            listener.onInteractBlockShow(blockId);
        }
    }
}
