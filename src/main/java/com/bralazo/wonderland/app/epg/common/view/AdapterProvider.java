/*
 * Factory hook that builds the adapter for a given BlocksView, with view holders that extend
 * EpgViewHolder.
 */
package com.bralazo.wonderland.app.epg.common.view;

import com.norlelor.video.albumlist.widget.BlocksView;
import com.bralazo.wonderland.app.epg.common.k.BaseBlocksAdapter;
import com.bralazo.wonderland.app.epg.common.k.EpgViewHolder;

public interface AdapterProvider {
    BaseBlocksAdapter<? extends EpgViewHolder> createAdapter(BlocksView blocksView);
}
