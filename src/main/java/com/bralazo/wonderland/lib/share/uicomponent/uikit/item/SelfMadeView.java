/*
 * Shows a horizontally scrolling row of program items built from a full EPG list. The presenter's
 * bindData leads to setAllData, which stores the list and rebuilds the grid with a fixed item size
 * and style. Clicking an item passes its tag to the player SDK and jumps to its data. onUnbind
 * releases the holders still attached. The single-item updateUI from the view interface does
 * nothing.
 */
package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.albumlist.widget.HorizontalGridView;
import com.norlelor.video.lib.share.uikit2.buildtools.BuildConstants;
import com.norlelor.video.lib.share.uikit2.buildtools.BuildUtil;
import com.norlelor.video.lib.share.uikit2.buildtools.ItemInfoBuildTool;
import com.norlelor.video.lib.share.uikit2.item.ChildStandardItem;
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.basic.modules.router.jump.JumpAction;
import com.bralazo.wonderland.lib.share.player.PlayerSdkManager;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.tagadapter.StandardItemAdapter;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.tagadapter.StandardItemHolder;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.tagadapter.ItemViewHolder;
import app.ui.FocusChangeWrapper;

import java.util.List;

public class SelfMadeView extends BaseUikitView<EpgAllDataPresenter> implements EpgAllDataView {
    protected HorizontalGridView mScrollListEpg;
    private View contentView;
    private StandardItemAdapter adapter;
    /**
     * Last list passed to setAllData.
     */
    private List<EPGData> dataList;

    public SelfMadeView(@NonNull Context context) {
        this(context, null);
    }

    public SelfMadeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelfMadeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initLayout();
    }

    private void initLayout() {
        setClickable(true);
        setFocusable(true);
        // FOCUS_AFTER_DESCENDANTS offers focus to the grid first; this container takes focus only
        // when no descendant does.
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        setFocusableInTouchMode(true);

        contentView = LayoutInflater.from(getContext()).inflate(R.layout.item_self_made, this, true);
        mScrollListEpg = (HorizontalGridView) contentView.findViewById(R.id.scroll_list_epg);
        mScrollListEpg.setFocusable(true);
        mScrollListEpg.setFocusMode(1);
        adapter = new StandardItemAdapter(getContext());
        mScrollListEpg.setAdapter(adapter);
        // The wrapper gets an empty listener and 1.16f, the same value getItemStyle sets as the
        // item scale.
        FocusChangeWrapper itemFocusListener = new FocusChangeWrapper(new BlocksView.OnItemFocusChangedListener() {
            @Override
            public void onItemFocusChanged(ViewGroup parent, BlocksView.ViewHolder itemHolder, boolean hasFocus) {
            }
        },1.16f,true);
        mScrollListEpg.setOnItemFocusChangedListener(itemFocusListener);
        mScrollListEpg.setOnItemClickListener(new BlocksView.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BlocksView.ViewHolder itemHolder) {
                // Only StandardItemHolder clicks are handled. The tag is sent as pingback S2 even
                // when the holder has no data, but the jump needs data. No pingback seat is
                // attached, unlike the rank card.
                if (itemHolder instanceof StandardItemHolder) {
                    StandardItemHolder viewHolder = (StandardItemHolder) itemHolder;
                    String tag = viewHolder.tag;
                    PlayerSdkManager.getInstance().setPingbackS2(tag);
                    final EPGData data = viewHolder.epgData;
                    if (data != null) {
                        JumpAction.jumpItem(data, getContext());
                    }
                }
            }
        });
    }

    /**
     * Builds a new style on each call: width and height come from the 210dp and 325dp dimensions
     * in pixels, cast to short, with the title drawn outside the picture.
     */
    public BuildUtil.ItemStyle getItemStyle(){
        BuildUtil.ItemStyle itemStyle = new BuildUtil.ItemStyle();
        itemStyle.w = (short) ResourceHelper.getDimenPixelSize(R.dimen.dimen_210dp);
        itemStyle.h = (short) ResourceHelper.getDimenPixelSize(R.dimen.dimen_325dp);
        itemStyle.style = "item_title_out";
        itemStyle.scale=1.16f;
        return itemStyle;
    }

    @Override
    public void setAllData(List<EPGData> data) {
        this.dataList=data;
        updateUI(dataList);
    }

    private void updateUI(List<EPGData> dataList) {
        // A null or empty list returns early and leaves the previous items on screen.
        if(dataList==null||dataList.size()==0){
            return;
        }
        // Items use the rank tab card data type. getBlockLayouts is read after setItems, so the
        // layout manager gets the new items' layouts before the scroll to the top and the redraw.
        List<ChildStandardItem> epg = ItemInfoBuildTool.buildStandardItems(dataList, getItemStyle(), BuildConstants.PageType.HOME,
                BuildConstants.CardDataType.CARD_TYPE_TAB_CARD_RANK.getValue(), BuildConstants.DataInterfaceType.RESOURCE);
        adapter.setItems(epg);
        mScrollListEpg.getLayoutManager().setLayouts(adapter.getBlockLayouts());
        mScrollListEpg.scrollToTop();
        adapter.notifyDataSetChanged();
    }

    @Override protected void setView(EpgAllDataPresenter presenter) {
        presenter.bindData(this);
    }

    @Override
    public void onUnbind(EpgAllDataPresenter presenter) {
        super.onUnbind(presenter);
        if (mScrollListEpg.getChildCount() > 0) {
            int start = mScrollListEpg.getFirstAttachedPosition();
            int end = mScrollListEpg.getLastAttachedPosition();
            for (int i = start; i <= end; i++) {
                BlocksView.ViewHolder holder = mScrollListEpg.getViewHolderByPosition(i);
                if (holder != null) {
                    if (adapter != null) {
                        adapter.unbindViewHolder((ItemViewHolder) holder);
                    }
                }
            }
        }
    }

    @Override
    public void updateUI(EPGData data) {}
}
