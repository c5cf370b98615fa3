/*
 * Binds ChildStandardItem entries to StandardItemView cells in a BlocksView with one single-row
 * GridLayout, behaving like StandardItemAdapter in this document. Each created holder is a
 * StandardItemHolder around a fresh StandardItemView, so the casts in binding and unbinding hold
 * for holders made here.
 */
package com.bralazo.wonderland.lib.share.uicomponent.uikit.item.tagadapter;

import android.content.Context;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.norlelor.video.albumlist.layout.BlockLayout;
import com.norlelor.video.albumlist.layout.GridLayout;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.lib.share.uikit2.item.ChildStandardItem;
import com.norlelor.video.lib.share.uikit2.view.StandardItemView;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

public class StandardItemListAdapter extends BlocksView.Adapter<ItemViewHolder> {
    LayoutInflater inflater;
    private List<ChildStandardItem> items = new ArrayList();
    private List<BlockLayout> layouts = new ArrayList(1);

    public StandardItemListAdapter(Context context) {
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
     * The grid, with margins of 40 scaled through ResourceHelper.scaleSize, is built only on the
     * first call; later calls just set its item count to the current size.
     */
    public List<BlockLayout> getBlockLayouts() {
        if (this.layouts.isEmpty()) {
            GridLayout l = createGridLayout(1, getCount(), 40, 40);
            this.layouts.add(l);
        } else {
            this.layouts.get(0).setItemCount(getCount());
        }
        return this.layouts;
    }

    /**
     * Frees the bound image through the holder's StandardItemView; only holders created by this
     * adapter pass the cast.
     */
    public void unbindViewHolder(ItemViewHolder viewHolder) {
        ((StandardItemHolder) viewHolder).standardView.unBindImage();
    }

    @Override
    @RequiresApi(api = 16)
    public void onBindViewHolder(ItemViewHolder viewHolder, int position) {
        viewHolder.position = position;
        StandardItemHolder standardItemHolder = (StandardItemHolder) viewHolder;
        // Copies width and height from the item's model into the view's layout params, for example
        // 260 by 360, so each cell takes its model's size before it is bound and shown.
        ViewGroup.LayoutParams params = standardItemHolder.standardView.getLayoutParams();
        ChildStandardItem item = this.items.get(position);
        params.width = item.getModel().getW();
        params.height = item.getModel().getH();
        standardItemHolder.standardView.setLayoutParams(params);
        standardItemHolder.standardView.onBind(item);
        standardItemHolder.standardView.onShow(item);
        // get(0) needs a non-empty source list on the model; the first entry becomes the holder's
        // epgData.
        standardItemHolder.epgData = this.items.get(position).getModel().getSourceItemData().get(0);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        StandardItemView standardItemView = new StandardItemView(this.inflater.getContext());
        StandardItemHolder holder = new StandardItemHolder(standardItemView);
        holder.itemView.setFocusable(true);
        return holder;
    }

    public void setItems(List<ChildStandardItem> item) {
        // Keeps the list as given, not a copy; a null list makes getCount throw.
        this.items = item;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }
}
