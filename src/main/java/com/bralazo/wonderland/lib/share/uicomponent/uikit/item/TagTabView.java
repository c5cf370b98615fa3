/*
 * Shows a row of tabs above a row of items belonging to one tab, both as horizontal grids.
 * Focusing a tab moves an indicator under it and, when that tab differs from the one already
 * shown, rebuilds the item row from the tab's epg list and sends a click pingback.
 * dispatchKeyEvent moves focus between the two rows at their edges, and clicking an item attaches
 * a pingback to its data and jumps to it. initView must run before updateUI, because updateUI uses
 * the adapters and grids that initView creates.
 */
package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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

public class TagTabView extends BaseTabView {
    private List<CardTab> cardTabs;
    /**
     * Index of the tab whose items the lower row currently holds; -1 means none, so the next tab
     * focus always rebuilds the row.
     */
    private int appliedTab = -1;
    /**
     * Index of the most recently focused tab; it is also used to build the click seat for items.
     */
    private int focusedTab = -1;
    private CardTabAdapter tabAdapter;
    private StandardItemListAdapter epgAdapter;
    protected HorizontalGridView mScrollListTab;
    protected HorizontalGridView mScrollListEpg;
    private ImageView indicatorView;

    public TagTabView(@NonNull Context context) {
        super(context);
    }
    public TagTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TagTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_tab_tag;
    }

    /**
     * A focused tab gets the focused background and icon with dark normal-weight text. An
     * unfocused tab turns bold and highlighted only while focus is inside the item row, which
     * marks the tab whose items are showing; otherwise its text is white and normal.
     */
    private void applyTabFocusStyle(View view, boolean focused) {
        ImageView background = view.findViewById(R.id.tag_bg);
        TextView titleView = view.findViewById(R.id.tag_text);
        ImageView imageView = view.findViewById(R.id.tag_icon);
        if (focused) {
            background.setBackgroundResource(R.drawable.tag_card_tab_bg_focused);
            imageView.setBackgroundResource(R.drawable.tag_tab_left_top_icon_focused);

            titleView.setTextColor(Color.parseColor("#444444"));
            titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            imageView.setBackgroundResource(R.drawable.tag_tab_left_top_icon_unfocused);
            background.setBackgroundResource(R.drawable.tag_card_tab_bg_unfocused);
            // mScrollListEpg is assigned in initView after the tab listener is set, and this
            // method only runs from focus callbacks that come later.
            if(mScrollListEpg.hasFocus()){
                titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                titleView.setTextColor(Color.parseColor("#01E06B"));
            }else{
                titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                titleView.setTextColor(Color.parseColor("#FFFFFF"));
            }

        }
    }
    @Override
    public void initView() {
        indicatorView = mRootView.findViewById(R.id.tag_indicator);
        mScrollListTab = mRootView.findViewById(R.id.scroll_list_tab);
        mScrollListTab.setFocusable(true);
        mScrollListTab.setFocusMode(1);
        // Right on the last tab is caught in dispatchKeyEvent before the list sees it, so that key
        // moves focus down to the items.
        mScrollListTab.setFocusLoop(View.FOCUS_LEFT | View.FOCUS_RIGHT);
        tabAdapter = new CardTabAdapter(getContext());
        mScrollListTab.setAdapter(tabAdapter);
        // The listener is wrapped in FocusScaleListener with factor 1.1f, so the scaling happens
        // on top of the styling and item refresh below.
        mScrollListTab.setOnItemFocusChangedListener(new BaseTabView.FocusScaleListener(new BlocksView.OnItemFocusChangedListener() {
            @Override
            public void onItemFocusChanged(ViewGroup parent, BlocksView.ViewHolder itemViewHolder, boolean hasFocus) {
                applyTabFocusStyle(itemViewHolder.itemView, hasFocus);
                if (hasFocus) {
                    focusedTab = ((ItemViewHolder) itemViewHolder).position;
                    int[] outLocation = new int[2];
                    itemViewHolder.itemView.getLocationInWindow(outLocation);
                    // Centres the indicator under the tab: a tab at x=300 with width 200 and an
                    // indicator 40 wide gives 300 + 100 - 20 = 380.
                    int targetTranslateX = outLocation[0] + itemViewHolder.itemView.getWidth() / 2 - indicatorView.getWidth() / 2;
                    indicatorView.setVisibility(VISIBLE);
                    indicatorView.setTranslationX(targetTranslateX);

                    //refresh EPG data only when the focused tab changed
                    if (appliedTab != focusedTab) {
                        // refresh EPG data
                        List<ChildStandardItem> items = ItemInfoBuildTool.buildStandardItems(cardTabs.get(focusedTab).epg,
                                getItemStyle(), BuildConstants.PageType.HOME,
                                BuildConstants.CardDataType.CARD_TYPE_TAB_CARD.getValue(),
                                BuildConstants.DataInterfaceType.RESOURCE);
                        // The order matters: set the items, hand their block layouts to the layout
                        // manager, reset the scroll, then notify. This is the same sequence
                        // updateUI uses.
                        epgAdapter.setItems(items);
                        mScrollListEpg.getLayoutManager().setLayouts(epgAdapter.getBlockLayouts());
                        // return to the first position
                        mScrollListEpg.scrollToTop();
                        epgAdapter.notifyDataSetChanged();

                        // The seat is the tab index, for example "label2" for the third tab.
                        BabelPingback.sendClick(pingback.rpage, pingback.block, "label" + focusedTab);
                    }
                    // This runs on every focus gain, so returning to tab 2 from the item row with
                    // the left key finds appliedTab already 2 and skips the rebuild and the
                    // pingback.
                    appliedTab = focusedTab;
                }
            }
        }, 1.1f, true));

        mScrollListEpg = mRootView.findViewById(R.id.scroll_list_epg);
        mScrollListEpg.setFocusable(true);
        mScrollListEpg.setFocusMode(1);
        epgAdapter = new StandardItemListAdapter(getContext());
        mScrollListEpg.setAdapter(epgAdapter);
        mScrollListEpg.setOnItemClickListener(new BlocksView.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BlocksView.ViewHolder itemViewHolder) {
                // Only StandardItemHolder clicks are handled; other holders are ignored.
                if(itemViewHolder instanceof  StandardItemHolder) {
                    String s2 = ((StandardItemHolder) itemViewHolder).tag;
                    // The holder's tag is passed to the player SDK before any jump, even when the
                    // holder has no epgData.
                    PlayerSdkManager.getInstance().setPingbackS2(s2);

                    int position = ((StandardItemHolder) itemViewHolder).position;
                    // focusedTab equals the tab whose items are shown, so the third item of tab 1
                    // gives "label1_2" (positions count from 0).
                    String rseat = "label" + focusedTab + "_" + position;
                    if (((StandardItemHolder) itemViewHolder).epgData != null) {
                        Pingback pbBlock = new Pingback();
                        pbBlock.rpage = pingback.rpage;
                        pbBlock.block = pingback.block;
                        pbBlock.rseat = rseat;

                        ((StandardItemHolder) itemViewHolder).epgData.pingback = pbBlock;
                        JumpAction.jumpItem(((StandardItemHolder) itemViewHolder).epgData, TagTabView.this.getContext());
                    }
                }
            }
        });

        // The callback is empty; the wrapper exists only to scale focused items by 1.16f.
        mScrollListEpg.setOnItemFocusChangedListener(new BaseTabView.FocusScaleListener(new BlocksView.OnItemFocusChangedListener() {
            @Override
            public void onItemFocusChanged(ViewGroup parent, BlocksView.ViewHolder itemViewHolder, boolean hasFocus) {
            }
        }, 1.16f, true));
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are redirected; key-up events and every other key fall through to
        // the default dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Right on the last tab moves focus down into the item row instead of letting the tab
            // row handle it.
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT &&
                    mScrollListTab.hasFocus() &&
                    mScrollListTab.getFocusPosition() == tabAdapter.getCount() - 1) {
                mScrollListEpg.requestFocus();
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT &&
                    mScrollListEpg.hasFocus() &&
                    mScrollListEpg.getFocusPosition() == 0) {
                // Left on the first item returns focus to the tab row.
                mScrollListTab.requestFocus();
                return true;
            } else if ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && mScrollListTab.hasFocus()){
                // Centre or Enter on any tab jumps straight to the first item; returning true
                // consumes the key.
                mScrollListEpg.setFocusPosition(0);
                mScrollListEpg.requestFocus();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void updateUI(final List<CardTab> cardTabs) {
        this.cardTabs = cardTabs;
        // Resetting appliedTab means focusing tab 0 later rebuilds its items once more and sends
        // its pingback, even though they are already shown below.
        appliedTab = -1;
        tabAdapter.setTabType(2);
        tabAdapter.setTabs(cardTabs);
        mScrollListTab.getLayoutManager().setLayouts(tabAdapter.getBlockLayouts());
        tabAdapter.notifyDataSetChanged();

        //default showing the first tab's epg
        List<ChildStandardItem> items = ItemInfoBuildTool.buildStandardItems(this.cardTabs.get(0).epg,
                getItemStyle(), BuildConstants.PageType.HOME,
                BuildConstants.CardDataType.CARD_TYPE_TAB_CARD.getValue(),
                BuildConstants.DataInterfaceType.RESOURCE);
        epgAdapter.setItems(items);
        mScrollListEpg.getLayoutManager().setLayouts(epgAdapter.getBlockLayouts());
        // return to the first position
        mScrollListEpg.scrollToTop();
        epgAdapter.notifyDataSetChanged();
    }
    @Override
    public void onUnbind(CardTabPresenter presenter) {
        super.onUnbind(presenter);
        // Each attached item holder, from the first to the last attached position, is unbound
        // through the adapter; positions with no holder are skipped. Every holder is cast to
        // ItemViewHolder.
        if(mScrollListEpg.getChildCount() > 0) {
            int first = mScrollListEpg.getFirstAttachedPosition();
            int last = mScrollListEpg.getLastAttachedPosition();

            for(int i=first; i<=last;i++){
                BlocksView.ViewHolder viewHolder = mScrollListEpg.getViewHolderByPosition(i);
                if(viewHolder != null)
                    if(epgAdapter != null)
                        epgAdapter.unbindViewHolder((ItemViewHolder) viewHolder);
            }
        }

    }
}
