/*
 * A two-row card: a horizontal grid of tabs above a horizontal grid of items built from the
 * focused tab's epg list. Focusing a tab moves an indicator image under it. When that tab differs
 * from the one last shown, it also rebuilds the lower row and sends a click pingback named after
 * the tab's one-based index. Clicking a lower item attaches a pingback carrying the tab and item
 * positions and passes the item to JumpAction. dispatchKeyEvent lets focus pass between the rows
 * at their ends and on the center key, updateUI fills both rows, and the pingback comes from
 * onBind in the base class.
 */
package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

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

public class AlbumTabView extends BaseTabView {
    protected HorizontalGridView mScrollListTab;
    protected HorizontalGridView mScrollListEpg;
    private CardTabAdapter tabAdapter;
    private StandardItemListAdapter epgAdapter;
    private ImageView tagIndicator;
    private List<CardTab> tabs;
    /**
     * Index of the tab whose items currently fill the lower row; -1 means none is recorded, which
     * forces the next tab focus to rebuild that row.
     */
    private int currentTabIndex = -1;
    /**
     * Position of the tab that last gained focus; also used for the season part of the pingback
     * when a lower item is clicked.
     */
    private int focusedTabIndex = -1;

    public AlbumTabView(@NonNull Context context) {
        this(context, null);
    }

    public AlbumTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlbumTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && mScrollListTab.hasFocus() && mScrollListTab.getFocusPosition() == tabAdapter.getCount() - 1) {
                mScrollListEpg.requestFocus();
                return true;
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && mScrollListEpg.hasFocus() && mScrollListEpg.getFocusPosition() == 0) {
                mScrollListTab.requestFocus();
                return true;
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                if (mScrollListTab.hasFocus()) { //按下确认键,焦点在tab,移动到epg,并选中第一个
                    mScrollListEpg.setFocusPosition(0);
                    mScrollListEpg.requestFocus();
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_tab_album;
    }

    @Override
    public void initView() {
        tagIndicator = (ImageView) mRootView.findViewById(R.id.tag_indicator);
        mScrollListTab = (HorizontalGridView) mRootView.findViewById(R.id.scroll_list_tab);
        mScrollListTab.setFocusable(true);
        mScrollListTab.setFocusMode(1);
        mScrollListTab.setFocusLoop(83);
        tabAdapter = new CardTabAdapter(getContext());
        mScrollListTab.setAdapter(tabAdapter);
        mScrollListTab.setOnScrollListener(new BlocksView.OnScrollListener() {
            @Override
            public void onScroll(ViewGroup parent, int scrollDelta) {
                super.onScroll(parent, scrollDelta);
                // getX includes the current translation, so subtracting the scroll delta moves the
                // indicator along with the tabs; for example, at x 180 a scroll of 30 moves it to
                // 150.
                tagIndicator.setTranslationX(tagIndicator.getX() - scrollDelta);
            }

            @Override
            public void onScrollStart(ViewGroup parent) {
                super.onScrollStart(parent);
            }

            @Override
            public void onScrollStop(ViewGroup parent) {
                super.onScrollStop(parent);
            }

            @Override
            public void recomputeScrollPlace(ViewGroup parent, BlocksView.ViewHolder child) {
                super.recomputeScrollPlace(parent, child);
            }
        });
        mScrollListTab.setOnItemFocusChangedListener(new FocusScaleListener(new BlocksView.OnItemFocusChangedListener() {
            @Override
            public void onItemFocusChanged(ViewGroup parent, BlocksView.ViewHolder child, boolean hasFocus) {
                if (hasFocus) {
                    // The cast assumes the tab adapter produces ItemViewHolder instances.
                    focusedTabIndex = ((ItemViewHolder) child).position;
                    int[] location = new int[2];
                    child.itemView.getLocationInWindow(location);
                    // Centers the indicator under the tab: a tab at window x 100 with width 200
                    // and a 40-pixel indicator gives 100 + 100 - 20 = 180.
                    int leftMargin = location[0] + child.itemView.getWidth() / 2 - tagIndicator.getWidth() / 2;
                    tagIndicator.setVisibility(VISIBLE);
                    tagIndicator.setTranslationX(leftMargin);
                    // Rebuilds only on a real tab change, so returning focus to the tab already
                    // shown keeps the row and its scroll position. Example: after updateUI sets
                    // -1, the first focus on tab 0 still rebuilds and sends "season1".
                    if (currentTabIndex != focusedTabIndex) {
                        List<ChildStandardItem> items = ItemInfoBuildTool.buildStandardItems(tabs.get(focusedTabIndex).epg, getItemStyle(), BuildConstants.PageType.HOME, BuildConstants.CardDataType.CARD_TYPE_TAB_CARD_ALBUM.getValue(), BuildConstants.DataInterfaceType.RESOURCE);
                        epgAdapter.setItems(items);
                        // The layout manager gets the new block layouts before
                        // notifyDataSetChanged, and scrollToTop returns the row to its start for
                        // the new list.
                        mScrollListEpg.getLayoutManager().setLayouts(epgAdapter.getBlockLayouts());
                        mScrollListEpg.scrollToTop();
                        epgAdapter.notifyDataSetChanged();
                        // Reads rpage and block from the pingback set in onBind, so binding must
                        // happen before any tab can take focus.
                        BabelPingback.sendClick(pingback.rpage, pingback.block, "season" + (focusedTabIndex + 1));
                    }
                    currentTabIndex = focusedTabIndex;
                }
            }
        }, 1.1f, false));
        mScrollListEpg = (HorizontalGridView) mRootView.findViewById(R.id.scroll_list_epg);
        mScrollListEpg.setFocusable(true);
        mScrollListEpg.setFocusMode(1);
        epgAdapter = new StandardItemListAdapter(getContext());
        mScrollListEpg.setAdapter(epgAdapter);
        mScrollListEpg.setOnItemClickListener(new BlocksView.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BlocksView.ViewHolder child) {
                if (child instanceof StandardItemHolder) {
                    StandardItemHolder holder = (StandardItemHolder) child;
                    String tag = holder.tag;
                    PlayerSdkManager.getInstance().setPingbackS2(tag);
                    // Uses one-based tab and item numbers; the second item under the first tab
                    // gives "season1_2".
                    String rseat = "season" + (focusedTabIndex + 1) + "_" + (holder.position + 1);
                    if (holder.epgData != null) {
                        Pingback clickPingback = new Pingback();
                        clickPingback.rpage = pingback.rpage;
                        clickPingback.block = pingback.block;
                        clickPingback.rseat = rseat;
                        // The pingback is written onto the item data before JumpAction reads it;
                        // items without epgData only get the S2 tag set.
                        holder.epgData.pingback = clickPingback;
                        JumpAction.jumpItem(holder.epgData, getContext());
                    }
                }
            }
        });
        mScrollListEpg.setOnItemFocusChangedListener(new FocusScaleListener(new BlocksView.OnItemFocusChangedListener() {
            @Override
            public void onItemFocusChanged(ViewGroup parent, BlocksView.ViewHolder child, boolean hasFocus) {

            }
        }, 1.08f, true));
    }

    @Override
    public void onUnbind(CardTabPresenter object) {
        super.onUnbind(object);
        // Unbinds every holder between the first and last attached positions, skipping positions
        // with no holder; nothing runs if the row has no children.
        if (mScrollListEpg.getChildCount() > 0) {
            int start = mScrollListEpg.getFirstAttachedPosition();
            int end = mScrollListEpg.getLastAttachedPosition();
            for (int i = start; i <= end; i++) {
                BlocksView.ViewHolder holder = mScrollListEpg.getViewHolderByPosition(i);
                if (holder != null && epgAdapter != null) {
                    epgAdapter.unbindViewHolder((ItemViewHolder) holder);
                }

            }
        }
    }

    @Override
    public void updateUI(List<CardTab> tabs) {
        // The list must hold at least one tab, because the lower row is filled from tabs.get(0),
        // which throws on an empty list.
        this.tabs = tabs;
        tabAdapter.setTabType(3);
        tabAdapter.setTabs(tabs);
        mScrollListTab.getLayoutManager().setLayouts(tabAdapter.getBlockLayouts());
        tabAdapter.notifyDataSetChanged();

        //更新epg
        List<ChildStandardItem> items = ItemInfoBuildTool.buildStandardItems(this.tabs.get(0).epg, getItemStyle(), BuildConstants.PageType.HOME, BuildConstants.CardDataType.CARD_TYPE_TAB_CARD_ALBUM.getValue(), BuildConstants.DataInterfaceType.RESOURCE);
        epgAdapter.setItems(items);
        mScrollListEpg.getLayoutManager().setLayouts(epgAdapter.getBlockLayouts());
        mScrollListEpg.scrollToTop();
        epgAdapter.notifyDataSetChanged();
        // Reset after filling the row with tab 0, so the first tab focus counts as a change and
        // reloads that tab's row.
        currentTabIndex = -1;
    }
}
