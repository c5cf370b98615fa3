/*
 * Builds a grid card whose rows come from the card model. For cards with no source, parserItems
 * finds the first model row holding an item of type 247 and moves that item to the end of that
 * row, dropping every item after it. It also rewrites that item's jump data. onUpdateBlockLayout
 * then gives the GridLayout a count for each row plus the total item count. The focus policy runs
 * a per-view check before deferring line-view and expand-view lookups to the base policy.
 */
package com.norlelor.video.lib.share.uikit2.card;

import android.text.TextUtils;
import android.view.View;

import com.norlelor.video.albumlist.layout.GridLayout;
import com.norlelor.video.lib.share.common.widget.CardFocusHelper;
import com.norlelor.video.lib.share.uikit2.action.ActionFactory;
import com.norlelor.video.lib.share.uikit2.actionpolicy.CardActionPolicy;
import com.norlelor.video.lib.share.uikit2.item.Item;
import com.norlelor.video.lib.share.uikit2.model.CardInfoModel;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;
import com.norlelor.video.lib.share.uikit2.model.Row;
import com.bralazo.wonderland.lib.framework.core.utils.CollectionUtils;

import java.util.List;

/**
 * Grid card
 */
public class GridCard extends Card<GridLayout> {

    public GridCard() {
        mActionPolicy = new GridActionPolicy(this);
    }

    /**
     * Focus policy that can exclude a view from line expansion and expand it through its parent
     * instead.
     */
    private static class GridActionPolicy extends CardActionPolicy {

        public GridActionPolicy(Card card) {
            super(card);
        }

        @Override
        public List<CardFocusHelper.ExpandNode> getCurrentLineViews(View originView, int direction, boolean currentLine) {
            // Views that pass the check get null, so no line views are gathered for them; all
            // other views use the base behaviour.
            if (isRecordDailyView(originView)) {
                return null;
            }
            return super.getCurrentLineViews(originView, direction, currentLine);
        }

        @Override
        protected View getExpandView(View view) {
            // Views that pass the check expand through their parent view; others expand as
            // themselves.
            return isRecordDailyView(view) ? (View) view.getParent() : view;
        }

        private boolean isRecordDailyView(View view) {
            return false;
        }
    }

    /**
     * Returns the first non-null item in mItems whose model type is 247, or null when the list is
     * empty or has no such item; each non-null item is assumed to have a model.
     */
    private Item findMoreNonStandSourceItem() {
        if (CollectionUtils.isListEmpty(mItems)) {
            return null;
        }
        for (Item item : mItems) {
            if (item == null) {
                continue;
            }
            if (item.getModel().getType() == 247) {
                return item;
            }
        }
        return null;
    }

    /**
     * Scans the model rows in order and returns the index of the first row that contains an item
     * of type 247, or -1 when there is no model, no rows, or no row with such an item.
     */
    private int findMoreNonStandSourceItemRowIndex() {
        if (mCardInfoModel == null || CollectionUtils.isListEmpty(mCardInfoModel.getRows())) {
            return -1;
        }
        List<Row> rows = mCardInfoModel.getRows();
        int rowCount = CollectionUtils.listSize(rows);
        for (int i = 0; i < rowCount; i++) {
            Row row = rows.get(i);
            if (row == null) {
                continue;
            }
            List<ItemInfoModel> items = row.getItems();
            if (CollectionUtils.isListEmpty(items)) {
                continue;
            }
            for (ItemInfoModel itemInfo : items) {
                if (itemInfo == null) {
                    continue;
                }
                if (itemInfo.getType() == 247) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Only items whose action path equals the path of the factory's page action get their data
     * replaced by jump data built from the parent card's model; items with no action are left
     * untouched.
     */
    private void setMoreNonStandSourceItemJumpData(Item item) {
        CardInfoModel cardInfo = item.getParent().getModel();
        ItemInfoModel itemInfo = item.getModel();
        if (itemInfo.getAction() == null) {
            return;
        }
        if (TextUtils.equals(itemInfo.getAction().path, ActionFactory.createMoreNonStandSourcePageAction().path)) {
            item.getModel().setData(null);
            item.getModel().setData(ActionFactory.createMoreNonStandSourceJumpData(cardInfo));
        }
    }

    @Override
    public void parserItems(CardInfoModel model) {
        super.parserItems(model);
        if (mCardInfoModel == null) {
            return;
        }
        // Cards that carry a source are left as the base parser built them.
        if (!TextUtils.isEmpty(mCardInfoModel.getSource())) {
            return;
        }
        // 是否存在以“更多”为最后显示元素的行
        int lastMoreItemRowIndex = findMoreNonStandSourceItemRowIndex();
        if (lastMoreItemRowIndex < 0) {
            return;
        }
        int lastRowItemCount = 0;//需要显示的元素数量
        // Counts the listed items, nulls included, of every row up to and including the found row;
        // that row holds at least the type 247 item, so the total is at least 1.
        for (int i = 0; i <= lastMoreItemRowIndex; i++) {
            Row row = mCardInfoModel.getRows().get(i);
            if (row == null) {
                continue;
            }
            lastRowItemCount += CollectionUtils.listSize(row.getItems());
        }
        Item item = findMoreNonStandSourceItem();
        if (item == null) {
            return;
        }
        setMoreNonStandSourceItemJumpData(item);
        // The item is taken out first, so the size check below compares against the other items
        // only.
        mItems.remove(item);
        // 截断元素以保证显示元素可被“更多”容纳
        if (lastRowItemCount < CollectionUtils.listSize(mItems)) {
            // 添加“更多”元素为行最后一个元素，并截断超出数量元素
            mItems.add(lastRowItemCount - 1, item);
            // Example: rows of 4, 4 and 3 items with the type 247 item in row 1 give a count of 8.
            // Removing it from 11 items leaves 10, so it is inserted at index 7 and the list is
            // cut to 8 items, ending with it. The new mItems is a subList view backed by the
            // previous list.
            mItems = mItems.subList(0, lastRowItemCount);
        }
    }

    @Override
    public GridLayout createBlockLayout() {
        return new GridLayout();
    }

    @Override
    public void onUpdateBlockLayout(GridLayout layout) {
        GridLayout.NumRowsController numRows = new GridLayout.NumRowsController();
        // Without a model, no rows controller is set and the item count is zero.
        if (mCardInfoModel != null) {
            for (int i = 0; i < CollectionUtils.listSize(mCardInfoModel.getRows()); i++) {
                Row row = mCardInfoModel.getRows().get(i);
                if (row != null) {
                    List<ItemInfoModel> infoModelList = row.getItems();
                    if (!CollectionUtils.isListEmpty(infoModelList)) {
                        int count = 0;
                        // Counts only non-null models, holding the list's own lock, so a row of
                        // only null entries registers a count of 0; null or empty rows register
                        // nothing.
                        synchronized (infoModelList) {
                            for (ItemInfoModel infoModel : infoModelList) {
                                if (infoModel != null) {
                                    count += 1;
                                }
                            }
                        }
                        final int counts = count;
                        numRows.add(counts, new GridLayout.CountCallback() {
                            @Override
                            public int count() {
                                return counts;
                            }
                        });
                    }
                }
            }
            layout.setNumRowsController(numRows);
            layout.setItemCount(mItems.size());
        } else {
            layout.setItemCount(0);
        }
    }
}
