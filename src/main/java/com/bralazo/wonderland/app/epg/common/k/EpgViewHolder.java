/*
 * View holder carrying the EPGData bound to it and a position field; the adapters' holder types
 * build on it.
 */
package com.bralazo.wonderland.app.epg.common.k;

import android.view.View;

import com.norlelor.video.albumlist.widget.BlocksView;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;

public class EpgViewHolder extends BlocksView.ViewHolder {
    public EPGData data;
    public int position;

    public EpgViewHolder(View itemView) {
        super(itemView);
    }
}
