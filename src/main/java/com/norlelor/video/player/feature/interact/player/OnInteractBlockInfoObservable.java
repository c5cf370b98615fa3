/*
 * Acts as one OnInteractBlockInfoListener and relays each ready block info, unchanged, to every
 * registered listener in getListeners order.
 */
package com.norlelor.video.player.feature.interact.player;

import com.norlelor.sdk.player.interact.InteractBlockInfo;
import com.norlelor.sdk.player.interact.OnInteractBlockInfoListener;
import com.norlelor.sdk.utils.Observable;

public class OnInteractBlockInfoObservable extends Observable<OnInteractBlockInfoListener> implements OnInteractBlockInfoListener {

    @Override
    public void onInteractBlockInfoReady(InteractBlockInfo interactBlockInfo) {
        for(OnInteractBlockInfoListener listener : getListeners()) {
            listener.onInteractBlockInfoReady(interactBlockInfo);
        }
    }
}
