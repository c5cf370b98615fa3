/*
 * Declares what a child page exposes: binding to a HomeView and a PageContentPresenter, page
 * lifecycle and loading-state callbacks, gift display, key forwarding and a login notice, on top
 * of PageLifecycle typed to that presenter.
 */
package com.bralazo.wonderland.app.home.contract;

import android.view.KeyEvent;

import com.bralazo.wonderland.app.home.dialog.PageLifecycle;
import com.bralazo.wonderland.lib.share.basic.model.http.NewGiftData;

public interface ChildPageView extends PageLifecycle<PageContentPresenter> {

    void attachHome(HomeView homeView);

    void bindPresenter(PageContentPresenter presenter);

    boolean isCreated();

    void resumePage();

    void refreshData();

    void refreshCards();

    void loadData();

    void hideLoading();

    void showEmpty();

    void showGift(NewGiftData giftData);

    void dispatchKeyEvent(KeyEvent event);

    void onLoginSuccess();
}
