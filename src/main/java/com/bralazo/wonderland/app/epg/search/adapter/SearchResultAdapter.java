/*
 * Feeds a BlocksView grid with search results. The rows are a header row followed by the search
 * items, or a single empty-state row when there are no search items, and then a "guess you like"
 * title row and the guess items when there are any. setSearchData and setGuessData turn EPGData
 * lists into ChildStandardItem lists, rebuild the layout list given to the grid's layout manager,
 * and then notify the grid. getPositionType classifies each position, and its matching
 * ItemViewType ordinal serves as the view type that onCreateViewHolder turns back into an enum.
 * FocusChangeListener scales rows as focus moves.
 */
package com.bralazo.wonderland.app.epg.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norlelor.video.albumlist.layout.GridLayout;
import com.norlelor.video.albumlist.layout.ListLayout;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.albumlist.widget.VerticalGridView;
import com.norlelor.video.lib.share.common.widget.CardFocusHelper;
import com.norlelor.video.lib.share.uikit2.buildtools.BuildConstants;
import com.norlelor.video.lib.share.uikit2.buildtools.BuildUtil;
import com.norlelor.video.lib.share.uikit2.buildtools.ItemInfoBuildTool;
import com.norlelor.video.lib.share.uikit2.item.ChildStandardItem;
import com.norlelor.video.lib.share.uikit2.view.StandardItemView;
import com.bralazo.wonderland.app.epg.R;
import com.bralazo.wonderland.app.epg.common.k.EpgViewHolder;
import com.bralazo.wonderland.app.epg.common.k.StandardItemViewHolder;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;
import com.bralazo.wonderland.lib.share.fragment.ViewAnimations;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends BlocksView.Adapter<EpgViewHolder> {
    private Context context;
    private VerticalGridView gridView;
    /**
     * searchItems is built from searchData, and onBindViewHolder reads both lists with the same
     * index, so they must keep the same length and order. guessData and guessItems pair up the
     * same way.
     */
    private List<EPGData> searchData = new ArrayList();
    private List<EPGData> guessData = new ArrayList();
    private List<ChildStandardItem> searchItems = new ArrayList();
    private List<ChildStandardItem> guessItems = new ArrayList();

    /**
     * The role a position plays in the flat row list. Each value maps one-to-one onto an
     * ItemViewType.
     */
    public enum PositionType {
        LIST_HEADER_POSITION,
        LIST_TITLE_POSITION,
        LIST_EMPTY_POSITION,
        COMMON_ITEM_POSITION
    }

    /**
     * The ordinal is the int view type given to the grid. onCreateViewHolder indexes values() with
     * it and FocusChangeListener compares against it, so reordering these constants changes every
     * view type.
     */
    public enum ItemViewType {
        ITEM_VIEW_TYPE_HEADER,
        ITEM_VIEW_TYPE_TITLE,
        ITEM_VIEW_TYPE_EMPTY,
        ITEM_VIEW_TYPE_COMMON
    }

    public SearchResultAdapter(Context context, VerticalGridView gridView) {
        this.context = context;
        this.gridView = gridView;
    }

    /**
     * Exactly one of getHeaderCount and getEmptyCount returns 1: the header when there are search
     * items, the empty row when there are none.
     */
    private int getHeaderCount() {
        return this.searchItems.size() != 0 ? 1 : 0;
    }

    private int getEmptyCount() {
        return this.searchItems.size() != 0 ? 0 : 1;
    }

    @Override // com.norlelor.video.albumlist.widget.BlocksView.Adapter
    public int getCount() {
        // For example, 3 search items and 5 guess items give 1+1+0+3+5 = 10 rows, and no search
        // items with 5 guess items give 0+1+1+0+5 = 7. With no items at all there is a single
        // empty row.
        return getHeaderCount() + getTitleCount() + getEmptyCount() + this.searchItems.size() + this.guessItems.size();
    }

    @Override // com.norlelor.video.albumlist.widget.BlocksView.Adapter
    public int getItemViewType(int position) {
        int type = toItemViewType(getPositionType(position)).ordinal();
        LogUtils2.log("SearchResultAdapter", "getItemViewType position: " + position + ", viewType: " + type);
        return type;
    }

    private boolean isHeaderPosition(int position) {
        return position < getHeaderCount();
    }

    /**
     * The empty row can only be position 0, and only when there are no search items.
     */
    private boolean isEmptyPosition(int position) {
        return getEmptyCount() != 0 && position == 0;
    }

    /**
     * The header or empty row is checked first. The title row comes right after the search items
     * plus the leading row, and every other position counts as a common item.
     */
    private PositionType getPositionType(int position) {
        PositionType positionType;
        if (isHeaderPosition(position)) {
            return PositionType.LIST_HEADER_POSITION;
        }
        if (isEmptyPosition(position)) {
            return PositionType.LIST_EMPTY_POSITION;
        }
        // The title position is search size + 1. With 3 search items that is position 4; with none
        // it is position 1, after the empty row. When there are no guess items no position is a
        // title.
        if (this.guessItems.size() <= 0 || position != this.searchItems.size() + getHeaderCount() + getEmptyCount()) {
            positionType = PositionType.COMMON_ITEM_POSITION;
        } else {
            positionType = PositionType.LIST_TITLE_POSITION;
        }
        LogUtils2.log("SearchResultAdapter", "getItemPositionType position: " + position + ", positionType: " + positionType);
        return positionType;
    }

    /**
     * Maps each PositionType to its ItemViewType, falling back to the common type.
     */
    private ItemViewType toItemViewType(PositionType positionType) {
        ItemViewType itemViewType;
        switch (positionType) {
            case LIST_HEADER_POSITION:
                itemViewType = ItemViewType.ITEM_VIEW_TYPE_HEADER;
                break;
            case LIST_TITLE_POSITION:
                itemViewType = ItemViewType.ITEM_VIEW_TYPE_TITLE;
                break;
            case LIST_EMPTY_POSITION:
                itemViewType = ItemViewType.ITEM_VIEW_TYPE_EMPTY;
                break;
            case COMMON_ITEM_POSITION:
                itemViewType = ItemViewType.ITEM_VIEW_TYPE_COMMON;
                break;
            default:
                itemViewType = ItemViewType.ITEM_VIEW_TYPE_COMMON;
                break;
        }
        LogUtils2.log("SearchResultAdapter", "getItemViewTypeByPositionType positionType: " + positionType + ", itemViewType: " + itemViewType);
        return itemViewType;
    }

    @Override // com.norlelor.video.albumlist.widget.BlocksView.Adapter
    public void onBindViewHolder(EpgViewHolder viewHolder, int position) {
        LogUtils2.log("SearchResultAdapter", "onBindViewHolder position: " + position + ", viewHolder: " + viewHolder);
        PositionType positionType = getPositionType(position);
        ItemViewType viewType = toItemViewType(positionType);
        int switchItem = 0;
        switch (viewType) {
            case ITEM_VIEW_TYPE_HEADER:
                TextView headerText = (TextView) viewHolder.itemView;
                headerText.setText(ResourceHelper.getString(R.string.epg_search_result));
                return;
            case ITEM_VIEW_TYPE_EMPTY:
            default:
                return;
            case ITEM_VIEW_TYPE_TITLE:
                TextView titleText = (TextView) viewHolder.itemView;
                titleText.setText(ResourceHelper.getString(R.string.epg_search_guess_you_like));
                return;
            case ITEM_VIEW_TYPE_COMMON:
                // Strips the single leading header or empty row. For example, with 3 search items
                // position 1 becomes 0.
                int realPosition = (position - getHeaderCount()) - getEmptyCount();
                StandardItemViewHolder itemViewHolder = (StandardItemViewHolder) viewHolder;
                ChildStandardItem significance = null;
                if (this.searchItems.size() > 0) {
                    switchItem = 1;
                }
                // Indexes below the search count bind search items; the rest fall through to the
                // guess items.
                if (realPosition < this.searchItems.size()) {
                    itemViewHolder.data = this.searchData.get(realPosition);
                    ChildStandardItem itemData = this.searchItems.get(realPosition);
                    itemViewHolder.label = "3";
                    significance = itemData;
                } else {
                    // With search items, the title row is also subtracted: for 3 search and 5
                    // guess, position 5 gives real 4, offset 3 and guess index 0. Without search
                    // items, the empty count (1) is subtracted instead, which equals the title
                    // count. Position 2 gives real 1, offset 0 and guess index 0.
                    int offsetPosition = realPosition - (switchItem != 0 ? getTitleCount() : getEmptyCount());
                    int guessPosition = offsetPosition - this.searchItems.size();
                    itemViewHolder.data = this.guessData.get(guessPosition);
                    significance = this.guessItems.get(guessPosition);
                }
                // Sizes the card to the width and height in the item's model, then calls onBind
                // before onShow.
                ViewGroup.LayoutParams layoutParams = itemViewHolder.standardView.getLayoutParams();
                layoutParams.width = significance.getModel().getW();
                layoutParams.height = significance.getModel().getH();
                itemViewHolder.standardView.setLayoutParams(layoutParams);
                itemViewHolder.standardView.onBind(significance);
                itemViewHolder.standardView.onShow(significance);
                return;
        }
    }

    @Override // com.norlelor.video.albumlist.widget.BlocksView.Adapter
    public EpgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemViewType itemViewType = ItemViewType.values()[viewType];
        LogUtils2.log("SearchResultAdapter", "onCreateViewHolder ItemViewType: " + itemViewType);
        LayoutInflater inflater = LayoutInflater.from(this.context);
        EpgViewHolder epgViewHolder = null;
        switch (itemViewType) {
            case ITEM_VIEW_TYPE_HEADER:
                epgViewHolder = createTitleViewHolder(parent, inflater, false);
                break;
            case ITEM_VIEW_TYPE_EMPTY:
                // The no-results row is made focusable so focus can land on it.
                // FocusChangeListener then animates its empty_image_and_text frame.
                View emptyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.epg_search_ip_empty_view, parent, false);
                TextView emptyTextView = (TextView) emptyView.findViewById(R.id.epg_history_empty_message_text_view);
                emptyTextView.setText(ResourceHelper.getString(R.string.epg_search_hint_no_result));
                epgViewHolder = new EpgViewHolder(emptyView);
                epgViewHolder.itemView.setFocusable(true);
                break;
            case ITEM_VIEW_TYPE_TITLE:
                epgViewHolder = createTitleViewHolder(parent, inflater, true);
                break;
            case ITEM_VIEW_TYPE_COMMON:
                StandardItemView itemView = new StandardItemView(parent.getContext());
                epgViewHolder = new StandardItemViewHolder(itemView);
                break;
        }
        if (epgViewHolder == null) {
            return new EpgViewHolder(parent);
        }
        return epgViewHolder;
    }

    /**
     * The header and the guess title share one layout. The guess title is made 150dp tall with
     * 70dp of top padding to separate it from the search grid above. Both are made unfocusable.
     */
    private EpgViewHolder createTitleViewHolder(ViewGroup parent, LayoutInflater inflater, boolean isGuess) {
        TextView headerTextView = (TextView) inflater.inflate(R.layout.epg_search_result_title_item, parent, false);
        if (isGuess) {
            ViewGroup.LayoutParams layoutParams = headerTextView.getLayoutParams();
            layoutParams.height = ResourceHelper.getDimenPixelSize(R.dimen.dimen_150dp);
            headerTextView.setLayoutParams(layoutParams);
            headerTextView.setPadding(0, this.context.getResources().getDimensionPixelSize(R.dimen.dimen_70dp), 0, 0);
        }
        EpgViewHolder epgViewHolder = new EpgViewHolder(headerTextView);
        epgViewHolder.itemView.setFocusable(false);
        return epgViewHolder;
    }

    /**
     * A one-item list section holds a single header, title or empty row.
     */
    private static ListLayout createListLayout() {
        ListLayout layout = new ListLayout();
        layout.setItemCount(1);
        return layout;
    }

    /**
     * The margins are passed through ResourceHelper.scaleSize before they reach the grid layout.
     */
    private static GridLayout createGridLayout(int numRows, int itemCount, int verticalMargin, int horizontalMargin) {
        GridLayout layout = new GridLayout();
        layout.setVerticalMargin(ResourceHelper.scaleSize(verticalMargin));
        layout.setHorizontalMargin(ResourceHelper.scaleSize(horizontalMargin));
        layout.setItemCount(itemCount);
        layout.setNumRows(numRows);
        return layout;
    }

    /**
     * Sections are added in the same order as the positions, and their item counts must add up to
     * getCount. For example, 3 search and 5 guess items give list(1), grid(3), list(1), grid(5) =
     * 10. No search items with 5 guess items give list(1) for the empty row, then list(1) and
     * grid(5) = 7.
     */
    public void refreshLayouts() {
        LogUtils2.log("SearchResultAdapter", "refreshGridViewLayout");
        List layouts = new ArrayList<>();
        if (this.searchItems.size() > 0) {
            layouts.add(createListLayout());
            layouts.add(createGridLayout(4, this.searchItems.size(), 60, 60));
        }
        if (this.searchItems.size() == 0) {
            layouts.add(createListLayout());
        }
        if (this.guessItems.size() > 0) {
            layouts.add(createListLayout());
            layouts.add(createGridLayout(4, this.guessItems.size(), 60, 60));
        }
        this.gridView.getLayoutManager().setLayouts(layouts);
    }

    private int getTitleCount() {
        return this.guessItems.size() != 0 ? 1 : 0;
    }

    /**
     * Keeps the caller's list as searchData. The layouts are rebuilt before notifyDataSetChanged
     * so the layout manager already matches the new count when the grid refreshes.
     */
    public void setSearchData(List<EPGData> searchList) {
        this.searchData = searchList;
        List<ChildStandardItem> items = ItemInfoBuildTool.buildStandardItems(this.searchData, createItemStyle(), BuildConstants.PageType.SINGLE_TOPIC, null, BuildConstants.DataInterfaceType.RESOURCE);
        this.searchItems = items;
        refreshLayouts();
        notifyDataSetChanged();
    }

    public void setGuessData(List<EPGData> guessList) {
        // A non-null list of four or fewer is cleared in place, which empties the caller's list
        // too. The guess section therefore appears only with five or more items.
        if (guessList != null && guessList.size() <= 4) {
            guessList.clear();
        }
        this.guessData = guessList;
        List<ChildStandardItem> items = ItemInfoBuildTool.buildStandardItems(guessList, createItemStyle(), BuildConstants.PageType.SINGLE_TOPIC, null, BuildConstants.DataInterfaceType.RESOURCE);
        this.guessItems = items;
        refreshLayouts();
        // Starts right after the search items and runs to the end. For 3 search and 5 guess items,
        // getCount is 10, giving start 4 and count 6: the title row plus five guess rows. With no
        // search items the values are 1 and 6.
        notifyDataSetAdd(this.searchItems.size() + 1, (getCount() - this.searchItems.size()) - 1, false);
    }

    /**
     * Builds a new style on each call. The pixel sizes of the 197dp and 283dp dimens are cast to
     * short, and the style name and 1.08 scale are fixed.
     */
    private static BuildUtil.ItemStyle createItemStyle() {
        BuildUtil.ItemStyle itemStyle = new BuildUtil.ItemStyle();
        itemStyle.w = (short) ResourceHelper.getDimenPixelSize(R.dimen.dimen_197dp);
        itemStyle.h = (short) ResourceHelper.getDimenPixelSize(R.dimen.dimen_283dp);
        itemStyle.style = "item_title_out";
        itemStyle.scale = 1.08f;
        return itemStyle;
    }

    /**
     * Wraps an optional listener and scales focused rows to the given factor before forwarding the
     * event.
     */
    public static class FocusChangeListener implements BlocksView.OnItemFocusChangedListener {
        private final BlocksView.OnItemFocusChangedListener listener;
        private final float scale;

        public FocusChangeListener(BlocksView.OnItemFocusChangedListener listener, float scale) {
            this.listener = listener;
            this.scale = scale;
        }

        @Override // com.norlelor.video.albumlist.widget.BlocksView.OnItemFocusChangedListener
        public void onItemFocusChanged(ViewGroup parent, BlocksView.ViewHolder viewHolder, boolean hasFocus) {
            // The empty row scales only its inner image-and-text frame, taking 300 ms when gaining
            // focus and 200 ms when losing it. It returns early, so the wrapped listener is not
            // called for this row.
            if (viewHolder.getItemViewType() == ItemViewType.ITEM_VIEW_TYPE_EMPTY.ordinal()) {
                FrameLayout imageAndTextLayout = (FrameLayout) viewHolder.itemView.findViewById(R.id.empty_image_and_text);
                int duration = 300;
                if (!hasFocus) {
                    duration = 200;
                }
                ViewAnimations.scaleAnimateWithCallback(imageAndTextLayout, hasFocus, this.scale, duration, false, null);
                return;
            }
            // When a CardFocusHelper exists for the context, the start and end scale tags are set
            // before triggering it: 1.0 to scale on gaining focus, reversed on losing it.
            if (CardFocusHelper.get(parent.getContext()) != null) {
                if (hasFocus) {
                    viewHolder.itemView.setTag(com.bralazo.wonderland.lib.share.R.id.focus_start_scale, Float.valueOf(1.0f));
                    viewHolder.itemView.setTag(com.bralazo.wonderland.lib.share.R.id.focus_end_scale, Float.valueOf(this.scale));
                } else {
                    viewHolder.itemView.setTag(com.bralazo.wonderland.lib.share.R.id.focus_start_scale, Float.valueOf(this.scale));
                    viewHolder.itemView.setTag(com.bralazo.wonderland.lib.share.R.id.focus_end_scale, Float.valueOf(1.0f));
                }
                CardFocusHelper.triggerFoucs(viewHolder.itemView, hasFocus);
            }
            // The whole row is scaled as well. The wrapped listener is called last, and only if it
            // was given.
            ViewAnimations.scaleAnimateWithCallback(viewHolder.itemView, hasFocus, this.scale, hasFocus ? 300 : 200, false, null);
            if (this.listener != null) {
                this.listener.onItemFocusChanged(parent, viewHolder, hasFocus);
            }
        }
    }
}
