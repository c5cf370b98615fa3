/*
 * Filter screen: reads EPGData from the intent, builds tag rows from it, and shows a sidebar next
 * to a GridFragment whose header holds the filter buttons. Changing the header's selection
 * rebuilds a FilterRequestBean from tagRows and reloads the grid with the header shown; a sidebar
 * entry with a non-empty string tag loads a fixed tag query with the header hidden. The adapter
 * copies the "disableHeader" bundle onto the BlocksView tag, and hasHeader reads it back to steer
 * focus placement, the selected-tags text and click positions. focusedView holds the last sidebar
 * view, which focus searches leaving the grid or header return to.
 */
package com.bralazo.wonderland.app.epg.filter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.ParamsType;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.albumlist.widget.LayoutManager;
import com.norlelor.video.lib.share.uikit2.buildtools.BuildConstants;
import com.norlelor.video.lib.share.uikit2.buildtools.BuildUtil;
import com.norlelor.video.lib.share.uikit2.item.ChildStandardItem;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;
import com.bralazo.wonderland.app.epg.QBaseActivity;
import com.bralazo.wonderland.app.epg.R;
import com.bralazo.wonderland.app.epg.common.BlocksCallback;
import com.bralazo.wonderland.app.epg.common.ItemBinder;
import com.bralazo.wonderland.app.epg.common.k.BaseBlocksAdapter;
import com.bralazo.wonderland.app.epg.common.k.EpgViewHolder;
import com.bralazo.wonderland.app.epg.common.k.SingleGridAdapter;
import com.bralazo.wonderland.app.epg.common.data.TagRow;
import com.bralazo.wonderland.app.epg.common.j.DefaultItemClickListener;
import com.bralazo.wonderland.app.epg.common.view.AdapterProvider;
import com.bralazo.wonderland.app.epg.common.view.GridFragment;
import com.bralazo.wonderland.app.epg.common.view.GridFragmentParameters;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelPingback;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelPingbackConstant;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelStatics;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;
import com.bralazo.wonderland.lib.share.fragment.SpannableHelper;

import base.android.app.core.utils.IntentUtils;

import java.util.List;

@Route(path = "/search/filter")
public class FilterActivity extends QBaseActivity implements FilterSidebar.FilterSidebarListener {
    private static final String TAG = "FilterActivity";

    /**
     * Shared by all instances and handed to the fragment on every update, so its contents must
     * stay fixed: false keeps the filter header.
     */
    private static final Bundle showHeaderArgs = new Bundle();

    static {
        showHeaderArgs.putBoolean("disableHeader", false);
    }

    /**
     * Counterpart with true, used for tag-string queries that show no header.
     */
    private static final Bundle hideHeaderArgs = new Bundle();

    static {
        hideHeaderArgs.putBoolean("disableHeader", true);
    }

    /**
     * Half of the item style height, set in initGrid; for example, an item 340 px high gives 170.
     */
    private int itemHalfHeight;
    private int tagRowHeight;
    private int tagMarginBottom;
    /**
     * Height of the header's tag area, set in initSidebar as rows × row height + bottom margin;
     * for example, 3 rows of 50 px plus 32 px gives 182.
     */
    private int tagAreaHeight = 0;

    private GridFragment<FilterRequestBean> gridFragment;
    private FilterButtonContainer filterButtonContainer;
    private TextView selectedTagsText;
    private View focusedView;

    /**
     * Current filter selection; the header container replaces it on each change, while
     * fixedTagRows feeds only the tag-string queries.
     */
    private List<TagRow> tagRows;
    private List<TagRow> fixedTagRows;

    private String pingbackPage = "qygkids_screen";

    /**
     * Item size comes from dimension resources and is narrowed to short; the 1.08 scale sets the
     * item's enlargement.
     */
    private static BuildUtil.ItemStyle createItemStyle() {
        BuildUtil.ItemStyle itemStyle = new BuildUtil.ItemStyle();
        itemStyle.w = (short) ResourceHelper.getDimenPixelSize(R.dimen.dimen_231dp);
        itemStyle.h = (short) ResourceHelper.getDimenPixelSize(R.dimen.dimen_340dp);
        itemStyle.style = "item_title_out";
        itemStyle.scale = 1.08f;
        return itemStyle;
    }

    public FilterActivity() {
        this.tagRowHeight = ResourceHelper.getDimenPixelSize(R.dimen.dimen_50dp);
        this.tagMarginBottom = ResourceHelper.getDimenPixelSize(R.dimen.dimen_32dp);
    }

    private void initData() {
        setPingbackPage(pingbackPage);
        tagRows = TagRowHelper.getTagRows(getEpgData());
        LogUtils2.infoValue(TAG, "initData: ", tagRows);
        fixedTagRows = TagRowHelper.loadTagRows();
        LogUtils2.infoValue(TAG, "initData: fixed: ", fixedTagRows);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils2.info(TAG, "onCreate: ");
        setContentView(R.layout.epg_filter_activity);
        // Order matters: initSidebar needs tagRows for the tag area height, and initGrid needs
        // both tagRows and the selectedTagsText view from initSidebar.
        initData();
        initSidebar();
        initGrid();

        FilterPingback.sendPageDisplayPingback();
    }

    private void initGrid() {
        final GridFragmentParameters parameters = new GridFragmentParameters();

        parameters.layoutId = R.layout.epg_common_grid_fragment;
        parameters.blocksViewId = R.id.epg_common_vertical_grid_view;
        parameters.focusViewId = R.id.epg_common_focus_view;
        parameters.messageViewId = R.id.epg_common_message_view;

        parameters.adapterProvider = new AdapterProvider() {
            @Override
            public BaseBlocksAdapter<? extends EpgViewHolder> createAdapter(BlocksView blocksView) {
                return new SingleGridAdapter(blocksView) {
                    @Override
                    protected void onBeforeRefresh() {
                        // Only bundles holding the key take effect; saving the bundle as the
                        // BlocksView tag is what lets hasHeader and the click listener know
                        // whether position 0 is the header.
                        if (extras != null && extras.containsKey("disableHeader")) {
                            blocksView.setTag(extras);
                            final boolean disableHeader = extras.getBoolean("disableHeader");
                            if (disableHeader) {
                                setHeaderEnabled(false);
                            } else {
                                setHeaderEnabled(true);
                            }
                        }
                    }
                };
            }
        };


        // Four items per row; updateFocusPlace also uses this as the last position of the first
        // row behind the header.
        parameters.lineCount = 4;

        parameters.itemStyle = createItemStyle();
        itemHalfHeight = parameters.itemStyle.h / 2;

        parameters.paddingTop = ResourceHelper.getDimenPixelSize(R.dimen.dimen_41dp);
        parameters.paddingLeft = ResourceHelper.getDimenPixelSize(R.dimen.dimen_60dp);
        parameters.paddingRight = ResourceHelper.getDimenPixelSize(R.dimen.dimen_60dp);
        parameters.paddingBottom = ResourceHelper.getDimenPixelSize(R.dimen.dimen_60dp);

        parameters.verticalSpacing = ResourceHelper.scaleSize(54);
        parameters.horizontalSpacing = ResourceHelper.scaleSize(54);

        parameters.focusPlace = LayoutManager.FocusPlace.FOCUS_CENTER;
        // With a header at position 0, position 1 is the first result item.
        parameters.firstFocusPosition = 1;
        parameters.requestFocusOnUpdate = true;

        // Focus may not leave the grid up, right or down; leaving in the remaining direction is
        // handled by onFocusSearch.
        parameters.focusForbidden = View.FOCUS_UP | View.FOCUS_RIGHT | View.FOCUS_DOWN;

        parameters.hasTitle = true;
        parameters.hasPaging = true;

        parameters.dataInterfaceType = BuildConstants.DataInterfaceType.RESOURCE;
        parameters.supportedMediaTypes = new BuildConstants.MediaType[]{
                BuildConstants.MediaType.EPISODE,
                BuildConstants.MediaType.ALBUM
        };

        DefaultItemClickListener clickListener = new FilterItemClickAction("filter");
        clickListener.setBabelStatics(getBabelStatics());
        parameters.itemClickAction = clickListener;
        parameters.onFocusSearchListener = new BlocksView.OnFocusSearchListener() {
            @Override
            public View onFocusSearch(ViewGroup parent, View focused, View result, int direction) {
                // For direction 2, a focus target outside the grid is replaced by the last sidebar
                // view; returning null keeps the default result.
                if (direction == 2) {
                    if (!BlocksView.containsView(parent, result)) {
                        return focusedView;
                    }
                }
                return null;
            }
        };

        parameters.onGridScrollListener = new BlocksCallback() {

            private void updateFocusPlace(BlocksView bv, int position, boolean hasHeader) {
                // Fixes the focus line only for the header and the first row of results. For
                // example, with paddingTop 41, a tag area of 182 and a half item height of 170,
                // the header centers at 41 + 91 = 132 and first-row items at 41 + 182 + 170 = 393;
                // later rows use the centered place.
                if (hasHeader && position <= parameters.lineCount) {
                    if (position == 0) {
                        int mid = parameters.paddingTop + tagAreaHeight / 2;
                        bv.setFocusPlace(mid, mid);
                    } else {
                        int mid = parameters.paddingTop + tagAreaHeight + itemHalfHeight;
                        bv.setFocusPlace(mid, mid);
                    }
                } else {
                    bv.setFocusPlace(LayoutManager.FocusPlace.FOCUS_CENTER);
                }
            }

            private void updateHeaderVisibility(int position, final boolean hasHeader) {
                // With a header, positions 1 to 4 are the first row, so the selected-tags text
                // appears once binding reaches position 5 or later and the header has scrolled out
                // of view.
                selectedTagsText.setVisibility(hasHeader && position >= 5 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onDataReady() {

            }

            @Override
            public void onRangeChanged(int start, int end) {

            }

            @Override
            public void onBindHolder(ViewGroup bv, BlocksView.ViewHolder holder) {
                // Recomputed on every bind because the header may be switched on or off between
                // loads.
                final int position = holder.getLayoutPosition();
                final boolean hasHeader = hasHeader((BlocksView) bv);

                updateFocusPlace((BlocksView) bv, position, hasHeader);
                updateHeaderVisibility(position, hasHeader);
            }
        };
        parameters.itemViewHolderInterface = new ItemBinder() {

            @Override
            public boolean bindItem(EpgViewHolder holder, int position, EPGData epgData, ChildStandardItem item, Bundle extra) {
                if (position == 0) {
                    LogUtils2.debug(TAG, "onBindView: header");
                }

                // Returning false for all positions, including the header at 0, where it only
                // logs.
                return false;
            }

            @Nullable
            @Override
            public EpgViewHolder createItemHolder(ViewGroup parent, int viewType) {
                // View type 0 builds the filter header, 1 the empty-result view; any other type
                // returns null.
                if (viewType == 0) { // header
                    View header = LayoutInflater.from(FilterActivity.this).inflate(R.layout.epg_filter_header_view, parent, false);
                    FilterButtonContainer container = (FilterButtonContainer) header.findViewById(R.id.epg_filter_button_container);
                    container.setOnFocusSearchListener(new BlocksView.OnFocusSearchListener() {
                        @Override
                        public View onFocusSearch(ViewGroup parent, View focused, View result, int direction) {
                            // In the header, direction 8 toward a view outside it sends focus back
                            // to the last sidebar view.
                            if (direction == 8) {
                                if (!BlocksView.containsView(parent, result)) {
                                    return focusedView;
                                }
                            }
                            return null;
                        }
                    });
                    container.setTagRows(tagRows);
                    container.setBabelStatics(getBabelStatics());
                    container.setRowHeight(tagRowHeight);
                    container.setMarginBottom(tagMarginBottom);
                    container.setOnSelectedItemChangedListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Takes the container's updated rows as the new selection before
                            // reloading, so requestByFilterTags reads the latest choice.
                            tagRows = container.getTagRows();
                            requestByFilterTags();
                        }
                    });


                    LogUtils2.debug(TAG, "onCreateViewHolder: set mFilterButtonContainer");
                    // Keeps the most recently created header container.
                    filterButtonContainer = container;
                    return new EpgViewHolder(header);
                } else if (viewType == 1) { // empty view
                    View empty = LayoutInflater.from(FilterActivity.this).inflate(R.layout.epg_filter_empty_view, parent, false);
                    return new EpgViewHolder(empty);
                } else {
                    return null;
                }
            }
        };

        // A fragment already registered under "grid" is reused and given a new data source,
        // request, parameters and header bundle; otherwise a new one is added.
        gridFragment = (GridFragment<FilterRequestBean>) this.getSupportFragmentManager().findFragmentByTag("grid");
        final FilterRequestBean requestBean = FilterRequestBean.fromTagRows(tagRows);
        updateSelectedTagsText(tagRows);

        LogUtils2.infoValue(TAG, "initGrid: FilterRequestBean created: ", requestBean);
        if (gridFragment == null) {
            gridFragment = GridFragment.newInstanceWithBundle(new FilterModel(), requestBean, parameters, showHeaderArgs);
            this.getSupportFragmentManager().beginTransaction()
                    .add(R.id.epg_filter_video_list_container, gridFragment, "grid")
                    .commit();
        } else {
            gridFragment.setDataSource(new FilterModel());
            gridFragment.setRequestBean(requestBean);
            gridFragment.setParameters(parameters);
            gridFragment.setBundle(showHeaderArgs);
        }
        gridFragment.setBabelStatics(getBabelStatics());
    }

    @ParamsType(Object = "epgdata")
    private EPGData getEpgData() {
        return IntentUtils.getExtra(getIntent(), "epgdata", EPGData.class);
    }

    private void initSidebar() {
        selectedTagsText = (TextView) findViewById(R.id.epg_filter_selected_tags_text);
        selectedTagsText.setVisibility(View.GONE);

        FilterSidebar sidebar = (FilterSidebar) findViewById(R.id.epg_filter_side_bar);
        sidebar.setRpage(pingbackPage);
        sidebar.setFilterSidebarListener(this);

        // Depends on tagRows from initData, so initData must run first.
        tagAreaHeight = tagRows.size() * tagRowHeight + tagMarginBottom;
    }

    private void requestByFilterTags() {
        final FilterRequestBean requestBean = FilterRequestBean.fromTagRows(tagRows);
        updateSelectedTagsText(tagRows);

        final GridFragmentParameters parameters = gridFragment.getParameters();
        // The fragment's own parameters object is changed in place: updates no longer request
        // focus, and focus starts at position 0.
        parameters.requestFocusOnUpdate = false;
        parameters.firstFocusPosition = 0;

        LogUtils2.infoValue(TAG, "requestByFilterTags: ", requestBean);

        final BabelStatics babelStatics = getBabelStatics();
        // Results of a combined filter are reported under their own page name.
        babelStatics.setPageName("qygkids_screen_combinedquery");
        gridFragment.setBabelStatics(babelStatics);
        gridFragment.updateDataWithOptions(requestBean, parameters, showHeaderArgs);
    }

    private void requestByTagString(String s) {
        // Tag-string queries use the fixed tag rows, not the user's current selection, and hide
        // the header.
        final FilterRequestBean requestBean = FilterRequestBean.create(s, TagRowHelper.copyRows(fixedTagRows));

        final GridFragmentParameters parameters = gridFragment.getParameters();
        parameters.requestFocusOnUpdate = false;
        parameters.firstFocusPosition = 0;

        LogUtils2.debugValue(TAG, "requestByTagInitializationString: ", requestBean);

        final BabelStatics babelStatics = getBabelStatics();
        babelStatics.setPageName(BabelPingbackConstant.getFilterTag(s));
        gridFragment.setBabelStatics(babelStatics);
        gridFragment.updateDataWithOptions(requestBean, parameters, hideHeaderArgs);
    }

    @Override
    public void onSelectedItemChanged(View view) {
        // A null view or a tag that is not a non-empty string falls back to the combined filter
        // query.
        final Object tag = view != null ? view.getTag() : null;
        LogUtils2.debugValue(TAG, "onSelectedItemChanged: ", tag);
        if (tag instanceof String && !((String) tag).isEmpty()) {
            requestByTagString((String) tag);
        } else {
            requestByFilterTags();
        }

        // Recorded after the request so both focus-search listeners can return here.
        focusedView = view;
    }


    @Override
    public void onItemClicked(View view) {
        LogUtils2.debugValue(TAG, "onItemClicked: ", view);
        final GridFragmentParameters parameters = gridFragment.getParameters();

        final Object tag = view != null ? view.getTag() : null;
        LogUtils2.debugValue(TAG, "onSelectedItemChanged: ", tag);

        // Both cases reset the page state; only the combined-filter case also resets the first
        // focus position to 0.
        if (tag instanceof String && !((String) tag).isEmpty()) {
            gridFragment.setPageState(0, true);
        } else {
            parameters.firstFocusPosition = 0;
            gridFragment.setParameters(parameters);
            gridFragment.setPageState(0, true);
        }
        LogUtils2.debug(TAG, "onItemClicked: done");
    }

    private static boolean hasHeader(BlocksView blocksView) {
        final Object tag = blocksView.getTag();
        Bundle bundle = null;
        if (tag instanceof Bundle) {
            bundle = (Bundle) tag;
        }
        // No Bundle tag, or a Bundle without the key, counts as having a header.
        return bundle == null || !bundle.getBoolean("disableHeader", false);
    }

    private void updateSelectedTagsText(List<TagRow> rows) {
        // Builds "筛选：" in one ARGB color followed by the selected tag names joined with "/" in
        // another.
        final String s = TagRowHelper.joinSelectedNames(rows, "/");
        final SpannableHelper spannableHelper = new SpannableHelper();
        spannableHelper.appendColored("筛选：", 0xFFF8F8F8);
        spannableHelper.appendColored(s, 0xFF24D825);
        selectedTagsText.setText(spannableHelper.build());

    }

    private static class FilterItemClickAction extends DefaultItemClickListener {

        public FilterItemClickAction(String block) {
            super(block);
        }

        @Override
        public void onItemClick(Context context, ItemInfoModel model, EPGData data, BlocksView.ViewHolder holder) {
            // Position becomes a 1-based item number: with a header, layout 3 stays 3; without
            // one, layout 3 becomes 4. The click pingback then sends the 0-based index and the
            // filter pingback the 1-based number.
            int position = holder.getLayoutPosition();
            position++;
            if (hasHeader((BlocksView) holder.itemView.getParent())) {
                position--;
            }
            // Set through setBabelStatics in initGrid; when it is null, only the filter pingback
            // is sent.
            if (babelStatics != null) {
                BabelPingback.sendClick(babelStatics.getEventType(), babelStatics.getPageName(),
                        String.valueOf(position - 1));
            }

            super.onItemClick(context, model, data, holder);
            FilterPingback.sendClickPingback("result", String.valueOf(position));
        }
    }
}
