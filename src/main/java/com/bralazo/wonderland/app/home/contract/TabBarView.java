/*
 * Declares a tab bar that binds a TabAdapter with a selected tab id, takes a HomeController as its
 * presenter, and exposes readiness, selection and expansion queries plus show, hide, reset and
 * enable switches.
 */
package com.bralazo.wonderland.app.home.contract;

import android.content.Context;

import com.bralazo.wonderland.app.home.ui.widget.tab.TabAdapter;

public interface TabBarView {

    boolean isReady();

    void bindTab(TabAdapter tabAdapter, int selectedTabId, boolean isDefaultPage);


    void bindPresenter(HomeController homeController);

    void reset();

    Context getContext();

    void hide();

    void setEnabled(boolean isEnabled);

    boolean isSelected();

    boolean isExpanded();

    void show();
}
