/*
 * Drives the grid of entries the search page shows when there is nothing to search for. bindView
 * takes the grid fragment from the data view and configures its layout, item binding and focus
 * animation. It then gives the grid the IP model as data source and sets the request key. reload
 * only scrolls the grid to the top, so bindView must run before it; destroy releases the model.
 */
package com.bralazo.wonderland.app.epg.search.presenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.lib.share.common.widget.CardFocusHelper;
import com.norlelor.video.lib.share.uikit2.buildtools.BuildConstants;
import com.norlelor.video.lib.share.uikit2.item.ChildStandardItem;
import com.bralazo.wonderland.app.epg.R;
import com.bralazo.wonderland.app.epg.view.BaseView;
import com.bralazo.wonderland.app.epg.common.ItemBinder;
import com.bralazo.wonderland.app.epg.common.j.DefaultItemClickListener;
import com.bralazo.wonderland.app.epg.common.k.EpgViewHolder;
import com.bralazo.wonderland.app.epg.common.request.DataLoader;
import com.bralazo.wonderland.app.epg.common.view.GridFragment;
import com.bralazo.wonderland.app.epg.common.view.GridFragmentParameters;
import com.bralazo.wonderland.app.epg.common.view.GridFragmentParametersFactory;
import com.bralazo.wonderland.app.epg.presenter.Presenter;
import com.bralazo.wonderland.app.epg.search.contract.SearchDataView;
import com.bralazo.wonderland.app.epg.search.model2.SearchIpModel;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.basic.model.http.ResData;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;

public class SearchIpPresenter implements Presenter {
    private GridFragment<String> gridView;
    /**
     * Loader with String request keys and ResData results, handed to the grid in bindView.
     */
    private DataLoader<String, ResData> model = new SearchIpModel();
    private SearchDataView view;

    public void reload() {
        this.gridView.scrollToTop();
    }

    public void bindView(SearchDataView searchDataView) {
        this.view = searchDataView;
        // The view's fragment is cast to a raw GridFragment, so any other fragment type throws
        // ClassCastException here.
        this.gridView = (GridFragment) this.view.getFragment();
        final GridFragmentParameters parameters = GridFragmentParametersFactory.createParameters(3);
        parameters.paddingTop = 0;
        parameters.paddingBottom = 50;
        // Room left of the first column for the focused card's zoom and frame.
        parameters.paddingLeft = ResourceHelper.getDimenPixelSize(R.dimen.dimen_16dp);
        // Five lines of cards with a spacing of 20 between them; the bottom padding of 50 leaves
        // space under the last row.
        parameters.lineCount = 5;
        parameters.horizontalSpacing = 20;
        // The directions are OR-ed into one mask of View focus constants; left is not included.
        parameters.focusForbidden = View.FOCUS_UP | View.FOCUS_RIGHT | View.FOCUS_DOWN;
        parameters.hasTitle = true;
        parameters.focusViewType = 4;
        parameters.fixedTitle = ResourceHelper.getString(R.string.epg_search_ip);
        parameters.pageType = BuildConstants.PageType.IP_LIST;
        parameters.itemClickAction = new DefaultItemClickListener("3");
        parameters.itemViewHolderInterface = new ItemBinder() {

            @Override
            public boolean bindItem(EpgViewHolder holder, int position, EPGData data, ChildStandardItem item, Bundle bundle) {
                // Only the first position is changed: it is hidden when the bundle is missing or
                // its total is 0 and shown otherwise. For example, a total of 12 makes it visible.
                if (position == 0) {
                    boolean hidden;
                    if (bundle != null && bundle.getInt("total") != 0) {
                        hidden = false;
                    } else {
                        hidden = true;
                    }
                    holder.itemView.setVisibility(hidden ? View.GONE : View.VISIBLE);
                }
                return false;
            }

            @Override
            @Nullable
            public EpgViewHolder createItemHolder(ViewGroup parent, int viewType) {
                // View type 1 gets the inflated empty view with the no-result message; any other
                // type returns null.
                if (viewType == 1) {
                    View emptyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.epg_search_ip_empty_view, parent, false);
                    ((TextView) emptyView.findViewById(R.id.epg_history_empty_message_text_view)).setText(ResourceHelper.getString(R.string.epg_search_hint_no_result));
                    return new EpgViewHolder(emptyView);
                }
                return null;
            }
        };
        // The grid frames no card of version 4; the page frames the focused role card as it
        // frames its result cards.
        parameters.onItemFocusChangedListener = new BlocksView.OnItemFocusChangedListener() {
            @Override
            public void onItemFocusChanged(ViewGroup parent, BlocksView.ViewHolder holder, boolean hasFocus) {
                // Gaining focus animates from 1.0 up to the item style's scale, and losing focus
                // goes from that scale back to 1.0. With a scale of 1.1 the card grows by 10% on
                // focus.
                float scale = parameters.itemStyle.scale;
                holder.itemView.setTag(com.bralazo.wonderland.lib.share.R.id.focus_start_scale, hasFocus ? 1.0f : scale);
                holder.itemView.setTag(com.bralazo.wonderland.lib.share.R.id.focus_end_scale, hasFocus ? scale : 1.0f);
                // The scale tags are set first so they are in place when the helper is triggered.
                CardFocusHelper.triggerFoucs(holder.itemView, hasFocus);
            }
        };
        // Parameters and data source are both set before the request key.
        this.gridView.setParameters(parameters);
        this.gridView.setDataSource(this.model);
        this.gridView.setRequestBean("");
    }

    @Override
    public void destroy() {
        // Only the model is released here; the grid fragment is left as it is.
        this.model.destroy();
    }

    @Override
    public void attachView(BaseView baseView) {
        bindView((SearchDataView) baseView);
    }

    @Override
    public SearchDataView getView() {
        return this.view;
    }
}
