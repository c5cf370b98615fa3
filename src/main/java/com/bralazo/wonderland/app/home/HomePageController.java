/*
 * Declares what a home pager must support: setup against a ViewPager, FragmentManager and
 * HomeView, lifecycle and visibility, page or tab selection, and a scroll listener.
 */
package com.bralazo.wonderland.app.home;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.bralazo.wonderland.app.home.contract.HomeView;

public interface HomePageController {
    void init(Context context, ViewPager viewPager, FragmentManager fragmentManager, HomeView homeView);

    boolean isLoaded();

    boolean isVisible();

    void onStart();

    void onStop();

    void pause();

    void refresh();

    void release();

    void selectPage(int position);

    void setCurrentTab(int tab);

    void setListener(HomePageController2.PageScrollListener pageScrollListener);
}
