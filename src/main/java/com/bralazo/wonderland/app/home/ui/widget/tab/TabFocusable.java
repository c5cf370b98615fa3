package com.bralazo.wonderland.app.home.ui.widget.tab;

import com.bralazo.wonderland.lib.share.basic.model.http.TabInfoData;

/**
 * A view that shows one tab of the home tab bar.
 */
public interface TabFocusable {
    void init(TabInfoData.TabData.TCont tabData);

    void changeFocusState(boolean focused);

    void setWidthChangeListener(WidthChangeListener listener);

    void showSeparator();

    void hideSeparator();
}
