package com.norlelor.video.lib.share.uikit2.view;

/**
 * An item view's life with its model: bound and unbound, shown and hidden.
 */
public interface IViewLifecycle<T> {
    void onBind(T t);

    void onUnbind(T t);

    void onShow(T t);

    void onHide(T t);
}
