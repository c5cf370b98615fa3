/*
 * Declares the view contract a controller drives: tab and page selection, key dispatch with a
 * boolean result, scrolling, a background image chosen by tab string, and attach, which takes the
 * activity, default child page and both controllers in one call.
 */
package com.bralazo.wonderland.app.home.contract;

import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.bralazo.wonderland.app.home.HomePageController;
import com.bralazo.wonderland.app.home.dialog.PageLifecycle;

public interface HomeView extends PageLifecycle<Object> {


    void selectTab(int index);

    void setPageIndex(int mode);

    boolean dispatchKeyEvent(KeyEvent event);

    void checkNewGift();

    void scrollToTop();

    void setBackgroundImage(String tab);

    void attach(FragmentActivity fragmentActivity, ChildPageView defaultPageView, HomeController homeController, HomePageController homePageController);

}
