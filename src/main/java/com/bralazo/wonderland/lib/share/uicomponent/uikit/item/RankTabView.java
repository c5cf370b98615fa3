/*
 * Shows a rank card as two horizontal grids: a row of tabs and, beside it, the program list of the
 * tab that has focus. updateUI stores the tabs, fills the tab grid and loads the first tab's
 * programs at once. Focusing a different tab rebuilds the program grid from that tab's epg data
 * and sends a click pingback. Clicking a program attaches a pingback seat to its data and jumps to
 * it. dispatchKeyEvent moves focus between the two grids, and onUnbind releases the program
 * holders that are still attached.
 */
package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.albumlist.widget.HorizontalGridView;
import com.norlelor.video.lib.share.uikit2.buildtools.BuildConstants;
import com.norlelor.video.lib.share.uikit2.buildtools.ItemInfoBuildTool;
import com.norlelor.video.lib.share.uikit2.item.ChildStandardItem;
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.basic.model.http.CardTab;
import com.bralazo.wonderland.lib.share.basic.model.http.Pingback;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelPingback;
import com.bralazo.wonderland.lib.share.basic.modules.router.jump.JumpAction;
import com.bralazo.wonderland.lib.share.player.PlayerSdkManager;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.tagadapter.CardTabAdapter;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.tagadapter.ItemViewHolder;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.tagadapter.StandardItemHolder;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.tagadapter.StandardItemListAdapter;

import java.util.List;

/**
 * 排行卡片：标签列表与所选标签的节目列表
 */
public class RankTabView extends BaseTabView {
    /**
     * Tab grid; the position of its focused item picks which entry of tabs feeds the program grid.
     */
    protected HorizontalGridView mScrollListTab;
    /**
     * Program grid for the current tab, refilled whenever focus lands on a different tab.
     */
    protected HorizontalGridView mScrollListEpg;
    private CardTabAdapter tabAdapter;
    private StandardItemListAdapter epgAdapter;
    /**
     * Item view of the tab last marked selected, kept so that the old tab can be cleared and only
     * one tab shows as selected.
     */
    private View selectedView;

    public RankTabView(@NonNull Context context) {
        this(context, null);
    }

    public RankTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Tabs from the last updateUI call; the tab focus listener indexes it by holder position, so
     * it must be set before any tab takes focus.
     */
    private List<CardTab> tabs;

    /**
     * Tab whose programs were last loaded; -1 makes the next tab focus reload and report even for
     * tab 0, which updateUI relies on by resetting it.
     */
    private int lastTab = -1;
    /**
     * Zero-based index of the focused tab; pingback seats add one, so the first tab reports as
     * "list1".
     */
    private int currentTab = -1;

    public RankTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are intercepted, and each handled case returns true so the grid's
        // own focus search does not also act on the key.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Right on the last tab sends focus into the program grid; on any other tab the key
            // falls through and the tab grid moves normally. With 4 tabs, only position 3 triggers
            // the jump.
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && mScrollListTab.hasFocus()
                    && mScrollListTab.getFocusPosition() == tabAdapter.getCount() - 1) {
                mScrollListEpg.requestFocus();
                return true;
            }
            // Left on the first program returns focus to the tab grid, the mirror of the right-key
            // case.
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && mScrollListEpg.hasFocus()
                    && mScrollListEpg.getFocusPosition() == 0) {
                mScrollListTab.requestFocus();
                return true;
            }
            // Center on a tab opens its list: the program grid is reset to its first item before
            // it takes focus.
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER && mScrollListTab.hasFocus()) {
                mScrollListEpg.setFocusPosition(0);
                mScrollListEpg.requestFocus();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_tab_rank;
    }

    @Override
    public void initView() {
        // Both grids are looked up in mRootView, so it must already hold the item_tab_rank layout
        // when initView runs.
        mScrollListTab = (HorizontalGridView) mRootView.findViewById(R.id.scroll_list_tab);
        mScrollListTab.setFocusable(true);
        mScrollListTab.setFocusMode(1);
        mScrollListTab.setFocusLoop(83);
        tabAdapter = new CardTabAdapter(getContext());
        mScrollListTab.setAdapter(tabAdapter);
        mScrollListTab.setOnItemFocusChangedListener(new BlocksView.OnItemFocusChangedListener() {
            @Override
            public void onItemFocusChanged(ViewGroup parent, BlocksView.ViewHolder itemHolder, boolean hasFocus) {
                if (hasFocus) {
                    // The holder's position indexes tabs, which assumes the tab adapter's holders
                    // are ItemViewHolder instances.
                    currentTab = ((ItemViewHolder) itemHolder).position;
                    if (selectedView != null) {
                        selectedView.setSelected(false);
                    }
                    itemHolder.itemView.setSelected(true);
                    selectedView = itemHolder.itemView;
                    //同种tab不上报
                    if(lastTab!=currentTab) {
                        // Programs are built from the tab's epg with the rank-card data type.
                        // getBlockLayouts is read after setItems, so the layout manager gets the
                        // layouts for the new items before the grid scrolls to the top and
                        // redraws.
                        List<ChildStandardItem> epg = ItemInfoBuildTool.buildStandardItems(tabs.get(currentTab).epg, getItemStyle(), BuildConstants.PageType.HOME,
                                BuildConstants.CardDataType.CARD_TYPE_TAB_CARD_RANK.getValue(), BuildConstants.DataInterfaceType.RESOURCE);
                        epgAdapter.setItems(epg);
                        mScrollListEpg.getLayoutManager().setLayouts(epgAdapter.getBlockLayouts());
                        mScrollListEpg.scrollToTop();
                        epgAdapter.notifyDataSetChanged();
                        // The click seat is "list" plus the one-based tab number; the third tab
                        // reports "list3".
                        BabelPingback.sendClick(pingback.rpage,pingback.block,"list" + (currentTab + 1));
                    }
                    // Set on every focus gain, so lastTab always names the tab whose programs are
                    // shown.
                    lastTab = currentTab;
                }
            }
        });

        mScrollListEpg = (HorizontalGridView) mRootView.findViewById(R.id.scroll_list_epg);
        mScrollListEpg.setFocusable(true);
        mScrollListEpg.setFocusMode(1);
        epgAdapter = new StandardItemListAdapter(getContext());
        mScrollListEpg.setAdapter(epgAdapter);
        mScrollListEpg.setOnItemClickListener(new BlocksView.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BlocksView.ViewHolder itemHolder) {
                // The holder's tag goes to the player SDK as pingback S2. The seat joins the tab
                // number and the program number, both one-based: the fifth program of the second
                // tab gives "list2_5". A new Pingback carrying this card's rpage and block
                // replaces the data's pingback before the jump. Holders without epgData do
                // nothing.
                if (itemHolder instanceof StandardItemHolder) {
                    StandardItemHolder viewHolder = (StandardItemHolder) itemHolder;
                    String pingbackS2 = viewHolder.tag;
                    PlayerSdkManager.getInstance().setPingbackS2(pingbackS2);
                    String rseat = "list" + (currentTab + 1) + "_" + (viewHolder.position + 1);
                    if (viewHolder.epgData != null) {
                        Pingback pb = new Pingback();
                        pb.rpage = pingback.rpage;
                        pb.block = pingback.block;
                        pb.rseat = rseat;
                        viewHolder.epgData.pingback = pb;
                        JumpAction.jumpItem(viewHolder.epgData, getContext());
                    }
                }
            }
        });
        mScrollListEpg.setOnItemFocusChangedListener(new FocusScaleListener(new BlocksView.OnItemFocusChangedListener() {
            @Override
            public void onItemFocusChanged(ViewGroup parent, BlocksView.ViewHolder itemHolder, boolean hasFocus) {

            }
        }, 1.08F, true));

    }

    @Override
    public void onUnbind(CardTabPresenter presenter) {
        super.onUnbind(presenter);
        if (mScrollListEpg.getChildCount() > 0) {
            int start = mScrollListEpg.getFirstAttachedPosition();
            int end = mScrollListEpg.getLastAttachedPosition();
            for (int i = start; i <= end; i++) {
                BlocksView.ViewHolder holder = mScrollListEpg.getViewHolderByPosition(i);
                if (holder != null) {
                    if (epgAdapter != null) {
                        epgAdapter.unbindViewHolder((ItemViewHolder) holder);
                    }
                }
            }
        }
    }

    @Override
    public void updateUI(List<CardTab> tabs) {
        this.tabs = tabs;
        lastTab = -1;
        tabAdapter.setTabs(tabs);
        mScrollListTab.getLayoutManager().setLayouts(tabAdapter.getBlockLayouts());
        tabAdapter.notifyDataSetChanged();
        List<ChildStandardItem> epg = ItemInfoBuildTool.buildStandardItems(this.tabs.get(0).epg, getItemStyle(), BuildConstants.PageType.HOME,
                BuildConstants.CardDataType.CARD_TYPE_TAB_CARD_RANK.getValue(), BuildConstants.DataInterfaceType.RESOURCE);
        epgAdapter.setItems(epg);
        mScrollListEpg.getLayoutManager().setLayouts(epgAdapter.getBlockLayouts());
        mScrollListEpg.scrollToTop();
        epgAdapter.notifyDataSetChanged();
    }

}
