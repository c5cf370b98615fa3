/*
 * Runs a category page: a category grid is added to the main container, and two content fragments
 * are placed below it, a paged single grid and a multiple list. Focusing a category item reads its
 * function type. Multiple-list types show the multiple-list fragment and hide the single grid;
 * every other type reloads the single grid and shows it. Scroll callbacks from either content
 * fragment pass through updateContainerOffset, which slides the category container up. The order
 * in onCreate matters: views first, then the intent data, then the category grid, then the single
 * grid, which the mode switches expect to find by tag.
 */
package com.bralazo.wonderland.app.epg.common;

import android.content.Context;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import base.android.app.core.utils.IntentUtils;

import com.alibaba.android.arouter.facade.annotation.ParamsType;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.lib.share.common.widget.CardFocusHelper;
import com.norlelor.video.lib.share.uikit2.buildtools.BuildConstants;
import com.norlelor.video.lib.share.uikit2.buildtools.BuildUtil;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;
import com.norlelor.video.lib.share.uikit2.view.FocusView;
import com.bralazo.wonderland.app.epg.QBaseActivity;
import com.bralazo.wonderland.app.epg.R;
import com.bralazo.wonderland.app.epg.common.j.DefaultItemClickListener;
import com.bralazo.wonderland.app.epg.common.j.ItemClickListener;
import com.bralazo.wonderland.app.epg.common.model.EPGData2ResDataModel;
import com.bralazo.wonderland.app.epg.common.view.GridFragment;
import com.bralazo.wonderland.app.epg.common.view.GridFragmentParameters;
import com.bralazo.wonderland.app.epg.common.view.GridFragmentParametersFactory;
import com.bralazo.wonderland.app.epg.view.BaseView;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;
import com.bralazo.wonderland.lib.share.page.PageFragment;
import com.bralazo.wonderland.lib.share.page.PageFragment.PageEventListener;

/**
 * @desc 其中之一分类页面
 */
@Route(path = "/common/category")
public class CategoryActivity extends QBaseActivity implements BaseView {
    /**
     * Tags let each fragment be found again with findFragmentByTag, including fragments the system
     * restored after the activity was recreated, so they are reused rather than added twice.
     */
    private static final String TAG_CATEGORY_GRID = "category";
    private static final String TAG_GRID_SINGLE = "single";
    private static final String TAG_MULTIPLE_LIST = "multiple";
    /**
     * Function types that open multiple-list mode; itemAction compares against these with equals,
     * so a null function type falls through to single mode.
     */
    private static final String[] multipleListTypes = {
        BuildConstants.ItemFunctionType.MULTIPLE_LIST.getValue(),
        BuildConstants.ItemFunctionType.CATEGORY_MULTIPLE.getValue()};

    /**
     * Top category grid; its adapter is released whenever resetFocusedFragment handles a back
     * press.
     */
    private GridFragment<EPGData> categoryGridFragment;
    /**
     * Extra "epgdata" read in loadEpgData; it becomes the category grid's request bean, so it must
     * be loaded before setupCategoryFragment.
     */
    private EPGData epgData;
    /**
     * Category container that updateContainerOffset translates vertically; set in initViews.
     */
    private View contentContainer;
    private CardFocusHelper focusHelper;

    /**
     * Set on the multiple-list fragment only when that fragment is first created; only scroll
     * distance is acted on.
     */
    private PageEventListener multipleFragmentListener = new PageEventListener() {
        @Override
        public void onPageScrollToTop() {

        }

        @Override
        public void onPageLoadMore() {

        }

        @Override
        public void onPageScrollDistance(ViewGroup viewWrapper, int dy) {
            // The reported dy becomes the container's upward offset, clamped in
            // updateContainerOffset.
            updateContainerOffset(dy);
        }

    };

    /**
     * Installed as the category grid's item focus action. It picks the content mode from
     * kvPairs.functionType, e.g. a type equal to MULTIPLE_LIST's value calls showMultipleMode,
     * while "null" or any other value calls showSingleMode.
     */
    private ItemClickListener itemAction = new ItemClickListener() {
        @Override
        public void onItemClick(Context context, ItemInfoModel parent, EPGData epgData, BlocksView.ViewHolder viewHolder) {
            if (epgData != null && epgData.kvPairs != null) {
                String functionType = epgData.kvPairs.functionType;
                LogUtils2.log("CategoryActivity", "onAction: function type: ", functionType);

                boolean isMultipleListType = false;
                for (String type: multipleListTypes) {
                    if (type.equals(functionType)) {
                        isMultipleListType = true;
                        break;
                    }
                }

                if (isMultipleListType) {
                    showMultipleMode(epgData);
                } else {
                    showSingleMode(epgData);
                }
            } else {
                LogUtils2.warn("CategoryActivity", "onAction: no EPGData");
            }
        }
    };

    /**
     * Unchecked cast to the generic grid type; returns null when no fragment carries the tag.
     */
    private GridFragment<EPGData> findGridFragment(String fragmentName) {
        return (GridFragment)getSupportFragmentManager().findFragmentByTag(fragmentName);
    }

    /**
     * Acts only when the fragment's view currently holds focus. A grid goes back to page state 0,
     * a multiple list resets its focus, the category adapter is released and the container offset
     * returns to 0. Returns whether it acted, so the back press is consumed instead of closing the
     * activity.
     */
    private boolean resetFocusedFragment(Fragment fragment) {
        boolean hasFocus = fragment.getView() != null && fragment.getView().hasFocus();
        if (hasFocus) {
            if (fragment instanceof GridFragment) {
                ((GridFragment) fragment).setPageState(0, false);
            } else if (fragment instanceof MultipleListFragment) {
                ((MultipleListFragment) fragment).resetFocusToDefault();
            }
            categoryGridFragment.releaseAdapter();
            updateContainerOffset(0);
        }
        return hasFocus;
    }

    /**
     * Creates the category grid or, if one with the tag already exists, gives the existing
     * instance a new data source, request bean and parameters instead of adding a duplicate.
     */
    private void setupCategoryFragment() {
        GridFragmentParameters parameters = GridFragmentParametersFactory.createParameters(2);
        // Left and right focus moves may not leave the grid.
        parameters.focusForbidden = View.FOCUS_LEFT | View.FOCUS_RIGHT;
        parameters.dataInterfaceType = BuildConstants.DataInterfaceType.RESOURCE;
        parameters.itemFocusAction = itemAction;

        categoryGridFragment = findGridFragment(TAG_CATEGORY_GRID);
        if (categoryGridFragment == null) {
            categoryGridFragment = GridFragment.newInstance(new EPGData2ResDataModel(), epgData, parameters);
            getSupportFragmentManager().beginTransaction().add(R.id.epg_common_category_container, categoryGridFragment, TAG_CATEGORY_GRID).commit();
        } else {
            categoryGridFragment.setDataSource(new EPGData2ResDataModel());
            categoryGridFragment.setRequestBean(epgData);
            categoryGridFragment.setParameters(parameters);
        }
    }

    /**
     * The single grid starts with a null request bean; its data comes later through
     * updateSingleFragment when a non-multiple category gets focus.
     */
    private void setupSingleFragment() {
        GridFragmentParameters parameters = GridFragmentParametersFactory.createParameters(0);
        // Down is forbidden here as well as left and right, so focus cannot drop out of the bottom
        // of the paged grid.
        parameters.focusForbidden = View.FOCUS_LEFT | View.FOCUS_RIGHT | View.FOCUS_DOWN;
        parameters.dataInterfaceType = BuildConstants.DataInterfaceType.RESOURCE;
        parameters.itemClickAction = new DefaultItemClickListener("thematic_page");
        parameters.setPadding(ResourceHelper.getDimenPixelSize(R.dimen.dimen_60dp));
        parameters.lineCount = 5;
        parameters.hasTitle = false;
        parameters.hasPaging = true;
        parameters.dataInterfaceType = BuildConstants.DataInterfaceType.RESOURCE;
        parameters.supportedMediaTypes = new BuildConstants.MediaType[]{
                BuildConstants.MediaType.EPISODE, BuildConstants.MediaType.ALBUM
        };
        // Horizontal range changes drive the container offset: dx is passed where
        // updateContainerOffset expects a vertical distance.
        parameters.onGridScrollListener = new BlocksCallback() {
            @Override
            public void onRangeChanged(int dx, int dy) {
                updateContainerOffset(dx);
            }

            @Override
            public void onDataReady() {
            }

            @Override
            public void onBindHolder(ViewGroup parent, BlocksView.ViewHolder viewHolder) {
            }
        };

        // Same reuse pattern as the category grid: add when absent, otherwise reconfigure the
        // existing instance, again with a null request bean.
        GridFragment<EPGData> singleFragment = findGridFragment(TAG_GRID_SINGLE);
        if (singleFragment == null) {
            singleFragment = GridFragment.newInstance(new EPGData2ResDataModel(), null, parameters);
            getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.epg_common_category_content_container_single, singleFragment, TAG_GRID_SINGLE)
                .commit();
        } else {
            singleFragment.setDataSource(new EPGData2ResDataModel());
            singleFragment.setRequestBean(null);
            singleFragment.setParameters(parameters);
        }
    }

    /**
     * Must run before any scroll callback, because updateContainerOffset dereferences
     * contentContainer.
     */
    private void initViews() {
        contentContainer = findViewById(R.id.epg_common_category_container);
        FocusView mFocusView = findViewById(R.id.epg_common_category_focus_view);
        focusHelper = new CardFocusHelper(mFocusView);
        focusHelper.setVersion(2);
    }

    /**
     * Posting defers the move to the view's message queue. The offset is capped at the container's
     * bottom edge, e.g. dy=300 with bottom=200 gives translationY -200, and dy=0 restores 0.
     */
    private void updateContainerOffset(final int dy) {
        contentContainer.post(new Runnable() {
            @Override
            public void run() {
                int offset = Math.min(dy, contentContainer.getBottom());
                contentContainer.setTranslationY(-offset);
            }
        });
    }
    /**
     * One transaction hides the single grid and shows or creates the multiple list. The single
     * grid must already have been added by setupSingleFragment, because its isHidden is called
     * without a null check.
     */
    private void showMultipleMode(final EPGData epgData) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        final Fragment oldFragment = getSupportFragmentManager().findFragmentByTag(TAG_GRID_SINGLE);
        if (!oldFragment.isHidden()) {
            transaction.hide(oldFragment);
        }
        String resId = epgData.kvPairs.resourceId;
        LogUtils2.log("CategoryActivity", "showMultipleModeFragment: resourceId=", resId);
        Fragment newFragment = getSupportFragmentManager().findFragmentByTag(TAG_MULTIPLE_LIST);
        if (newFragment == null) {
            // The first creation adds the fragment and attaches the scroll listener; later calls
            // reuse it and only swap its resource id.
            newFragment = MultipleListFragment.newInstance(resId);
            transaction.add(R.id.epg_common_category_content_container_multiple, newFragment, TAG_MULTIPLE_LIST);
            ((PageFragment)newFragment).setListener(multipleFragmentListener);
        } else {
            if (newFragment.isHidden()) {
                transaction.show(newFragment);
            }
            ((MultipleListFragment)newFragment).setResId(resId);
        }
        transaction.commit();
    }

    /**
     * Loads the new data into the single grid before committing a transaction that shows it and
     * hides the multiple list, if present.
     */
    private void showSingleMode(final EPGData epgData) {
        updateSingleFragment(epgData);
        Fragment singleFragment = getSupportFragmentManager().findFragmentByTag(TAG_GRID_SINGLE);
        Fragment oldFragment = getSupportFragmentManager().findFragmentByTag(TAG_MULTIPLE_LIST);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (singleFragment.isHidden()) {
            transaction.show(singleFragment);
        }
        if (oldFragment != null && !oldFragment.isHidden()) {
            transaction.hide(oldFragment);
        }
        transaction.commit();
    }

    /**
     * Edits the grid's own parameters object and pushes it back with the data. A COLLECTION media
     * type selects the COLLECTION interface, and anything else selects RESOURCE.
     */
    private void updateSingleFragment(final EPGData epgData) {
        GridFragment<EPGData> singleFragment = findGridFragment(TAG_GRID_SINGLE);
        GridFragmentParameters parameters = singleFragment.getParameters();
        parameters.dataInterfaceType = BuildUtil.getMediaType(epgData) == BuildConstants.MediaType.COLLECTION?
                BuildConstants.DataInterfaceType.COLLECTION:
                BuildConstants.DataInterfaceType.RESOURCE;
        singleFragment.updateDataWithParameters(epgData, parameters);
    }

    /**
     * The fragment tagged single is checked first, then the one tagged multiple. If either is
     * visible and focused, it is reset and the back press stops there; otherwise the activity
     * handles back normally.
     */
    @Override
    public void onBackPressed() {
        Fragment multipleFragment = getSupportFragmentManager().findFragmentByTag(TAG_GRID_SINGLE);

        if (multipleFragment != null && multipleFragment.isVisible() && resetFocusedFragment(multipleFragment)) {
            return;
        }
        Fragment singleFragment = getSupportFragmentManager().findFragmentByTag(TAG_MULTIPLE_LIST);
        if (singleFragment != null && singleFragment.isVisible() && resetFocusedFragment(singleFragment)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils2.debug("CategoryActivity", "onCreate:");
        setContentView(R.layout.epg_common_category_activity);
        initViews();
        // 解析数据
        loadEpgData();

        // Needs epgData from loadEpgData as the category request bean.
        setupCategoryFragment();

        setupSingleFragment();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils2.debug("CategoryActivity", "onPause: ");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils2.debug("CategoryActivity", "onStop: ");
    }

    /**
     * Leaves epgData null when the intent lacks a parsable "epgdata" extra.
     */
    @ParamsType(Object = "epgdata")
    private void loadEpgData() {
        epgData = IntentUtils.getExtra(getIntent(), "epgdata", EPGData.class);
    }

    /**
     * The persistable overload neither calls super nor writes anything to the bundles.
     */
    @Override
    public void onSaveInstanceState (Bundle outState, PersistableBundle outPersistentState) {
        //do nothing
    }
}
