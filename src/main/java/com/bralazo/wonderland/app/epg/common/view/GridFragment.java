/*
 * A fragment that shows pages of EPGData in a BlocksView grid. A presenter fetches the pages
 * through a DataLoader, and a BaseGridViewWrapper, built from GridFragmentParameters, lays them
 * out. Callers set the data source, request bean, parameters and bundle before the view exists.
 * onViewCreated then builds the grid and starts the first load only if a request bean is already
 * set; otherwise the first updateData* call does both. The presenter answers through the GridView
 * callbacks showData, setHasMore and showError. When paging is on, each onDataReady from the grid
 * asks the presenter for the next page.
 */
package com.bralazo.wonderland.app.epg.common.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.lib.share.common.widget.ProgressBarGlobal;
import com.norlelor.video.lib.share.uikit2.buildtools.BuildConstants;
import com.norlelor.video.lib.share.uikit2.buildtools.BuildUtil;
import com.norlelor.video.lib.share.uikit2.item.ChildStandardItem;
import com.norlelor.video.lib.share.uikit2.view.FocusView;
import com.bralazo.wonderland.app.epg.QBaseActivity;
import com.bralazo.wonderland.app.epg.R;
import com.bralazo.wonderland.app.epg.common.BaseGridViewWrapper;
import com.bralazo.wonderland.app.epg.common.BlocksCallback;
import com.bralazo.wonderland.app.epg.common.CategoryActivity;
import com.bralazo.wonderland.app.epg.common.ItemBinder;
import com.bralazo.wonderland.app.epg.common.SingleListActivity;
import com.bralazo.wonderland.app.epg.common.k.EpgViewHolder;
import com.bralazo.wonderland.app.epg.common.contract.GridPresenterContract;
import com.bralazo.wonderland.app.epg.common.contract.GridView;
import com.bralazo.wonderland.app.epg.common.presenter.GridPresenter;
import com.bralazo.wonderland.app.epg.common.request.DataLoader;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.framework.core.utils.NetworkUtils;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.basic.model.http.Pingback;
import com.bralazo.wonderland.lib.share.basic.model.http.ResData;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelPingback;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelStatics;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * (1) data source
 * (2) grid view wrapper
 */
public class GridFragment<RequestBean> extends Fragment implements GridView {
    /**
     * Created per instance in the constructor, attached to this view in onCreateView and destroyed
     * in onDestroy; the data model reaches it through setDataSource.
     */
    private GridPresenterContract<RequestBean> presenter;
    /**
     * Read by onCreateView and initViews, so it must be set before the view is created;
     * updateDataWithOptions replaces it only while the grid has not been built.
     */
    private GridFragmentParameters parameters;
    /**
     * When this is an EPGData it also supplies the default header title and, inside
     * CategoryActivity, the resName used to choose the first focused item.
     */
    private RequestBean requestData;
    /**
     * Set from outside or rebuilt from the first item's pingback in showData; its event type and
     * page name are stamped on items when media-type filtering runs.
     */
    private BabelStatics babelStatics;
    /**
     * Stays null until initViews builds it; updateDataWithOptions uses that null to tell the first
     * update from later ones.
     */
    private BaseGridViewWrapper gridController;
    /**
     * Options handed to the presenter only on the first load started from onViewCreated.
     */
    private Bundle bundle;

    public GridFragment() {
        presenter = new GridPresenter<>();
    }

    /**
     * With null statistics it returns an empty Pingback. Otherwise rpage takes the event type,
     * block takes the page name and rseat takes r, which the caller passes as the item's index.
     */
    private static Pingback buildPingback(BabelStatics babelStatics, String r) {
        Pingback pingback = new Pingback();
        if (babelStatics != null) {
            pingback.rpage = babelStatics.getEventType();
            pingback.block = babelStatics.getPageName();
            pingback.rseat = r;
        }
        return pingback;
    }

    /**
     * Keeps items whose media type appears in supportedType and preserves their order. index
     * counts every input item, including dropped ones, so rseat reflects the unfiltered position.
     * For example, [A video, B unsupported, C video] keeps A with rseat "0" and C with rseat "2".
     * Every input item gets a new pingback, dropped or not. An empty supportedType returns an
     * empty list.
     */
    @NonNull
    private static List<EPGData> filterByMediaType(@NonNull List<EPGData> originList,
        BuildConstants.MediaType[] supportedType,
        BabelStatics babelStatics) {
        ArrayList<EPGData> filteredList = new ArrayList<>();
        int index = 0;

        for (EPGData data : originList) {
            BuildConstants.MediaType mediaType = BuildUtil.getMediaType(data);

            // add pingback
            data.pingback = buildPingback(babelStatics, String.valueOf(index));

            // A type listed more than once in supportedType adds the matching item once per
            // listing.
            for (BuildConstants.MediaType type : supportedType) {
                if (type == mediaType) {
                    filteredList.add(data);
                }
            }

            index++;
        }
        return filteredList;
    }

    /**
     * The text depends only on current connectivity: the no-network message when offline, the
     * data-error message otherwise.
     */
    private static String getErrorText() {
        return NetworkUtils.isNetworkAvailable() ? ResourceHelper.getString(R.string.epg_common_data_error)
            : ResourceHelper.getString(R.string.epg_common_no_network_error);
    }

    /**
     * A non-null fixedTitle always wins. Only when it is null and the request is an EPGData is the
     * topic title derived; otherwise the result is null.
     */
    private String getTitle() {
        String title = parameters.fixedTitle;
        if (title == null
            && requestData instanceof EPGData) {
            title = BuildUtil.getTopicTitle((EPGData) requestData);
        }
        return title;
    }

    /**
     * Configures the wrapper entirely from parameters, calls build(), and only then publishes it
     * to the field. With a null root view, such as an update before onCreateView, it returns early
     * and leaves gridController null, so the next update tries again.
     */
    private void initViews(View rootView) {
        if (rootView == null) {
            LogUtils2.e("GridFragment", "initViews: rootView is null");
            return;
        }
        Context context = rootView.getContext();
        FocusView focusView = rootView.findViewById(parameters.focusViewId);
        BlocksView blocksView = rootView.findViewById(parameters.blocksViewId);
        BaseGridViewWrapper gridController = new BaseGridViewWrapper();
        gridController.setBlocksView(blocksView);
        gridController.setAdapter(parameters.adapterProvider.createAdapter(blocksView));
        gridController.setItemStyle(parameters.itemStyle);
        gridController.setColumnCount(parameters.lineCount);
        gridController.setSpacing(parameters.verticalSpacing, parameters.horizontalSpacing);
        gridController.setPadding(parameters.paddingLeft, parameters.paddingTop, parameters.paddingRight, parameters.paddingBottom);
        BuildConstants.PageType pageType = parameters.pageType;
        // UNKNOWN falls back to SINGLE_TOPIC, so the wrapper never receives UNKNOWN.
        if (pageType == BuildConstants.PageType.UNKNOWN) {
            pageType = BuildConstants.PageType.SINGLE_TOPIC;
        }
        gridController.setPageType(pageType);
        gridController.setDataInterfaceType(parameters.dataInterfaceType);
        gridController.setFocusView(focusView);
        gridController.setFocusLoop(parameters.focusForbidden);
        gridController.setCardVersion(parameters.focusViewType);
        gridController.setFocusLeaveForbidden(parameters.focusForbidden);
        gridController.setFocusPlace(parameters.focusPlace);
        gridController.setInitialPosition(parameters.firstFocusPosition);
        gridController.setFocusOnFirstLayout(parameters.requestFocusOnUpdate);
        // Both callbacks first defer to parameters.itemViewHolderInterface; with none set,
        // bindItem reports false.
        gridController.setItemBinder(new ItemBinder() {
            @Override
            public boolean bindItem(EpgViewHolder holder, int index, EPGData data, ChildStandardItem item, Bundle bundle) {
                if (parameters.itemViewHolderInterface != null) {
                    return parameters.itemViewHolderInterface.bindItem(holder, index, data, item, bundle);
                }
                return false;
            }

            @Override
            public EpgViewHolder createItemHolder(ViewGroup viewGroup, int viewType) {
                LogUtils2.d("GridFragment", "onCreateViewHolder: view type=", viewType);
                // A non-null custom holder wins. Otherwise only the three view type codes below
                // get a default layout, and any other type yields null.
                if (parameters.itemViewHolderInterface != null) {
                    EpgViewHolder holder = parameters.itemViewHolderInterface.createItemHolder(viewGroup, viewType);
                    if (holder != null) {
                        LogUtils2.d("GridFragment", "onCreateViewHolder: return custom view holder");
                        return holder;
                    }
                }
                View itemView = null;

                // 3: footer, 0: header, 1: empty view
                if (viewType == 3) {
                    itemView = LayoutInflater.from(context).inflate(R.layout.epg_common_loading_item, viewGroup, false);
                    ProgressBarGlobal progressBar = itemView.findViewById(R.id.epg_common_loading_progress_bar);
                    progressBar.init(0);

                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) progressBar.getLayoutParams();
                    // The footer spinner gets the grid's vertical spacing above and below it so it
                    // sits like another row.
                    params.topMargin = parameters.verticalSpacing;
                    params.bottomMargin = parameters.verticalSpacing;
                    progressBar.setLayoutParams(params);

                    LogUtils2.d("GridFragment", "onCreateViewHolder: get default footer view holder");
                } else if (viewType == 0) {
                    itemView = LayoutInflater.from(context).inflate(R.layout.epg_common_single_list_title, viewGroup, false);

                    TextView titleText = itemView.findViewById(R.id.epg_common_single_list_title_text);
                    // The title is read once, when the header holder is created, so a later
                    // request change does not update an existing header.
                    titleText.setText(getTitle());

                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) titleText.getLayoutParams();
                    marginLayoutParams.bottomMargin = parameters.verticalSpacing;
                    titleText.setLayoutParams(marginLayoutParams);

                    LogUtils2.d("GridFragment", "onCreateViewHolder: get default header view holder");
                } else if (viewType == 1) {
                    itemView = LayoutInflater.from(context).inflate(R.layout.epg_common_empty_view, viewGroup, false);

                    LogUtils2.d("GridFragment", "onCreateViewHolder: get default empty view holder");
                }

                // 使用View创建ViewHolder
                if (itemView != null) {
                    return new EpgViewHolder(itemView);
                }
                LogUtils2.d("GridFragment", "onCreateViewHolder: return null");
                return null;
            }
        });
        gridController.setHasTitle(parameters.hasTitle);
        gridController.setHasFooter(parameters.hasPaging);
        gridController.setLineCount(parameters.headerCount);
        gridController.setItemClickHandler(parameters.itemClickAction);
        gridController.setItemFocusHandler(parameters.itemFocusAction);
        gridController.setFocusChangedListener(parameters.onItemFocusChangedListener);
        gridController.setRowChangeListener(parameters.onFocusedPositionChangeListener);
        gridController.setFocusSearchListener(parameters.onFocusSearchListener);
        // onDataReady drives paging by requesting the next page when hasPaging is set; all three
        // events are also forwarded to the optional external scroll listener.
        gridController.setScrollListener(new BlocksCallback() {
            @Override
            public void onDataReady() {
                if (parameters.hasPaging) {
                    loadData();
                }
                if (parameters.onGridScrollListener != null) {
                    parameters.onGridScrollListener.onDataReady();
                }
            }

            @Override
            public void onRangeChanged(int firstLine, int lastLine) {
                if (parameters.onGridScrollListener != null) {
                    parameters.onGridScrollListener.onRangeChanged(firstLine, lastLine);
                }
            }

            @Override
            public void onBindHolder(ViewGroup parent, BlocksView.ViewHolder holder) {
                if (parameters.onGridScrollListener != null) {
                    parameters.onGridScrollListener.onBindHolder(parent, holder);
                }
            }
        });
        // Builds only after every setting above has been applied.
        gridController.build();
        this.gridController = gridController;
    }

    @NonNull
    public static <RB> GridFragment<RB> newInstance(@Nullable DataLoader<RB, ResData> dataModel,
        @Nullable RB requestData,
        GridFragmentParameters parameters) {
        return newInstanceWithBundle(dataModel, requestData, parameters, null);
    }

    /**
     * Only stores its arguments; nothing loads until the fragment's view is created. With a null
     * requestData, onViewCreated skips loading and a later updateData* call starts it.
     */
    @NonNull
    public static <RB> GridFragment<RB> newInstanceWithBundle(@Nullable DataLoader<RB, ResData> dataModel,
        @Nullable RB requestData,
        GridFragmentParameters parameters,
        @Nullable Bundle bundle) {
        GridFragment<RB> fragment = new GridFragment<>();
        fragment.setDataSource(dataModel);
        fragment.setRequestBean(requestData);
        fragment.setParameters(parameters);
        fragment.setBundle(bundle);
        return fragment;
    }

    private void loadData() {
        // Every load goes through loadMore, including the first page after updateRequest.
        presenter.loadMore();
    }

    @Override
    public void setHasMore(boolean hasMore) {
        // Without paging the footer is never touched, whatever the presenter reports.
        if (parameters.hasPaging) {
            gridController.changeFooter(hasMore);
        }
    }

    public void clearData() {
        // An empty list at page 0 takes the refresh path with total 0. If the grid is not built,
        // showData returns early, but the presenter is still cleared.
        showData(new ArrayList<>(), 0, 0, null);
        presenter.clear();
    }

    /**
     * @param item 绑定的EPGData数据
     */
    public void removeItem(EPGData item) {
        // Lowers the "total" count held in the wrapper's saved state and writes it back. For
        // example, total 10 becomes 9, and the listener gets onCountChanged(1, 9). A total of 0
        // stays unchanged and sends no callback.
        Bundle bundle = gridController.saveState();
        if (bundle != null) {
            // 总数为0则不删除
            int totalCount = bundle.getInt("total");
            if (totalCount > 0) {
                bundle.putInt("total", totalCount - 1);
                gridController.restoreState(bundle);
                GridFragmentUpdateListener listener = parameters.gridFragmentUpdateListener;
                if (listener != null) {
                    listener.onCountChanged(1, totalCount - 1);
                }
            }
        }
        gridController.addItem(item);
        presenter.deleteItem(item);
    }

    public int getItemCount() {
        if (gridController != null) {
            return gridController.getFocusPosition();
        }
        return 0;
    }

    public void releaseAdapter() {
        if (gridController != null) {
            gridController.requestFocus();
        }
    }

    public GridFragmentParameters getParameters() {
        return parameters;
    }

    @Override
    public void showError(int errorId) {
        // Does nothing before the view exists. messageViewId must name a TextView in the inflated
        // layout.
        View rootView = getView();
        if (rootView == null) {
            return;
        }
        LogUtils2.w("GridFragment", "setError: code=", errorId);
        TextView errorView = rootView.findViewById(parameters.messageViewId);

        // Only 0 hides the message and shows the grid; any other code shows the connectivity-based
        // text and hides the grid.
        if (errorId == 0) {
            // 错误信息不显示
            errorView.setVisibility(View.INVISIBLE);
            gridController.getBlocksView().setVisibility(View.VISIBLE);
        } else {
            // 错误信息显示
            errorView.setText(getErrorText());
            errorView.setVisibility(View.VISIBLE);
            gridController.getBlocksView().setVisibility(View.INVISIBLE);
        }
    }

    /**
     * @return 列表是否未显示
     */
    public boolean isErrorHidden() {
        // Also returns true before the grid is built or when it has no BlocksView.
        return gridController == null
            || gridController.getBlocksView() == null
            || gridController.getBlocksView().getVisibility() == View.INVISIBLE;
    }

    public void refreshGrid() {
        gridController.notifyDataChanged();
    }

    /**
     * No-op before the grid is built; moving to position 0 also resets the scroll offset so the
     * list starts at its top.
     */
    public void setPageState(int focusPosition, boolean recalculatePosition) {
        if (gridController != null) {
            gridController.focusItemAt(focusPosition, recalculatePosition);
            if (focusPosition == 0) {
                gridController.resetScrollOffset();
            }
        }
    }

    /**
     * Reuses the current parameters and passes no options.
     */
    public void updateData(@NonNull RequestBean requestData) {
        updateDataWithParameters(requestData, getParameters());
    }

    public void updateDataWithParameters(@NonNull RequestBean requestData, @NonNull GridFragmentParameters parameters) {
        updateDataWithOptions(requestData, parameters, null);
    }

    /**
     * On the first call, with no grid yet, the given parameters are adopted and the views are
     * built. On later calls only the data interface type, initial position and focus-on-layout
     * flag are applied to the wrapper, and the stored parameters stay as they were. Either way the
     * presenter gets the new request and a load starts.
     */
    public void updateDataWithOptions(@NonNull RequestBean requestData, @NonNull GridFragmentParameters parameters, @Nullable Bundle options) {
        this.requestData = requestData;

        if (gridController != null) {
            gridController.setDataInterfaceType(parameters.dataInterfaceType);
            gridController.setInitialPosition(parameters.firstFocusPosition);
            gridController.setFocusOnFirstLayout(parameters.requestFocusOnUpdate);
        } else {
            // 首次设置参数
            this.parameters = parameters;
            initViews(getView());
        }

        presenter.updateRequest(requestData, options);
        loadData();
    }

    @Override
    public void showData(@NonNull List<EPGData> gridData, int page, int total, Bundle bundle) {
        if (gridController == null) {
            return;
        }

        if (bundle == null) {
            bundle = new Bundle();
        }

        // update total count
        bundle.putInt("total", total);

        // Rebuilt only when the page's first item carries a pingback; otherwise the previous
        // statistics are kept.
        if (!com.bralazo.wonderland.lib.framework.core.utils.CollectionUtils.isListEmpty(gridData) && gridData.get(0).pingback != null) {
            // 根据首条数据的pingback初始化babelStatics
            babelStatics = new BabelStatics();
            babelStatics.setEventType(gridData.get(0).pingback.rpage);
            babelStatics.setPageName(gridData.get(0).pingback.block);
        }

        // filter items
        if (null != parameters.supportedMediaTypes) {
            // Filtering runs before the initial-position search, so the positions found below
            // index the filtered list.
            gridData = filterByMediaType(gridData, parameters.supportedMediaTypes, babelStatics);
        }

        // Every item whose resName matches sets the initial position, so the last match wins. For
        // example, matches at 2 and 5 leave focus at 5.
        if (requestData instanceof EPGData && getActivity() != null && getActivity() instanceof CategoryActivity) {
            String resName = ((EPGData) requestData).resName;
            for (int index = 0; index < gridData.size(); index++) {
                if (!StringUtils2.isEmpty(gridData.get(index).resName)) {
                    if (StringUtils2.isEqual(gridData.get(index).resName, resName)) {
                        gridController.setInitialPosition(index);
                    }
                }
            }
        }

        // update grid view
        List<EPGData> newList;
        if (page == 0) {
            newList = gridController.refreshData(gridData, bundle);
        } else {
            newList = gridController.loadData(gridData, bundle);
        }

        // notify page changed
        GridFragmentUpdateListener gridFragmentUpdateListener = parameters.gridFragmentUpdateListener;
        if (gridFragmentUpdateListener != null) {
            // count is the size of the list returned by the wrapper, not of gridData.
            gridFragmentUpdateListener.onDataUpdated(page > 0, newList.size(), total);
        }

        // resize list
        if (parameters.shrinkGrid) {
            gridController.hide();
            gridController.getBlocksView().post(new Runnable() {
                @Override
                public void run() {
                    gridController.wrapContentSize();
                }
            });
        }

        // send pingback
        if(babelStatics != null
                && (getActivity() instanceof SingleListActivity || getActivity() instanceof CategoryActivity)){
            ((QBaseActivity) getActivity()).sendPingbackPage(babelStatics.getEventType());
            if(getActivity() instanceof CategoryActivity){
                BabelPingback.sendBlock(babelStatics.getEventType(), babelStatics.getEventType());
            }
        }
    }

    public void scrollToTop() {
        if (gridController != null && gridController.getBlocksView() != null) {
            gridController.getBlocksView().scrollToTop();
        }
    }

    /**
     * set Pingback
     *
     * @param babelStatics
     */
    public void setBabelStatics(BabelStatics babelStatics) {
        // showData may replace this when the first item of a page carries its own pingback.
        this.babelStatics = babelStatics;
    }

    /**
     * Consumed only by the load started in onViewCreated; later updates pass their own options.
     */
    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The presenter is attached before inflation. parameters must already be set, because its
        // layoutId is inflated here.
        presenter.attachView(this);

        LogUtils2.i("GridFragment", "onCreateView: ");
        return inflater.inflate(parameters.layoutId, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is destroyed before the wrapper.
        presenter.destroy();

        LogUtils2.i("GridFragment", "onDestroy: ");
        if (gridController != null) {
            gridController.onDestroy();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        LogUtils2.i("GridFragment", "onStart: ");
        if (gridController != null) {
            gridController.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        LogUtils2.i("GridFragment", "onStop: ");
        if (gridController != null) {
            gridController.onStop();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Without a request bean set up front, building and loading wait for the first updateData*
        // call.
        if (requestData != null) {
            initViews(view);
            presenter.updateRequest(requestData, bundle);
            loadData();
        }
    }

    public void setDataSource(DataLoader<RequestBean, ResData> dataSource) {
        // Passed straight to the presenter and must be set before the first load.
        presenter.setDataModel(dataSource);
    }

    public void setParameters(GridFragmentParameters parameters) {
        this.parameters = parameters;
    }

    public void setRequestBean(RequestBean bean) {
        requestData = bean;
    }

}
