/*
 * Callback for a clicked BlocksView item, receiving the context, the item's model, its EPGData and
 * its view holder.
 */
package com.bralazo.wonderland.app.epg.common.j;

import android.content.Context;

import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;

public interface ItemClickListener {

    void onItemClick(Context context, ItemInfoModel item, EPGData data, BlocksView.ViewHolder viewHolder);
}
