/*
 * Shows search results in a vertical grid and reports clicks on them. The presenter pushes lists
 * through showGuessResult and showSearchData; both first stamp each EPGData with a Pingback
 * through attachPingbacks, then hand the list to the adapter. A click records the holder's label
 * as the player pingback S2 value, opens the item through JumpAction and saves the item title to
 * the search history. The grid and adapter are created only in initGridView from onCreateView, so
 * the show methods need the view to exist first.
 */
package com.bralazo.wonderland.app.epg.search.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.albumlist.widget.LayoutManager;
import com.norlelor.video.albumlist.widget.VerticalGridView;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;
import com.norlelor.video.lib.share.uikit2.view.StandardItemView;
import com.bralazo.wonderland.app.epg.R;
import com.bralazo.wonderland.app.epg.common.k.StandardItemViewHolder;
import com.bralazo.wonderland.app.epg.search.adapter.SearchResultAdapter;
import com.bralazo.wonderland.app.epg.search.contract.SearchGuessView;
import com.bralazo.wonderland.app.epg.search.contract.SearchResultListView;
import com.bralazo.wonderland.app.epg.search.model2.SearchHistoryModel;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.basic.model.http.Pingback;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelPingback;
import com.bralazo.wonderland.lib.share.basic.modules.router.jump.JumpAction;
import com.bralazo.wonderland.lib.share.player.PlayerSdkManager;

import java.util.List;

public class SearchResultFragment extends Fragment implements SearchResultListView {
   /**
    * Block name placed in every Pingback built by createPingback, and sent as the block pingback
    * by showSearchData.
    */
   private String pingbackBlock = "qygkids_filter_result";
    // list result
    private VerticalGridView gridView;
    private SearchResultAdapter resultAdapter;

    /**
     * Only StandardItemViewHolder rows are handled; a click on any other holder does nothing. The
     * S2 value is set before the jump starts, and history is saved after it.
     */
    private BlocksView.OnItemClickListener itemClickListener = new BlocksView.OnItemClickListener() {
        @Override
        public void onItemClick(ViewGroup parent, BlocksView.ViewHolder holder) {
            if (holder instanceof StandardItemViewHolder) {
                StandardItemViewHolder viewHolder = (StandardItemViewHolder) holder;
                String pageKey = viewHolder.label;
                PlayerSdkManager.getInstance().setPingbackS2(pageKey);

                if (viewHolder.data != null) {
                    JumpAction.jumpItem(viewHolder.data, getContext());
                }

                StandardItemView itemView = viewHolder.standardView;
                ItemInfoModel infoModel = null;
                if (itemView != null) {
                    infoModel = itemView.getItemInfoModel();
                }
                if (infoModel != null) {
                    // save the clicked title to the search history
                    String keyword = infoModel.getCuteShowValue("ID_TITLE", "text");
                    if (!StringUtils2.isEmpty(keyword)) {
                        SearchHistoryModel.getInstance().addHistory(keyword);
                    }
                }
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.epg_search_fragment_result, container, false);
        // separate init view
        initGridView(view);

        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils2.debug("SearchResultFragment", "onStart: ");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils2.debug("SearchResultFragment", "onStop: ");
    }

    @Override
    public void showGuessResult(List<EPGData> datas) {
        attachPingbacks(datas);
        resultAdapter.setSearchData(datas);
        gridView.scrollToTop();
    }

    @Override
    public void bindGuessView(SearchGuessView guessView) {

    }

    /**
     * 搜索结果Tab
     */
    @Override
    public Fragment getFragment() {
        return this;
    }

    /**
     * The adapter is built only after the grid is found, because its constructor takes the grid.
     */
    private void initGridView(View view) {
        gridView = view.findViewById(R.id.epg_search_result_grid_view);
        gridView.setFocusMode(0);
        gridView.setFocusPlace(LayoutManager.FocusPlace.FOCUS_CENTER);
        gridView.setFocusLoop(View.FOCUS_UP | View.FOCUS_RIGHT | View.FOCUS_DOWN);
        gridView.setFocusLeaveForbidden(227);
        gridView.setOnItemFocusChangedListener(new SearchResultAdapter.FocusChangeListener(null, 1.08F));
        gridView.setOnItemClickListener(itemClickListener);

        resultAdapter = new SearchResultAdapter(getContext(), gridView);
        gridView.setAdapter(resultAdapter);
    }

    /**
     * 拼接pingback参数
     *
     */
    public void attachPingbacks(List<EPGData> datas) {
        if (com.bralazo.wonderland.lib.framework.core.utils.CollectionUtils.isListEmpty(datas)) {
            return;
        }

        int size = datas.size();
        for (int i = 0; i < size; i++) {
            EPGData data = datas.get(i);
            data.pingback = createPingback(i);
        }
    }

    // 设置pingback参数
    public Pingback createPingback(int rseat) {
        Pingback pingback = new Pingback();
        pingback.rpage = "qygkids_filter";
        pingback.block = pingbackBlock;
        pingback.rseat = String.valueOf(rseat);
        return pingback;
    }

    @Override
    public void showSearchData(List<EPGData> datas) {
        attachPingbacks(datas);
        resultAdapter.setGuessData(datas);

        if (!com.bralazo.wonderland.lib.framework.core.utils.CollectionUtils.isListEmpty(datas)) {
            BabelPingback.sendBlock("qygkids_filter", pingbackBlock);
        }
    }

}
