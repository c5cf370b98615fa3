package com.bralazo.wonderland.app.epg.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.norlelor.video.lib.share.uikit2.item.ChildStandardItem;
import com.bralazo.wonderland.app.epg.common.k.EpgViewHolder;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;

/**
 * Creates item holders and binds EPGData into them for the grid adapter.
 */
public interface ItemBinder {
    /**
     * May return null, and callers must handle that.
     */
    @Nullable
    EpgViewHolder createItemHolder(ViewGroup parent, int viewType);

    /**
     * bind data with item
     * @param holder
     * @param index
     * @param data
     * @param firstCard
     * @param extras
     * @return
     */
    boolean bindItem(EpgViewHolder holder, int index, EPGData data, ChildStandardItem firstCard, Bundle extras);
}
