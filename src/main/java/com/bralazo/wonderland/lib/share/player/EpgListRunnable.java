/*
 * Delivers an episode-list result on the main thread by handing the model's list and album data to
 * onEpgList, then keeps the callback informed of later list changes.
 */
package com.bralazo.wonderland.lib.share.player;

import com.bralazo.wonderland.lib.share.basic.datamanager.EPGDataModel;

class EpgListRunnable implements Runnable {
    final EpgCallbackAdapter adapter;
    final String error;
    final EPGDataModel model;

    EpgListRunnable(EpgCallbackAdapter epgCallbackAdapter, EPGDataModel model, String error) {
        this.adapter = epgCallbackAdapter;
        this.model = model;
        this.error = error;
    }

    public void run() {
        // A null model still reports the error, with list and album data both null, and registers
        // no change listener.
        if (this.model == null) {
            this.adapter.callback.onEpgList(this.error, null, null);
            return;
        }
        this.adapter.callback.onEpgList(this.error, this.model.getList(), this.model.getAlbumEpgData());
        // The listener is registered after the first delivery, and each later change then reaches
        // onList through DataListChangedAdapter.
        this.model.setDataListChangedListener(new DataListChangedAdapter(this));
    }
}
