/*
 * Fans out gasket play start and stop events: the class acts as a single listener and forwards
 * each call to every registered listener, in the order getListeners returns them.
 */
package com.norlelor.video.player.feature.interact.player;

import com.norlelor.sdk.player.interact.OnInsertGasketPlayListener;
import com.norlelor.sdk.utils.Observable;

public class OnInsertGasketPlayObservable extends Observable<OnInsertGasketPlayListener> implements OnInsertGasketPlayListener {
    @Override
    public void onInsertGasketPlayStart() {
        for(OnInsertGasketPlayListener listener : getListeners()) {
            listener.onInsertGasketPlayStart();
        }
    }

    @Override
    public void onInsertGasketPlayStop() {
        for(OnInsertGasketPlayListener listener : getListeners()) {
            listener.onInsertGasketPlayStop();
        }
    }
}
