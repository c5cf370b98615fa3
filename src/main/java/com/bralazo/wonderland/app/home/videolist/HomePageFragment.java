/*
 * Hosts one tab's card page, built from a TCont stored in its arguments and a HomePagePresenter
 * created from them. Two event-bus subscribers feed it: refresh_page, registered from onCreate to
 * onDestroy, only sets needRefresh so the reload waits for the next onResume, while
 * history_updated is subscribed only between onResume and onPause and refreshes history cards at
 * once. onResume also refreshes history and vip cards, then sets the block view's padding by
 * whether several tabs exist and reapplies the stored focus-up id.
 */
package com.bralazo.wonderland.app.home.videolist;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.MainThreadHandler;
import com.bralazo.wonderland.lib.share.basic.model.http.TabInfoData;
import com.bralazo.wonderland.lib.share.basic.modules.bus.EventBusApi;
import com.bralazo.wonderland.lib.share.basic.modules.bus.EventBusImpl;
import com.bralazo.wonderland.lib.share.basic.modules.bus.SubscribeOnType;
import com.bralazo.wonderland.lib.share.basic.modules.bus.ThreadMode;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.PingbackUtil;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelStatics;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;
import com.bralazo.wonderland.lib.share.tabs.TabManager;
import com.bralazo.wonderland.lib.share.page.EpgPageFragment;
import com.bralazo.wonderland.lib.share.page.PageStateListener;
import com.bralazo.wonderland.lib.share.page.PageView;

public class HomePageFragment extends EpgPageFragment<HomePagePresenter> implements PageView {
    /**
     * Holds an id set before blocksView exists so onResume can apply it; View.NO_ID until
     * setFocusUpId is called.
     */
    private int focusUpId = View.NO_ID;
    private EventBusApi.Subscriber<String> historyListener = new HistoryListener();
    private EventBusApi.Subscriber<String> refreshListener = new RefreshListener();
    /**
     * Written by RefreshListener and consumed by onResume, both on the main thread as the
     * subscriber annotation requests.
     */
    private boolean needRefresh = false;

    @SubscribeOnType(executeInOneThread = true, threadMode = ThreadMode.MAIN)
    private class HistoryListener implements EventBusApi.Subscriber<String> {
        private HistoryListener() {
        }

        @Override
        public void onEvent(String historyUUID) {
            HomePagePresenter presenter = HomePageFragment.this.getPresenter();
            if (presenter != null) {
                presenter.updateHistoryCards();
            }
        }
    }

    @SubscribeOnType(executeInOneThread = true, threadMode = ThreadMode.MAIN)
    private class RefreshListener implements EventBusApi.Subscriber<String> {
        private RefreshListener() {
        }

        @Override
        public void onEvent(String pageId) {
            LogUtils2.d("FSPageFragment", "receive refresh page event! event = " + pageId);
            HomePageFragment.this.needRefresh = true;
        }
    }

    /**
     * The tab is stored under tConts_list, which createPresenter and notifyPageIn read back.
     */
    public static HomePageFragment newInstance(TabInfoData.TabData.TCont tab, PageStateListener pageCreator, int pageIndex) {
        HomePageFragment fragment = new HomePageFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("tConts_list", tab);
        bundle.putInt("pageIndex", pageIndex);
        fragment.setArguments(bundle);
        fragment.setPageListener(pageCreator);
        return fragment;
    }

    @Override
    protected HomePagePresenter createPresenter(Bundle bundle) {
        LogUtils2.d("FSPageFragment", "create presenter");
        // Null arguments give a null presenter, which the null checks in onResume and notifyPageIn
        // allow for.
        if (bundle == null) {
            LogUtils2.e("FSPageFragment", "arguments is null, not create presenter");
            return null;
        }
        TabInfoData.TabData.TCont tCont = (TabInfoData.TabData.TCont) bundle.getParcelable("tConts_list");
        if (tCont == null) {
            LogUtils2.e("FSPageFragment", "tCont is null, not create presenter");
        }
        return new HomePagePresenter(this, tCont);
    }

    @Override
    public void onStart() {
        super.onStart();
        PingbackUtil.setCurrentPage(PingbackUtil.PAGE_TYPE.HOME_PAGE.getValue());
    }

    @Override
    public void onStop() {
        super.onStop();
        // With a single tab, focus returns to the default 400 ms after stop, posted to the main
        // handler so it runs outside onStop.
        if (!TabManager.getInstance().hasMultipleTabs()) {
            MainThreadHandler.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    HomePageFragment.this.resetFocusToDefault();
                }
            }, 400L);
        }
    }

    @Override
    public BabelStatics createStatics(String date) {
        // Sends the pingback for the given date before returning the statics object held by the
        // base fragment.
        sendPingback(date);
        return getStatics();
    }

    @Override
    public void notifyPageIn() {
        TabInfoData.TabData.TCont cont = (TabInfoData.TabData.TCont) getArguments().getParcelable("tConts_list");
        // Marks this fragment's tab as selected before the base class handles page-in, then
        // forwards statics to the presenter when both exist.
        TabManager.getInstance().setSelectedTab(cont);
        super.notifyPageIn();
        if (getPresenter() != null && getStatics() != null) {
            getPresenter().sendPingbackStatics(getStatics());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        EventBusImpl.getDefault().registerForName("refresh_page", this.refreshListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusImpl.getDefault().unregisterName("refresh_page", this.refreshListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        // History events are not received while paused; the card update at the start of onResume
        // catches up on them before resubscribing.
        EventBusImpl.getDefault().unregisterName("history_updated", this.historyListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        HomePagePresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.updateHistoryCards();
            presenter.updateVipCards();
        }
        // A refresh request received while away triggers one full reload and is cleared, so later
        // resumes do not reload again.
        if (this.needRefresh && presenter != null) {
            this.needRefresh = false;
            LogUtils2.d("FSPageFragment", "start refresh focus page data!");
            presenter.reload();
        }
        EventBusImpl.getDefault().registerForName("history_updated", this.historyListener);
        if (blocksView != null) {
            // Top padding is 160 scaled units with several tabs and 85 with one; clipToPadding
            // false lets content scroll into the padding.
            int top = ResourceHelper.scaleSize(TabManager.getInstance().hasMultipleTabs() ? 160 : 85);
            blocksView.setPadding(ResourceHelper.scaleSize(0), top, 0, ResourceHelper.scaleSize(15));
            blocksView.setClipToPadding(false);
            blocksView.setNextFocusUpId(this.focusUpId);
        }
    }

    /**
     * Takes effect at once if the block view exists, and is reapplied on every onResume.
     */
    public void setFocusUpId(int focusUpID) {
        this.focusUpId = focusUpID;
        if (blocksView != null) {
            blocksView.setNextFocusUpId(focusUpID);
        }
    }
}
