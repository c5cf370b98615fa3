/*
 * Keeps a ViewPager of tab pages in step with tab lists delivered on the event bus, and switches
 * the backdrop image and focus target when a tab is chosen. The first tab event after onStart
 * builds a TabPagerAdapter through setupPages; later events, and setCurrentTab for a mode change,
 * swap the adapter's tabs through updatePages. Both paths end in applySelectedTab, which records
 * the index for the current mode, moves the pager, hooks the scroll callback and sets the
 * background. init must run first, because viewPager, fragmentManager and backgroundController are
 * set only there.
 */
package com.bralazo.wonderland.app.home;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.ViewGroup;

import com.bralazo.wonderland.app.home.startup.datarequest.DataRequestManager;
import com.bralazo.wonderland.app.home.startup.datarequest.TaskFactory;
import com.bralazo.wonderland.app.home.videolist.HomePageFragment;
import com.bralazo.wonderland.app.home.videolist.ModeSwitchTipHelper;
import com.bralazo.wonderland.app.home.contract.HomeView;
import com.bralazo.wonderland.lib.framework.core.utils.CollectionUtils;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.basic.model.http.TabInfoData.TabData.TCont;
import com.bralazo.wonderland.lib.share.basic.modules.bus.EventBusApi;
import com.bralazo.wonderland.lib.share.basic.modules.bus.EventBusImpl;
import com.bralazo.wonderland.lib.share.basic.modules.bus.SubscribeOnType;
import com.bralazo.wonderland.lib.share.basic.modules.bus.ThreadMode;
import com.bralazo.wonderland.lib.share.data.TabContentHolder;
import com.bralazo.wonderland.lib.share.fragment.ModeManager;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;
import com.bralazo.wonderland.lib.share.tabs.TabManager;
import com.bralazo.wonderland.lib.share.tabs.TabUtils;
import com.bralazo.wonderland.lib.share.page.PageFragment;
import com.bralazo.wonderland.lib.share.page.PageStateListener;

import java.util.List;

/**
 * 页签和背景的处理
 */
public class HomePageController2 implements HomePageController, PageStateListener {
    private static final String TAG = "PageController";
    private TabPagerAdapter<TCont> pagerAdapter = null;
    private HomeView backgroundController;
    private ViewPager viewPager;
    private FragmentManager fragmentManager;
    private ModeSwitchTipHelper tabPageHelper;
    private PageScrollListener pageScrollListener;
    /**
     * Registered in onStart and unregistered in onStop; its events are what create or refresh the
     * pages.
     */
    private TabEventSubscriber tabEventSubscriber = new TabEventSubscriber();
    /**
     * Applied as the pager's top margin by applyTopMargin during init.
     */
    private int topMarginPx = ResourceHelper.scaleSize(0);
    /**
     * Compared with the remembered index in refreshSelectedTab: a remembered index equal to this
     * -1 counts as no choice, so the default tab is used.
     */
    private int pendingIndex = -1;
    /**
     * One remembered tab index per mode, indexed by transformMode (0 or 1, the same slots the
     * subscriber fills in TabManager); -1 means no tab chosen yet in that mode.
     */
    private int[] selectedIndexes = new int[]{-1, -1};
    /**
     * Read once at construction; afterwards it changes only through setCurrentTab.
     */
    private int transformMode = ModeManager.getInstance().getMode();
    /**
     * Passed to every TabPagerAdapter; each page gets its tab data, this controller and its
     * position.
     */
    private TabPagerAdapter.PageFactory<TCont> tabItemFactory = new TabPagerAdapter.PageFactory<TCont>() {
        @Override
        public PageFragment createPage(int pos, TCont t) {
            return HomePageFragment.newInstance(t, HomePageController2.this, pos);
        }
    };

    /**
     * Given to the selected page by attachScrollListener; scroll to top maps to onScrollStart,
     * load more to onScrollEnd, distance to onScroll, and each is dropped while no listener is
     * set.
     */
    private PageFragment.PageEventListener pageScrollCallback = new PageFragment.PageEventListener() {
        @Override
        public void onPageScrollToTop() {
            if (pageScrollListener != null) {
                pageScrollListener.onScrollStart();
            }
        }

        @Override
        public void onPageLoadMore() {
            if (pageScrollListener != null) {
                pageScrollListener.onScrollEnd();
            }
        }

        @Override
        public void onPageScrollDistance(ViewGroup viewGroup, int dy) {
            Log.i("devlog","PageController  onScroll        "+dy);
            if (pageScrollListener != null) {
                pageScrollListener.onScroll(viewGroup, dy);
            }
        }
    };

    private void selectTab(int focusTabIdx) {
        applySelectedTab(focusTabIdx, false);
    }

    /**
     * Returns early before setupPages has built the adapter or for an index outside 0..count-1,
     * e.g. -1 from an empty remembered slot. The focus-up target is the tab bar when TabManager
     * reports several tabs, otherwise the top bar.
     */
    private void applySelectedTab(int focusTabId, boolean smoothScroll) {
        if (null == pagerAdapter) {
            return;
        }
        if (focusTabId < 0 || focusTabId >= pagerAdapter.getCount()) {
            return;
        }
        // Stored per mode so a later setCurrentTab back to this mode can restore the same tab.
        selectedIndexes[transformMode] = focusTabId;
        viewPager.setCurrentItem(focusTabId);
        // onPageSelected also attaches the listener, but setCurrentItem to the item already shown
        // may not fire it, so the page is hooked here directly.
        attachScrollListener(focusTabId);
        backgroundController.setBackgroundImage(pagerAdapter.getTabs().get(focusTabId).bgPic);
        if (pagerAdapter.getItem(focusTabId) != null) {
            Fragment page = pagerAdapter.getItem(focusTabId);
            if (page instanceof HomePageFragment) {
                if (TabManager.getInstance().hasMultipleTabs()) {
                    ((HomePageFragment) page).setFocusUpId(R.id.home_tab_bar);
                } else {
                    ((HomePageFragment) page).setFocusUpId(R.id.home_topbar);
                }
            }
        }
    }

    /**
     * Builds the adapter over the first tab list; an offscreen limit of 1 keeps one neighbour on
     * each side alive. smoothScroll is false, so refreshSelectedTab picks the default focus tab.
     */
    private void setupPages(List<TCont> tabs) {
        pagerAdapter = new TabPagerAdapter<>(fragmentManager, tabItemFactory, tabs);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(1);
        // Swipes by the user pass through here so the newly shown page receives the scroll
        // callback.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                LogUtils2.d(TAG, "onPageSelected: position: ", position);
                attachScrollListener(position);
            }
        });
        final boolean smoothScroll = false;
        // Runs after the adapter is attached, since applySelectedTab needs its count and tabs.
        refreshSelectedTab(smoothScroll);

        // 启动首页数据请求
        DataRequestManager.getInstance().addTask(TaskFactory.createFocusPageRefreshTask());
    }

    /**
     * The margin is only written when the params support margins; setLayoutParams is still called
     * so the pager lays out again.
     */
    private void applyTopMargin() {
        if (viewPager != null) {
            ViewGroup.LayoutParams params = viewPager.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {

                ((ViewGroup.MarginLayoutParams) params).topMargin = topMarginPx;
            }
            viewPager.setLayoutParams(params);
        }
    }

    /**
     * With smoothScroll true (setCurrentTab) and mode 1 remembering index 2, index 2 is restored;
     * if the slot still holds -1, equal to pendingIndex, TabUtils' default focus index is used
     * instead. With false, the default is always used.
     */
    private void refreshSelectedTab(boolean smoothScroll) {
        int index;
        if (smoothScroll && selectedIndexes[transformMode] != pendingIndex ) {
            index = selectedIndexes[transformMode];
        } else {
            index = TabUtils.indexOfDefaultFocus(pagerAdapter.getTabs());
        }
        applySelectedTab(index, smoothScroll);
    }

    /**
     * getItem builds and caches any page not yet created, so each index of the new list gets a
     * page object here before its focus-up target is set.
     */
    private void updateTopBarStyle(List<TCont> tabInfoData){
        for(int i=0;i<tabInfoData.size();i++){
            if(pagerAdapter.getItem(i) != null){
                Fragment page = pagerAdapter.getItem(i);
                if (page instanceof HomePageFragment) {
                    if (TabManager.getInstance().hasMultipleTabs()) {
                        ((HomePageFragment) page).setFocusUpId(R.id.home_tab_bar);
                    } else {
                        ((HomePageFragment) page).setFocusUpId(R.id.home_topbar);
                    }
                }
            }
        }
    }

    /**
     * instantiateItem is used instead of getItem so the listener goes to the fragment the pager
     * actually holds for pos.
     */
    private void attachScrollListener(int pos) {
        Fragment page = (Fragment) pagerAdapter.instantiateItem(viewPager, pos);
        if (page instanceof HomePageFragment) {
            ((HomePageFragment) page).setListener(pageScrollCallback);
        }
    }

    /**
     * A null or empty list leaves the pages as they are. After the swap, focus targets are
     * refreshed, the selection is restored or reset according to switchGround, and the listener
     * hears onScrollStart.
     */
    private void updatePages(List<TCont> newTabs, boolean switchGround) {
        if (CollectionUtils.isListEmpty(newTabs)) {
            LogUtils2.info(TAG, "updatePages: new tab info is empty!");
            return;
        }
        pagerAdapter.setTabs(newTabs);
        updateTopBarStyle(newTabs);
        refreshSelectedTab(switchGround);
        if (pageScrollListener != null) {
            pageScrollListener.onScrollStart();
        }
    }

    @Override
    public void onPageIn(PageFragment page) {
        LogUtils2.d(TAG, "onPageIn: ", pagerAdapter.getPositionOf(page));
    }

    @Override
    public void onPageOut(PageFragment page) {
        LogUtils2.d(TAG, "onPageOut: ", pagerAdapter.getPositionOf(page));
    }

    @Override
    public void refresh() {
    }

    @Override
    public void setCurrentTab(int mode) {
        if (null != pagerAdapter) {
            transformMode = mode;
            LogUtils2.info(TAG, "transformMode: " + "mode=" + mode);
            updatePages(TabManager.getInstance().getTabs(mode), true);
            tabPageHelper.showModeTipDelayed(mode);
        }
    }

    @Override
    public void setListener(PageScrollListener listener) {
        this.pageScrollListener = listener;
    }

    @Override
    public boolean isLoaded() {
        PageFragment page;
        if (viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 0) {
            page = (PageFragment) pagerAdapter.getPrimaryPage();
            if (null == page) {
                return true;
            }
            return page.isFocusOnDefault();
        }
        return true;
    }

    @Override
    public void onStart() {
        EventBusImpl.getDefault().register(tabEventSubscriber);
    }

    @Override
    public void onStop() {
        EventBusImpl.getDefault().unregister(tabEventSubscriber);
    }

    @Override
    public boolean isVisible() {
        PageFragment page;
        if (viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 0) {
            page = (PageFragment) pagerAdapter.getPrimaryPage();
            if (null == page) {
                return false;
            }
            return page.hasDefaultViewType(5002) || page.hasDefaultViewType(5014);
        }
        return false;
    }

    @Override
    public void release() {
        PageFragment activePage;
        if (viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 0) {
            activePage = (PageFragment) pagerAdapter.getPrimaryPage();
            if (activePage != null && !activePage.isFocusOnDefault()) {
                activePage.resetFocusToDefault();
            }
        }
    }

    @Override
    public void selectPage(int pos) {
        selectTab(pos);
    }

    @Override
    public void init(Context context, ViewPager viewPager, FragmentManager fm, HomeView backgroundController) {
        tabPageHelper = new ModeSwitchTipHelper(fm);
        this.viewPager = viewPager;
        fragmentManager = fm;
        this.backgroundController = backgroundController;
        applyTopMargin();
    }

    @Override
    public void pause() {
        tabPageHelper.dismissDialog();
    }

    public interface PageScrollListener {
        void onScrollStart();

        void onScrollEnd();

        void onScroll(ViewGroup homeParent, int dy);
    }

    /**
     * Events are delivered on the main thread and are not sticky, so only events posted while
     * registered arrive.
     */
    @SubscribeOnType(executeInOneThread = true, sticky = false, threadMode = ThreadMode.MAIN)
    private class TabEventSubscriber implements EventBusApi.Subscriber<TabContentHolder> {
        @Override
        public void onEvent(TabContentHolder tabData) {
            LogUtils2.info(TAG, "tab event {" + tabData.toString() + "}");
            List<TCont> tabInfoData = tabData.getTabContents();
            if (CollectionUtils.isListEmpty(tabInfoData)) {
                LogUtils2.warn(TAG, "tab info is null!");
                return;
            }
            List<TCont> chineseTab = TabUtils.filterChineseTabs(tabInfoData);
            List<TCont> englishTab = TabUtils.filterEnglishTabs(tabInfoData);
            final int curTransMode = ModeManager.getInstance().getMode();
            TabManager.getInstance().setTabs(0, chineseTab);
            TabManager.getInstance().setTabs(1, englishTab);
            List<TCont> newTabs = curTransMode == 1 ? englishTab : chineseTab;
            if (null != pagerAdapter) {
                if (TabUtils.isTabListChanged(pagerAdapter.getTabs(), newTabs)) {
                    LogUtils2.info(TAG, "tab is changed, refresh page!");
                    updatePages(newTabs, false);
                    EventBusImpl.getDefault().postStickyName("tabs_parsed_done");
                } else {
                    LogUtils2.info(TAG, "tab is not changed, not refresh page!");
                }
            } else {
                setupPages(newTabs);
                EventBusImpl.getDefault().postStickyName("tabs_parsed_done");
            }
        }
    }
}
