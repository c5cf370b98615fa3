/*
 * Lays out a BlocksView as up to four stacked blocks: an optional header list, a one-cell
 * placeholder shown only when there is no data, a grid of data items, and an optional one-cell
 * footer. Incoming EPGData is kept alongside the ChildStandardItem models built from it, index for
 * index, so one data index addresses both lists. Each data change rebuilds the layouts through
 * refreshLayout, reusing one cached layout per view type. An optional ItemBinder may create and
 * bind holders. Without one, data cells use a StandardItemView and other cells an empty View.
 */
package com.bralazo.wonderland.app.epg.common.k;

import android.support.annotation.NonNull;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.video.albumlist.layout.BlockLayout;
import com.norlelor.video.albumlist.layout.GridLayout;
import com.norlelor.video.albumlist.layout.ListLayout;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.lib.share.uikit2.buildtools.BuildConstants;
import com.norlelor.video.lib.share.uikit2.buildtools.BuildUtil;
import com.norlelor.video.lib.share.uikit2.buildtools.ItemInfoBuildTool;
import com.norlelor.video.lib.share.uikit2.item.ChildStandardItem;
import com.norlelor.video.lib.share.uikit2.view.StandardItemView;
import com.bralazo.wonderland.app.epg.common.ItemBinder;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;

import java.util.ArrayList;
import java.util.List;

/**
 * 单个网格的adapter。view type：0 头布局，1 空布局，2 数据项，3 尾布局。
 */

public class SingleGridAdapter extends BaseBlocksAdapter<EpgViewHolder> {

    /**
     * This is the grid layout's row count and the divisor in getRowIndex, so it must be at least
     * 1.
     */
    private int numRows = 4;
    /**
     * data and items must stay the same length and order, because binding and removal use one
     * index for both.
     */
    private List<EPGData> data;
    private List<ChildStandardItem> items;
    /**
     * Holds one layout per view type, built on first use. Margins, numRows and the header count
     * are read only at that first creation; later calls refresh only the grid's item count.
     */
    private SparseArray<BlockLayout> layoutCache = new SparseArray<>();
    private ItemBinder callback;
    private int verticalMargin = 0;
    private int horizontalMargin = 0;

    public SingleGridAdapter(BlocksView blocksView) {
        super(blocksView);
    }

    private boolean isHeaderPosition(int position) {
        return position < getHeaderCount();
    }

    private boolean isItemPosition(int position) {
        // This is only meaningful after the header and placeholder checks have failed, as in
        // getItemViewType. It compares the offset past those cells with the data count.
        return position - getHeaderCount() - getEmptyCount() < getDataCount();
    }

    private int getEmptyCount() {
        // With no data, one placeholder cell takes the place of the data block.
        return getDataCount() == 0 ? 1 : 0;
    }

    private int getFooterCount() {
        return isFooterEnabled() ? 1 : 0;
    }

    private BlockLayout getOrCreateLayout(int type) {
        BlockLayout blockLayout = layoutCache.get(type);
        if (blockLayout == null) {
            if (type == 2) {
                blockLayout = new GridLayout();
                ((GridLayout) blockLayout).setNumRows(numRows);
            } else if (type == 0) {
                blockLayout = new ListLayout();
                blockLayout.setItemCount(getHeaderCount());
            } else if (type == 3) {
                blockLayout = new ListLayout();
                blockLayout.setItemCount(getFooterCount());
            } else {
                blockLayout = new ListLayout();
                blockLayout.setItemCount(1);
            }
            blockLayout.setVerticalMargin(verticalMargin);
            blockLayout.setHorizontalMargin(horizontalMargin);
            layoutCache.put(type, blockLayout);
        }
        // The grid's item count is re-read on every call because appends and removals change it.
        if (type == 2) {
            blockLayout.setItemCount(getDataCount());
        }
        return blockLayout;
    }

    private boolean isEmptyPosition(int position) {
        return position - getHeaderCount() < getEmptyCount();
    }

    @Override
    public void onBindViewHolder(EpgViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == 2) {
            // Example: with 1 header and data present (so no placeholder), position 3 maps to data
            // index 2.
            int dataPosition = position;
            dataPosition -= getHeaderCount();
            dataPosition -= getEmptyCount();
            holder.data = data.get(dataPosition);
            ChildStandardItem item = items.get(dataPosition);
            boolean isHandled = false;
            if (callback != null) {
                // A binder returning true has bound the cell itself, and the default
                // StandardItemView binding is skipped.
                isHandled = callback.bindItem(holder, type, holder.data, item, extras);
            }
            if (!isHandled) {
                // The default path relies on onCreateViewHolder having made a
                // StandardItemViewHolder for type 2 when the binder supplied no holder.
                StandardItemViewHolder standardItemViewHolder = (StandardItemViewHolder) holder;
                ViewGroup.LayoutParams layoutParams = standardItemViewHolder.standardView.getLayoutParams();
                // The cell is sized from the item model's width and height before the model is
                // bound and shown.
                layoutParams.width = item.getModel().getW();
                layoutParams.height = item.getModel().getH();
                standardItemViewHolder.standardView.setLayoutParams(layoutParams);
                standardItemViewHolder.standardView.onBind(item);
                standardItemViewHolder.standardView.setItemIndex(dataPosition);
                standardItemViewHolder.standardView.onShow(item);
            }
        } else if (callback != null) {
            // Header, placeholder and footer cells have no data, so the binder receives null for
            // both the data and the item.
            callback.bindItem(holder, type, null, null, extras);
        }
    }

    @Override
    public EpgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogUtils2.d("SingleGridAdapter", "onCreateViewHolder: type=", viewType);
        EpgViewHolder viewHolder = null;
        if (callback != null) {
            // The binder gets the first chance to create a holder for any type; null falls through
            // to the defaults below.
            viewHolder = callback.createItemHolder(parent, viewType);
        }
        if (viewHolder == null) {
            if (viewType == 2) {
                viewHolder = new StandardItemViewHolder(new StandardItemView(parent.getContext()));
            } else {
                viewHolder = new EpgViewHolder(new View(parent.getContext()));
            }
        }
        // 非数据项不可获焦，右侧内边距为blocksView左右内边距之和
        if (viewType != 2) {
            viewHolder.itemView.setPadding(0, 0,
                    blocksView.getPaddingRight() + blocksView.getPaddingLeft(), 0);
            viewHolder.itemView.setFocusable(false);
        }
        return viewHolder;
    }

    @Override
    public List<EPGData> appendData(@NonNull List<EPGData> datas, BuildUtil.ItemStyle style,
                                    BuildConstants.PageType pageType, BuildConstants.DataInterfaceType interfaceType) {
        // The first append adopts the caller's list itself, so later appends add into that same
        // list object.
        if (data == null) {
            data = datas;
        } else {
            data.addAll(datas);
        }
        // Only the new batch is built and appended, which keeps items aligned index for index with
        // data.
        List<ChildStandardItem> list = ItemInfoBuildTool.buildStandardItems(datas, style, pageType, null, interfaceType);
        if (items == null) {
            items = list;
        } else {
            items.addAll(list);
        }
        refreshLayout();
        return datas;
    }

    @Override
    public void onItemRemoved(EPGData ed) {
        if (data == null) {
            return;
        }
        int index = -1;
        int size = data.size();
        for (int i = 0; i < size; i++) {
            // Entries are matched by identity, not equals, so only the exact instance held here is
            // removed.
            if (data.get(i) == ed) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            data.remove(index);
            items.remove(index);
            refreshLayout();
        }
    }

    @Override
    protected List<BlockLayout> createLayouts() {
        List<BlockLayout> list = new ArrayList<>();
        if (isHeaderEnabled()) {
            list.add(getOrCreateLayout(0));
        }
        // Blocks are added in the same order that getItemViewType assigns positions: header,
        // placeholder, data, footer.
        if (getEmptyCount() > 0) {
            list.add(getOrCreateLayout(1));
        }
        if (getDataCount() > 0) {
            list.add(getOrCreateLayout(2));
        }
        if (isFooterEnabled()) {
            list.add(getOrCreateLayout(3));
        }
        LogUtils2.d("SingleGridAdapter", "getBlockLayoutList: layout count: ", list.size());
        return list;
    }

    @Override
    public int getDataCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getDataStart() {
        return getHeaderCount() + getEmptyCount();
    }

    @Override
    public int getCount() {
        return getHeaderCount() + getEmptyCount() + getDataCount() + getFooterCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return 0;
        }
        if (isEmptyPosition(position)) {
            return 1;
        }
        if (isItemPosition(position)) {
            return 2;
        }
        return 3;
    }

    @Override
    public int getLastPosition() {
        // This is the position of the last data cell, with the footer excluded. With no data it
        // points at the placeholder; for example, 1 header + 1 placeholder + 0 data - 1 = 1.
        return getDataCount() + getEmptyCount() + getHeaderCount() - 1;
    }

    @Override
    public int getRowIndex(int position) {
        if (isHeaderPosition(position)) {
            return position;
        }
        if (isEmptyPosition(position)) {
            return position;
        }
        if (isItemPosition(position)) {
            // Headers and the placeholder each take one row, and data positions are grouped by
            // numRows. Example: 1 header and numRows 4 give position 6 row 1 + (6 - 1) / 4 = 2.
            return getHeaderCount() + getEmptyCount() + (position - getHeaderCount() - getEmptyCount()) / numRows;
        }
        // The footer row follows the last data row. Example: 1 header and 9 items with numRows 4
        // give 1 + ((9 - 1) / 4 + 1) = 4.
        int row = getHeaderCount() + getEmptyCount();
        int count = getDataCount();
        if (count > 0) {
            row += (count - 1) / numRows + 1;
        }
        return row;
    }

    @Override
    public List<EPGData> setData(@NonNull List<EPGData> datas, BuildUtil.ItemStyle style,
                                 BuildConstants.PageType pageType, BuildConstants.DataInterfaceType interfaceType) {
        // Both lists are replaced outright, and the caller's list is held directly rather than
        // copied.
        data = datas;
        items = ItemInfoBuildTool.buildStandardItems(datas, style, pageType, null, interfaceType);
        refreshLayout();
        return datas;
    }

    @Override
    public void setHorizontalMargin(int horizontalMargin) {
        this.horizontalMargin = horizontalMargin;
    }

    @Override
    public void setItemCallback(ItemBinder itemCallback) {
        this.callback = itemCallback;
    }

    @Override
    public void setNumRows(int numRows) {
        this.numRows = numRows;
    }

    @Override
    public void setVerticalMargin(int verticalMargin) {
        this.verticalMargin = verticalMargin;
    }

}
