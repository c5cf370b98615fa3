package com.bralazo.wonderland.app.home.ui.widget.tab;

/**
 * The listener to tab view's width change
 */
public interface WidthChangeListener {
    /**
     * The width of the tab view has changed
     */
    void onWidthChange();
}
