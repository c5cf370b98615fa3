/*
 * Handles focus on card items. It sets scale tags (1 to scale on focus, scale to 1 on blur) and
 * triggers CardFocusHelper when one exists for the context. It then animates the whole item view
 * and forwards the event to the wrapped listener, if any.
 */
package com.bralazo.wonderland.app.epg.player.album;

import android.view.View;
import android.view.ViewGroup;

import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.lib.share.common.widget.CardFocusHelper;
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.fragment.ViewAnimations;

public class CardFocusListener implements BlocksView.OnItemFocusChangedListener {
    private final BlocksView.OnItemFocusChangedListener listener;
    private final float scale;

    public CardFocusListener(BlocksView.OnItemFocusChangedListener listener, float scale) {
        this.listener = listener;
        this.scale = scale;
    }

    @Override
    public void onItemFocusChanged(ViewGroup parent, BlocksView.ViewHolder itemHolder, boolean hasFocus) {
        View v = itemHolder.itemView;
        // With no CardFocusHelper the tags and trigger are skipped, but the scale animation still
        // runs.
        if (CardFocusHelper.get(parent.getContext()) != null) {
            if (hasFocus) {
                v.setTag(R.id.focus_start_scale, 1f);
                v.setTag(R.id.focus_end_scale, scale);
            } else {
                v.setTag(R.id.focus_start_scale, scale);
                v.setTag(R.id.focus_end_scale, 1f);
            }
            CardFocusHelper.triggerFoucs(v, hasFocus);
        }
        // Unlike the IP list handler, the whole item view is scaled here, not just its image.
        ViewAnimations.scaleAnimateWithCallback(v, hasFocus, scale, hasFocus ? 300 : 200, false, null);
        if (listener != null) {
            listener.onItemFocusChanged(parent, itemHolder, hasFocus);
        }
    }
}
