/*
 * Connects the home screen's tab bar to TabManager's tab list and forwards tab actions to the home
 * view. resume registers a receiver for "tabs_parsed_done", and each such event, as well as each
 * setPageIndex call, rebuilds a TabAdapter from the current tabs and binds it at the default focus
 * index. setTabView and attachView must run first, since most methods dereference tabView or
 * homePresenter without checks. destroy unregisters the receiver.
 */
package com.bralazo.wonderland.app.home.dialog;

import com.bralazo.wonderland.app.home.contract.HomeController;
import com.bralazo.wonderland.app.home.contract.HomeView;
import com.bralazo.wonderland.app.home.contract.TabBarView;
import com.bralazo.wonderland.app.home.ui.widget.tab.TabAdapter;
import com.bralazo.wonderland.lib.share.basic.model.http.TabInfoData;
import com.bralazo.wonderland.lib.share.basic.modules.bus.EventBusApi;
import com.bralazo.wonderland.lib.share.basic.modules.bus.EventBusImpl;
import com.bralazo.wonderland.lib.share.basic.modules.bus.SubscribeOnType;
import com.bralazo.wonderland.lib.share.basic.modules.bus.ThreadMode;
import com.bralazo.wonderland.lib.share.tabs.TabManager;
import com.bralazo.wonderland.lib.share.tabs.TabUtils;

import java.util.List;

public class TabPresenter implements HomeController {
    private TabBarView tabView;

    private HomeView homePresenter;

    private TabsParsedReceiver tabsReceiver = new TabsParsedReceiver();

    /**
     * Declared sticky and main-thread; the message text is ignored and tabs are rebuilt without
     * animation adjustment.
     */
    @SubscribeOnType(sticky = true, threadMode = ThreadMode.MAIN)
    private class TabsParsedReceiver implements EventBusApi.Subscriber<String> {
        @Override
        public void onEvent(String message) {
            loadTabs(false);
        }
    }

    /**
     * animationAdjust is false when the parse event triggers this and true when setPageIndex does.
     * The view is shown again after each bind.
     */
    private void loadTabs(boolean animationAdjust) {
        List<TabInfoData.TabData.TCont> tabObjList = TabManager.getInstance().getCurrentTabs();
        int focusIndex = TabUtils.indexOfDefaultFocus(tabObjList);

        TabAdapter adapter = new TabAdapter(tabView.getContext(), tabObjList);
        tabView.bindTab(adapter, focusIndex, animationAdjust);
        tabView.show();
    }

    @Override
    public void destroy() {
        EventBusImpl.getDefault().unregisterName(
                "tabs_parsed_done", tabsReceiver);
    }

    @Override
    public void start() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void release() {
        tabView.reset();
    }

    @Override
    public void resume() {
        // Registration happens in resume, and removal only in destroy.
        EventBusImpl.getDefault().registerForName("tabs_parsed_done",
                tabsReceiver);
    }

    @Override
    public void stop() {

    }

    @Override
    public void attachView(HomeView iHomeView) {
        this.homePresenter = iHomeView;
    }

    @Override
    public void selectTab(int tabIndex) {
        homePresenter.selectTab(tabIndex);
    }

    @Override
    public boolean isShowing() {
        return tabView.isReady();
    }

    @Override
    public void refresh() {
        homePresenter.scrollToTop();
    }

    @Override
    public void setFocusable(boolean flag) {
        tabView.setEnabled(flag);
    }

    @Override
    public boolean isFocused() {

        // Returns false instead of failing when no tab view has been set.
        return tabView != null ? tabView.isSelected() : false;
    }

    @Override
    public void setPageIndex(int index) {
        // Index 0 enables the tab bar and index 1 disables it. Other values leave it unchanged,
        // and tabs are reloaded in every case.
        if (index == 0) {
            tabView.setEnabled(true);
        } else if (index == 1) {
            tabView.setEnabled(false);
        }
        loadTabs(true);
    }

    @Override
    public void setTabView(TabBarView tabBarView) {
        this.tabView = tabBarView;
    }

    @Override
    public void onFirstShow() {
        if (tabView != null) {
            tabView.show();
        }
    }

    @Override
    public void requestFocus() {
        if (tabView != null) {
            tabView.hide();
        }
    }

    @Override
    public boolean onBackPress() {
        // Returns true only while the tab view reports itself expanded, and false otherwise.
        boolean flag = true;
        if (tabView.isExpanded()) {

        } else {
            flag = false;
        }
        return flag;
    }
}
