/*
 * Base BlocksView holder for these adapters, carrying the bound position and, for some adapters,
 * the EPGData shown by the item.
 */
package com.bralazo.wonderland.lib.share.uicomponent.uikit.item.tagadapter;

import android.view.View;

import com.norlelor.video.albumlist.widget.BlocksView;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;

public class ItemViewHolder extends BlocksView.ViewHolder {
    public EPGData epgData;
    public int position;

    public ItemViewHolder(View v) {
        super(v);
    }
}
