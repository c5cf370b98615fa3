/*
 * Feeds a list of EPGData entries to a BlocksView, one IpRoleViewHolder per entry, laid out by a
 * single-row GridLayout. setEpgData swaps in the list by reference, getCount and getBlockLayouts
 * read its size, and onBindViewHolder hands each entry to its holder.
 */
package com.bralazo.wonderland.lib.share.uicomponent.uikit.item.tagadapter;

import android.content.Context;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.norlelor.video.albumlist.layout.BlockLayout;
import com.norlelor.video.albumlist.layout.GridLayout;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.IpRoleViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows EPGData entries in one row through IpRoleViewHolder.
 */
public class EpgDataAdapter extends BlocksView.Adapter<ItemViewHolder> {
    LayoutInflater inflater;
    private List<EPGData> epgDataList = new ArrayList();
    /**
     * Holds the one grid layout that getBlockLayouts creates on its first call.
     */
    private List<BlockLayout> layouts = new ArrayList(1);

    public EpgDataAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    private static GridLayout createGridLayout(int numRows, int itemCount, int verticalMargin, int horizontalMargin) {
        GridLayout gridLayout = new GridLayout();
        gridLayout.setVerticalMargin(ResourceHelper.scaleSize(verticalMargin));
        gridLayout.setHorizontalMargin(ResourceHelper.scaleSize(horizontalMargin));
        gridLayout.setItemCount(itemCount);
        gridLayout.setNumRows(numRows);
        return gridLayout;
    }

    /**
     * The first call builds a one-row grid with vertical margin 30 and horizontal margin 40, both
     * scaled by ResourceHelper.scaleSize; later calls only update the item count to the current
     * list size.
     */
    public List<BlockLayout> getBlockLayouts() {
        if (this.layouts.isEmpty()) {
            GridLayout l = createGridLayout(1, getCount(), 30, 40);
            this.layouts.add(l);
        } else {
            this.layouts.get(0).setItemCount(getCount());
        }
        return this.layouts;
    }

    @Override
    @RequiresApi(api = 16)
    public void onBindViewHolder(ItemViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only creates IpRoleViewHolder. With 5 entries
        // only position 4 counts as last; an empty list binds nothing.
        IpRoleViewHolder epgItemHolder = (IpRoleViewHolder) viewHolder;
        // marks the holder that shows the last entry of the list
        epgItemHolder.setAllCard(position == this.epgDataList.size() + -1);
        // Stores the entry on the holder as well as passing it to setData, so it stays readable
        // from the holder after binding.
        epgItemHolder.epgData = this.epgDataList.get(position);
        epgItemHolder.setData(this.epgDataList.get(position));
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IpRoleViewHolder(this.inflater, parent);
    }

    /**
     * Keeps the given list itself rather than a copy; passing null makes getCount throw.
     */
    public void setEpgData(List<EPGData> epgData) {
        this.epgDataList = epgData;
    }

    @Override
    public int getCount() {
        return this.epgDataList.size();
    }
}
