/*
 * Holds the view that a presenter is bound to, and lets the presenter check whether one is set
 * before it does work.
 */
package com.bralazo.wonderland.lib.share.screensaver.presenter;

import com.bralazo.wonderland.lib.share.screensaver.view.ScreensaverView;

public class BasePresenter<V extends ScreensaverView> {
    protected V view;
    /**
     * 设置屏保界面。页面对应的界面进行注册
     */
    public void setView(V screensaverView) {
        // Passing null unbinds the view, and hasView() then returns false.
        view = screensaverView;
    }

    /**
     * 判断是否已经设置界面类
     */
    public boolean hasView() {
        return view != null;
    }
}
