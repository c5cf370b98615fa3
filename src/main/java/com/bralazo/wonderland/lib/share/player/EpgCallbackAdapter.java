/*
 * Adapts DetailDataRequest detail callbacks to a PlayerControllerHelper.AlbumListCallback by
 * posting each result to the shared main-thread handler, so the callback's methods run on the main
 * looper whatever thread the request reports from.
 */
package com.bralazo.wonderland.lib.share.player;

import com.bralazo.wonderland.lib.share.basic.datamanager.EPGDataModel;
import com.bralazo.wonderland.lib.share.basic.datamanager.detail.DetailDataRequest;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;

// Forwards detail results to the callback on the main thread.
final class EpgCallbackAdapter extends DetailDataRequest.DetailCallbackAdapter {
    final PlayerControllerHelper.AlbumListCallback callback;

    EpgCallbackAdapter(PlayerControllerHelper.AlbumListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPlayerEpgData(String error, EPGData data) {
        PlayerControllerHelper.mainHandler.post(new Runnable() {
            public void run() {
                callback.onEpgData(error, data);
            }
        });
    }

    @Override
    public void onScrollListData(String error, EPGDataModel detailEpgList) {
        // The list result goes through EpgListRunnable, which also subscribes the callback to
        // later changes of the same model.
        PlayerControllerHelper.mainHandler.post(new EpgListRunnable(this, detailEpgList, error));
    }
}
