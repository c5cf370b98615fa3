/*
 * Adapts a PageContentPresenter, held as topBarView, to the ChildPageView contract, forwarding
 * lifecycle, key and loading calls to it. The constructor registers a gift-event receiver that
 * refreshes the bound view, so bindPresenter must run before any GiftDataHolder event arrives;
 * destroy unregisters it. refreshData flips ModeManager between modes 0 and 1 and reports the new
 * page index to the home view. showGift claims the gift directly, using a callback with the same
 * steps as NewGiftPresenter's.
 */
package com.bralazo.wonderland.app.home.dialog;

import android.view.KeyEvent;

import com.bralazo.wonderland.app.home.contract.ChildPageView;
import com.bralazo.wonderland.app.home.contract.HomeView;
import com.bralazo.wonderland.app.home.contract.PageContentPresenter;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.share.basic.datamanager.babyinfo.BabyInfoDataManager;
import com.bralazo.wonderland.lib.share.basic.datamanager.newgift.NewGiftManager;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;
import com.bralazo.wonderland.lib.share.basic.model.http.NewGiftData;
import com.bralazo.wonderland.lib.share.basic.modules.bus.EventBusApi;
import com.bralazo.wonderland.lib.share.basic.modules.bus.EventBusImpl;
import com.bralazo.wonderland.lib.share.basic.modules.bus.SubscribeOnType;
import com.bralazo.wonderland.lib.share.basic.modules.bus.ThreadMode;
import com.bralazo.wonderland.lib.share.data.GiftDataHolder;
import com.bralazo.wonderland.lib.share.fragment.ModeManager;

public class TopBarPresenter implements ChildPageView {
    private PageContentPresenter topBarView;
    private HomeView homePresenter;
    private NewGiftData giftData;
    /**
     * Created at field initialization, before the constructor body registers it.
     */
    private TopBarGiftEventReceiver giftEventReceiver = new TopBarGiftEventReceiver();

    @Override
    public void dispatchKeyEvent(KeyEvent event) {
        topBarView.dispatchKeyEvent(event);
    };


    @SubscribeOnType(executeInOneThread = true, threadMode = ThreadMode.MAIN)
    private class TopBarGiftEventReceiver implements EventBusApi.Subscriber<GiftDataHolder> {
        @Override
        public void onEvent(GiftDataHolder message) {
            topBarView.refresh();
        }
    }

    /**
     * Registration starts at construction, before any view is bound.
     */
    public TopBarPresenter() {
        EventBusImpl.getDefault().register(giftEventReceiver);
    }

    @Override
    public void destroy() {
        EventBusImpl.getDefault().unregister(giftEventReceiver);
        topBarView.destroy();
    }

    /**
     * Card state is refreshed before the view is told it is shown.
     */
    @Override
    public void start() {
        refreshCards();
        topBarView.onShow();
    }

    @Override
    public void stop() {

    }

    @Override
    public boolean isCreated() {
        return topBarView.isActive();
    }

    /**
     * Calls onResume before onStart on the bound view.
     */
    @Override
    public void resume() {
        LogUtils2.debug("TopBarPresenter", "create.");
        topBarView.onResume();
        topBarView.onStart();
    }

    /**
     * Hands gift checking to the home view instead of reading gift data here.
     */
    @Override
    public void resumePage() {
        homePresenter.checkNewGift();

    }

    @Override
    public void attachHome(HomeView presenter) {
        this.homePresenter = presenter;
    }

    @Override
    public void loadData() {
        if (topBarView != null) {
            topBarView.loadNextPage();
        }
    }

    /**
     * Loads the next page with refreshing on, while onLoginSuccess loads it with refreshing off.
     */
    @Override
    public void showEmpty() {
        if (topBarView != null) {
            topBarView.setRefreshing(true);
            topBarView.loadNextPage();
        }
    }

    @Override
    public void onLoginSuccess() {
        if (topBarView != null) {
            topBarView.setRefreshing(false);
            topBarView.loadNextPage();
            refreshCards();
        }
    }

    @Override
    public void bindPresenter(PageContentPresenter presenter) {
        this.topBarView = presenter;
    }

    @Override
    public void pause() {
        topBarView.pause();
    }

    /**
     * The data must carry a non-null currGift. It is stored before the claim so the success toast
     * can use it.
     */
    @Override
    public void showGift(NewGiftData data) {
        giftData = data;
        NewGiftManager.getInstance().receiveGift(giftData.currGift.giftId, giftCallback);
    }

    /**
     * The toggle maps mode 0 to 1 and every other value to 0, for example 1 to 0 and 2 to 0. The
     * view is hidden before the home view is given the new index.
     */
    @Override
    public void refreshData() {
        int currentIndex;
        // toggle between mode 0 and mode 1
        if (ModeManager.getInstance().getMode() == 0) {
            currentIndex = 1;
        } else {
            currentIndex = 0;
        }
        ModeManager.getInstance().setMode(currentIndex);
        topBarView.onHide();
        homePresenter.setPageIndex(currentIndex);
    }

    /**
     * Gender goes to setDelay on every call. Visibility changes only for a logged-in user: an
     * empty nickname makes the view visible and any nickname hides it, while a logged-out user
     * leaves it as it was.
     */
    @Override
    public void refreshCards() {
        if (topBarView != null) {
            LogUtils2.debug("TopBarPresenter", "accountData = " + BabyInfoDataManager.getInstance().getNickName() + "," + BabyInfoDataManager.getInstance().getGender());
            topBarView.setDelay(BabyInfoDataManager.getInstance().getGender());
            if (UserManager.getInstance().isLoggedIn()) {
                if (StringUtils2.isEmpty(BabyInfoDataManager.getInstance().getNickName())) {
                    topBarView.setVisible(true);
                } else {
                    topBarView.setVisible(false);
                }
            }
        }
    }

    /**
     * Hiding the loading state releases the bound view.
     */
    @Override
    public void hideLoading() {
        if (topBarView != null) {
            topBarView.release();
        }
    }

    /**
     * On success it starts a silent login, shows a toast for giftData, posts the sticky
     * "new_gift_begin_load_data" name and refreshes the gift state; on error it shows the error
     * toast.
     */
    private NewGiftManager.GiftReceiveCallback giftCallback = new NewGiftManager.GiftReceiveCallback() {
        @Override
        public void onSuccess() {
            UserManager.getInstance().loginWithSourceAsync("silence_login");
            // 成功领取礼物,展示领取成功的toast
            NewGiftManager.getInstance().showGiftReceivedToast(giftData);
            // 同步更新数据
            EventBusImpl.getDefault().postStickyName("new_gift_begin_load_data");
            NewGiftManager.getInstance().refreshNewGiftState(true);
        }

        @Override
        public void onError(String error) {
            NewGiftManager.getInstance().showGiftErrorToast(error);
        }
    };
}
