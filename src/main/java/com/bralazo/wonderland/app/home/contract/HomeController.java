/*
 * Declares a controller contract over PageLifecycle<Object>: tab and page selection, focus queries
 * and requests, back handling with a boolean result, release, tab bar binding and a first-show
 * hook.
 */
package com.bralazo.wonderland.app.home.contract;

import com.bralazo.wonderland.app.home.dialog.PageLifecycle;

public interface HomeController extends PageLifecycle<Object> {


    boolean isShowing();


    void selectTab(int tabIndex);

    void setPageIndex(int pageIndex);

    void release();


    void attachView(HomeView homeView);

    void refresh();

    void setFocusable(boolean isFocused);

    boolean isFocused();

    void requestFocus();

    boolean onBackPress();

    void setTabView(TabBarView tabBarView);

    void onFirstShow();
}
