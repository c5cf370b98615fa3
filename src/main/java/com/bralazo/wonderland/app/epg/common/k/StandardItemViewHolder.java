/*
 * View holder for data cells whose view is a StandardItemView. standardView stays null when any
 * other kind of view is passed; label, selected and index are plain per-holder fields.
 */
package com.bralazo.wonderland.app.epg.common.k;

import android.view.View;

import com.norlelor.video.lib.share.uikit2.view.StandardItemView;

/**
 * 持有StandardItemView的ViewHolder。
 */

public class StandardItemViewHolder extends EpgViewHolder {
    public StandardItemView standardView;
    public String label;
    public boolean selected;
    public int index;

    public StandardItemViewHolder(View itemView) {
        super(itemView);
        if (itemView instanceof StandardItemView) {
            standardView = (StandardItemView) itemView;
        }
    }
}
