package com.bralazo.wonderland.app.epg.base;

import com.bralazo.wonderland.app.epg.view.BaseView;

/**
 * Contract for a presenter that the screen hands its view with setView.
 */
public interface Presenter<T extends BaseView> {
    T getView();

    void setView(T view);

    void destroy();
}
