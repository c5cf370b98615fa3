/*
 * Relays list changes from an EPGDataModel to the album-list callback, reading the model's current
 * list on every change and passing it to onList through the EpgListRunnable that registered this
 * adapter.
 */
package com.bralazo.wonderland.lib.share.player;

import com.bralazo.wonderland.lib.share.basic.datamanager.EPGDataModel;

class DataListChangedAdapter implements EPGDataModel.IDataListChangedListener {
    final EpgListRunnable epgListRunnable;

    DataListChangedAdapter(EpgListRunnable epgListRunnable) {
        this.epgListRunnable = epgListRunnable;
    }

    public void onChanged() {
        TidLogger.info("PlayerControllerHelper", "EPGDataModel.IDataListChangedListener onChanged");
        this.epgListRunnable.adapter.callback.onList(this.epgListRunnable.model.getList());
    }
}
