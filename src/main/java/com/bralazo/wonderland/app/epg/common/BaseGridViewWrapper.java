/*
 * Configures and drives a BlocksView grid of EPG items. Callers chain the setters, attach a
 * BlocksView and a BaseBlocksAdapter, then call build. build pushes padding, focus settings and
 * adapter layout options into the view and installs click, focus, scroll, item-state and
 * first-layout listeners. refreshData replaces the items and loadData appends them through the
 * adapter, placing focus on the adapter's first data position or on a preset one. The listeners
 * read the click, item-focus, row, scroll and extra focus-changed handlers when each event fires,
 * while padding, focus options, item style and adapter options only take effect on build; onStart
 * and onStop toggle a flag that mutes focus handling.
 */
package com.bralazo.wonderland.app.epg.common;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.albumlist.widget.LayoutManager;
import com.norlelor.video.lib.share.common.widget.CardFocusHelper;
import com.norlelor.video.lib.share.uikit2.buildtools.BuildConstants;
import com.norlelor.video.lib.share.uikit2.buildtools.BuildUtil;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;
import com.norlelor.video.lib.share.uikit2.view.FocusView;
import com.norlelor.video.lib.share.uikit2.view.StandardItemView;
import com.bralazo.wonderland.app.epg.common.k.BaseBlocksAdapter;
import com.bralazo.wonderland.app.epg.common.k.EpgViewHolder;
import com.bralazo.wonderland.app.epg.common.k.StandardItemViewHolder;
import com.bralazo.wonderland.app.epg.common.j.ItemClickListener;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.fragment.ViewAnimations;

import java.util.ArrayList;
import java.util.List;

public class BaseGridViewWrapper {
    private BlocksView blocksView;

    private int focusLeaveForbidden;
    private int focusLoop;
    private LayoutManager.FocusPlace focusPlace;
    private FocusView focusView;
    /**
     * Passed to the card focus helper in build; the focus listener skips its scale tags and
     * CardFocusHelper trigger when this is 3 or 4.
     */
    private int cardVersion;

    /**
     * Given to the adapter as its row count (setNumRows) in applyAdapterConfig.
     */
    private int columnCount;
    private int horizontalSpacing;
    private int verticalSpacing;


    private BlocksView.OnFocusSearchListener focusSearchListener;

    private BaseBlocksAdapter<? extends EpgViewHolder> adapter;

    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;

    private ItemClickListener itemClickHandler;
    private ItemClickListener itemFocusHandler;
    private BuildUtil.ItemStyle itemStyle;
    private BlocksCallback scrollListener;
    private ItemBinder itemBinder;
    private OnPositionChangedListener rowChangeListener;

    private boolean hasFooter;
    private boolean hasTitle;
    /**
     * Passed to the adapter as its header count in build, whether or not the title header is
     * enabled.
     */
    private int lineCount = 1;
    private CardFocusHelper cardFocusHelper;

    private BuildConstants.PageType pageType = BuildConstants.PageType.SEARCH;
    private boolean focusOnFirstLayout;
    private BlocksView.OnItemFocusChangedListener focusChangedListener;
    private BuildConstants.DataInterfaceType dataInterfaceType = BuildConstants.DataInterfaceType.SEARCH;

    /**
     * -1 means focus the adapter's first data position once data arrives; any other value is used
     * directly as the focus position.
     */
    private int initialPosition = -1;

    /**
     * Accumulated scroll offset
     */
    private int scrollOffset;

    /**
     * Set by onStop and cleared by onStart; while true the focus listener returns before any
     * scaling, row reporting or forwarding.
     */
    private boolean stopped;

    public BaseGridViewWrapper() {
        // default
        columnCount = 4;
        horizontalSpacing = 20;
        verticalSpacing = 20;
        // Both focus options default to the same value and are handed unchanged to BlocksView in
        // build.
        focusLoop = 194;
        focusLeaveForbidden = 194;
        focusPlace = LayoutManager.FocusPlace.FOCUS_CENTER;
    }

    /**
     * Copies the grid options and item binder into the adapter; build calls this before setAdapter
     * so the adapter is configured before the view first uses it.
     */
    private void applyAdapterConfig() {
        adapter.setHeaderEnabled(hasTitle);
        adapter.setHeaderCount(lineCount);
        adapter.setFooterEnabled(hasFooter);
        adapter.setNumRows(columnCount);
        adapter.setVerticalMargin(horizontalSpacing);
        adapter.setHorizontalMargin(verticalSpacing);

        adapter.setItemCallback(itemBinder);
    }

    public void requestFocus() {
        blocksView.requestFocus();
    }

    /**
     * Optionally takes view focus first, then sets the focus index and refreshes the adapter
     * layout so the new focus position is laid out.
     */
    public void focusItemAt(int index, boolean requestFocus) {
        if (requestFocus) {
            blocksView.requestFocus();
        }
        blocksView.setFocusPosition(index);
        adapter.refreshLayout();
    }

    /**
     * Zeroes the running total that onScroll accumulates and reports to the scroll listener.
     */
    public void resetScrollOffset() {
        scrollOffset = 0;
    }

    public BaseGridViewWrapper setAdapter(BaseBlocksAdapter<? extends EpgViewHolder> adapter) {
        this.adapter = adapter;
        return this;
    }

    public BaseGridViewWrapper setBlocksView(BlocksView blocksView) {
        this.blocksView = blocksView;
        return this;
    }

    /**
     * Gives a bundle, such as one from saveState, back to the adapter as its extras; without an
     * adapter the bundle is dropped.
     */
    public void restoreState(Bundle bundle) {
        BaseBlocksAdapter<? extends EpgViewHolder> adapter = this.adapter;
        if (adapter != null) {
            adapter.setExtras(bundle);
        }
    }


    public BaseGridViewWrapper setInitialPosition(int position) {
        this.initialPosition = position;
        return this;
    }

    public BaseGridViewWrapper setFocusLeaveForbidden(int focusLeaveForbidden) {
        this.focusLeaveForbidden = focusLeaveForbidden;
        return this;
    }

    public BaseGridViewWrapper setFocusLoop(int focusLoop) {
        this.focusLoop = focusLoop;
        return this;
    }

    public BaseGridViewWrapper setFocusPlace(LayoutManager.FocusPlace focusPlace) {
        this.focusPlace = focusPlace;
        return this;
    }

    public BaseGridViewWrapper setFocusView(FocusView focusView) {
        this.focusView = focusView;
        return this;
    }

    public BaseGridViewWrapper setCardVersion(int cardVersion) {
        this.cardVersion = cardVersion;
        return this;
    }

    public BaseGridViewWrapper setHasFooter(boolean hasFooter) {
        this.hasFooter = hasFooter;
        return this;
    }

    public BaseGridViewWrapper setHasTitle(boolean hasTitle) {
        this.hasTitle = hasTitle;
        return this;
    }

    public BaseGridViewWrapper setLineCount(int lineCount) {
        this.lineCount = lineCount;
        return this;
    }

    public BaseGridViewWrapper setDataInterfaceType(BuildConstants.DataInterfaceType type) {
        this.dataInterfaceType = type;
        return this;
    }

    public BaseGridViewWrapper setItemClickHandler(ItemClickListener listener) {
        this.itemClickHandler = listener;
        return this;
    }

    public BaseGridViewWrapper setItemFocusHandler(ItemClickListener listener) {
        this.itemFocusHandler = listener;
        return this;
    }

    public BaseGridViewWrapper setItemStyle(BuildUtil.ItemStyle style) {
        this.itemStyle = style;
        return this;
    }

    public BaseGridViewWrapper setItemBinder(ItemBinder binder) {
        this.itemBinder = binder;
        return this;
    }

    public BaseGridViewWrapper setColumnCount(int columnCount) {
        this.columnCount = columnCount;
        return this;
    }

    public BaseGridViewWrapper setSpacing(int horizontal, int vertical) {
        this.horizontalSpacing = horizontal;
        this.verticalSpacing = vertical;
        return this;
    }

    public BaseGridViewWrapper setFocusSearchListener(BlocksView.OnFocusSearchListener listener) {
        this.focusSearchListener = listener;
        return this;
    }

    public BaseGridViewWrapper setRowChangeListener(OnPositionChangedListener listener) {
        this.rowChangeListener = listener;
        return this;
    }

    public BaseGridViewWrapper setScrollListener(BlocksCallback listener) {
        this.scrollListener = listener;
        return this;
    }

    public BaseGridViewWrapper setFocusChangedListener(BlocksView.OnItemFocusChangedListener listener) {
        this.focusChangedListener = listener;
        return this;
    }

    public BaseGridViewWrapper setPadding(int left, int top, int right, int bottom) {
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;
        return this;
    }

    public BaseGridViewWrapper setPageType(BuildConstants.PageType pageType) {
        this.pageType = pageType;
        return this;
    }

    public BaseGridViewWrapper setFocusOnFirstLayout(boolean focusOnFirstLayout) {
        this.focusOnFirstLayout = focusOnFirstLayout;
        return this;
    }

    /**
     * Requires blocksView, adapter and itemStyle to be set, since each is dereferenced here.
     * Padding, focus and adapter options changed later reach the view only through another build.
     */
    public BaseGridViewWrapper build() {
        blocksView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        blocksView.setFocusLoop(focusLoop);
        blocksView.setFocusLeaveForbidden(focusLeaveForbidden);
        blocksView.setFocusPlace(focusPlace);

        applyAdapterConfig();

        blocksView.setAdapter(adapter);

        blocksView.setOnItemClickListener(new BlocksView.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BlocksView.ViewHolder viewHolder) {
                if (itemClickHandler != null) {
                    dispatchItemClick(parent, viewHolder, itemClickHandler);
                }
            }
        });

        // The focus scale is taken from itemStyle now; the listener's scale-tag path is enabled
        // only when a focus view was supplied.
        blocksView.setOnItemFocusChangedListener(new ItemFocusScaleListener(itemStyle.scale, focusView != null));

        blocksView.setOnScrollListener(new BlocksView.OnScrollListener() {
            @Override
            public void onScrollStart(ViewGroup parent) {
                LogUtils2.d("BaseGridViewWrapper", "onScrollStart: ", parent);
            }

            @Override
            public void onScroll(ViewGroup parent, int scrollOffset) {
                if (scrollListener == null) {
                    return;
                }
                // Deltas are summed only while a scroll listener exists; e.g. deltas 40 then 25
                // report totals 40 and 65, each alongside its own delta.
                BaseGridViewWrapper.this.scrollOffset += scrollOffset;
                scrollListener.onRangeChanged(BaseGridViewWrapper.this.scrollOffset, scrollOffset);
            }

            @Override
            public void onScrollStop(ViewGroup parent) {
                if (scrollListener == null) {
                    return;
                }
                // Notify when the focused item is in the last row
                if (adapter.getDataCount() > 0) {
                    // If the adapter maps the focused position and its last position to the same
                    // row, onDataReady fires; with no data nothing is checked.
                    int currentFocused = blocksView.getFocusPosition();
                    int focusedRow = adapter.getRowIndex(currentFocused);
                    int lastRow = adapter.getRowIndex(adapter.getLastPosition());
                    if (focusedRow == lastRow) {
                        scrollListener.onDataReady();
                    }
                    LogUtils2.d("BaseGridViewWrapper", "onScrollStop: ", currentFocused, " focusedRow=", focusedRow, ", lastRow=", lastRow);
                }
            }

            @Override
            public void recomputeScrollPlace(ViewGroup parent, BlocksView.ViewHolder viewHolder) {
                if (scrollListener == null) {
                    return;
                }
                scrollListener.onBindHolder(parent, viewHolder);
            }
        });

        // itemStateListener is a field initialised at construction, so it is already non-null
        // here.
        blocksView.setOnItemStateChangeListener(itemStateListener);

        blocksView.setOnFocusSearchListener(focusSearchListener);

        blocksView.setOnFirstLayoutListener(new BlocksView.OnFirstLayoutListener() {
            @Override
            public void onFirstLayout(ViewGroup parent) {
                LogUtils2.d("BaseGridViewWrapper", "onFirstLayout: ", blocksView);
                if (focusOnFirstLayout) {
                    blocksView.requestFocus();
                }
            }
        });

        // Reuses the CardFocusHelper found for the focus view's context and creates one bound to
        // the focus view only when none is found; the card version is applied in both cases.
        if (this.focusView != null) {
            CardFocusHelper focusHelper = CardFocusHelper.get(focusView.getContext());
            if (focusHelper != null) {
                cardFocusHelper = focusHelper;
            } else {
                cardFocusHelper = new CardFocusHelper(focusView);
            }
            cardFocusHelper.setVersion(cardVersion);
        }

        return this;
    }

    public void notifyDataChanged() {
        adapter.refreshLayout();
    }

    /**
     * Sizes the grid view to the bounds of its children and shows it
     */
    public void wrapContentSize() {
        // Takes the largest right and bottom edge over the current children; e.g. children ending
        // at right 300 and 620 give width 620, and with no children both sizes stay 0.
        int childCount = blocksView.getChildCount();
        int maxRight = 0;
        int maxBottom = 0;
        for (int i = 0; i < childCount; i++) {
            View child = blocksView.getChildAt(i);
            int right = child.getRight();
            if (right > maxRight) {
                maxRight = right;
            }
            int bottom = child.getBottom();
            if (bottom > maxBottom) {
                maxBottom = bottom;
            }
        }

        ViewGroup.LayoutParams layoutParams = blocksView.getLayoutParams();
        layoutParams.width = maxRight;
        layoutParams.height = maxBottom;

        blocksView.setLayoutParams(layoutParams);
        blocksView.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces the adapter's items and returns the list that setData reports back; without an
     * adapter it returns a new empty list. Focus moves only when the input list is non-empty, to
     * initialPosition or else to the adapter's first data position.
     */
    @NonNull
    public List<EPGData> refreshData(@NonNull List<EPGData> data, Bundle extras) {
        if (adapter == null) {
            return new ArrayList<>();
        }
        adapter.setExtras(extras);
        List<EPGData> validItems = adapter.setData(data, itemStyle, pageType, dataInterfaceType);
        if (!data.isEmpty()) {
            if (initialPosition == -1) {
                blocksView.setFocusPosition(adapter.getDataStart());
            } else {
                blocksView.setFocusPosition(initialPosition);
            }
        }
        return validItems;
    }

    /**
     * Appends items and returns what appendData reports back. Focus is placed only by the call
     * that turns an empty adapter non-empty, so later pages leave the current focus alone.
     */
    @NonNull
    public List<EPGData> loadData(@NonNull List<EPGData> data, Bundle extras) {
        if (adapter == null) {
            return new ArrayList<>();
        }
        adapter.setExtras(extras);
        // Must be decided before appendData, which changes the adapter's data count.
        boolean firstLoad = false;
        if (adapter.getDataCount() == 0 && !data.isEmpty()) {
            firstLoad = true;
        }
        List<EPGData> validItems = adapter.appendData(data, itemStyle, pageType, dataInterfaceType);
        if (firstLoad) {
            if (initialPosition == -1) {
                blocksView.setFocusPosition(adapter.getDataStart());
            } else {
                blocksView.setFocusPosition(initialPosition);
            }
        }
        return validItems;
    }

    /**
     * Refreshes the layout only when the footer state actually flips; calling again with the
     * current value does nothing.
     */
    public void changeFooter(boolean hasFooter) {
        if (hasFooter) {
            if (!adapter.isFooterEnabled()) {
                // changed from false to true
                adapter.setFooterEnabled(true);
                LogUtils2.debug("BaseGridViewWrapper", "changeFooter: changed from false to true");
                adapter.refreshLayout();
            }
        } else {
            if (adapter.isFooterEnabled()) {
                adapter.setFooterEnabled(false);
                // changed from true to false
                LogUtils2.debug("BaseGridViewWrapper", "changeFooter: changed from true to false");
                adapter.refreshLayout();
            }
        }
    }

    public void addItem(EPGData item) {
        if (adapter == null) {
            return;
        }
        adapter.onItemRemoved(item);
    }

    public BlocksView getBlocksView() {
        return blocksView;
    }

    /**
     * Returns the adapter's extras, or null without an adapter
     */
    public Bundle saveState() {
        return adapter != null ? adapter.getExtras() : null;
    }

    /**
     * Passes the holder's item model and data to the given listener
     */
    private static void dispatchItemClick(ViewGroup parent, BlocksView.ViewHolder viewHolder, ItemClickListener clickable) {
        // Holders that are not EpgViewHolder are ignored; the item model stays null unless the
        // holder is a StandardItemViewHolder, so listeners must accept a null model.
        if (viewHolder instanceof EpgViewHolder) {
            EpgViewHolder epgHolder = (EpgViewHolder) viewHolder;
            ItemInfoModel itemInfoModel = null;
            if (viewHolder instanceof StandardItemViewHolder) {
                itemInfoModel = ((StandardItemViewHolder) viewHolder).standardView.getItemInfoModel();
            }
            clickable.onItemClick(parent.getContext(), itemInfoModel, epgHolder.data, viewHolder);
        }
    }

    public int getFocusPosition() {
        return blocksView.getFocusPosition();
    }

    /**
     * Hides all StandardItemView items inside the grid; does nothing when no BlocksView was
     * attached.
     */
    public void onDestroy() {
        LogUtils2.info("BaseGridViewWrapper", "onDestroy: ");
        if (blocksView != null) {
            StandardItemView.hideAllItems(blocksView);
        }
    }

    public void onStart() {
        LogUtils2.info("BaseGridViewWrapper", "onStart: ");
        this.stopped = false;
    }

    public void onStop() {
        LogUtils2.info("BaseGridViewWrapper", "onStop: ");
        this.stopped = true;
    }

    /**
     * Hide this view
     */
    public void hide() {
        blocksView.setVisibility(View.INVISIBLE);
    }

    /**
     * Item focus changed listener
     */
    private class ItemFocusScaleListener implements BlocksView.OnItemFocusChangedListener {
        /**
         * Last position reported to the row and item-focus handlers; starting at -1 makes the
         * first focus on a real position count as a change.
         */
        private int lastFocusPosition = -1;
        private final float focusScale;
        private final boolean scaleEnabled;

        ItemFocusScaleListener(float focusScale, boolean scaleEnabled) {
            this.focusScale = focusScale;
            this.scaleEnabled = scaleEnabled;
        }

        @Override
        public void onItemFocusChanged(ViewGroup parent, BlocksView.ViewHolder viewHolder, boolean hasFocus) {
            LogUtils2.d("BaseGridViewWrapper", "onItemFocusChanged: hasFocus=", hasFocus);
            // Returning here also skips the forwarded focusChangedListener.
            if (stopped) {
                LogUtils2.warn("BaseGridViewWrapper", "onItemFocusChanged: already stopped");
                return;
            }
            View itemView = viewHolder.itemView;
            // The start and end scale tags tell CardFocusHelper the scaling range: gaining focus
            // goes from 1.0 to the style scale, losing focus goes back to 1.0.
            if (scaleEnabled && cardVersion != 3 && cardVersion != 4) {
                if (hasFocus) {
                    itemView.setTag(R.id.focus_start_scale, 1.0f);
                    itemView.setTag(R.id.focus_end_scale, focusScale);
                } else {
                    itemView.setTag(R.id.focus_start_scale, focusScale);
                    itemView.setTag(R.id.focus_end_scale, 1.0f);
                }

                CardFocusHelper.triggerFoucs(itemView, hasFocus);
            }

            // Runs whether or not the tag path ran; the numeric argument is 300 when gaining focus
            // and 200 when losing it.
            ViewAnimations.scaleAnimateWithCallback(itemView, hasFocus, focusScale, hasFocus ? 300 : 200, false, null);

            if (hasFocus && adapter.getDataCount() > 0) {
                LogUtils2.debug("BaseGridViewWrapper", "onItemFocusChanged: has data");
                int currentFocused = blocksView.getFocusPosition();
                LogUtils2.d("BaseGridViewWrapper", "onItemFocusChanged: last=", lastFocusPosition, ", current=", currentFocused);
                // A repeated focus event at the same position is not reported again to the row or
                // item-focus handlers.
                if (lastFocusPosition != currentFocused) {
                    lastFocusPosition = currentFocused;
                    if (rowChangeListener != null) {
                        int currentRow = adapter.getRowIndex(currentFocused);
                        int firstRow = adapter.getRowIndex(adapter.getDataStart());
                        // Row offset from the first data row; e.g. focus in row 5 with data
                        // starting in row 2 gives rowDelta 3.
                        int rowDelta = currentRow - firstRow;
                        rowChangeListener.onPositionChanged(currentFocused, rowDelta);
                    }

                    if (itemFocusHandler != null) {
                        // The item-focus handler gets the same arguments a click would, through
                        // dispatchItemClick.
                        dispatchItemClick(parent, viewHolder, itemFocusHandler);
                    }
                }
            }

            // The external listener runs last, after scaling and reporting, for every focus change
            // received while not stopped.
            if (focusChangedListener != null) {
                focusChangedListener.onItemFocusChanged(parent, viewHolder, hasFocus);
            }
        }
    }

    private BlocksView.OnItemStateChangeListener itemStateListener = new BlocksView.OnItemStateChangeListener() {
        @Override
        public void onItemAttached(ViewGroup parent, BlocksView.ViewHolder viewHolder) {

        }

        @Override
        public void onItemDetached(ViewGroup parent, BlocksView.ViewHolder viewHolder) {
            LogUtils2.debug("BaseGridViewWrapper", "onItemDetached");
            // Attachment needs no work; on detach a StandardItemView unbinds its image, so the
            // detached view no longer keeps an image bound.
            View itemView = viewHolder.itemView;
            if (itemView instanceof StandardItemView) {
                ((StandardItemView) itemView).unBindImage();
            }
        }
    };
}
