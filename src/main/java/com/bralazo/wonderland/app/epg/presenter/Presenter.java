/*
 * Contract for attaching, reading and destroying a view of type T.
 */
package com.bralazo.wonderland.app.epg.presenter;

import com.bralazo.wonderland.app.epg.view.BaseView;

public interface Presenter<T extends BaseView> {
    void attachView(T mvpView);

    void destroy();

    T getView();
}
