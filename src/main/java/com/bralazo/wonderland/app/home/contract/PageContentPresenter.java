/*
 * Declares the presenter paired with a ChildPageView through attachView: start, show, resume and
 * hide steps, refresh and next-page loading, visibility and delay settings, key forwarding, and
 * pause, destroy and release.
 */
package com.bralazo.wonderland.app.home.contract;

import android.view.KeyEvent;

public interface PageContentPresenter {

    void attachView(ChildPageView pageView);

    void onStart();

    void onShow();

    void onResume();

    void onHide();

    void destroy();

    void refresh();

    void setRefreshing(boolean isRefreshing);

    boolean isActive();

    void setVisible(boolean isVisible);

    void setDelay(long delay);

    void loadNextPage();

    void dispatchKeyEvent(KeyEvent event);

    void pause();

    void release();
}
