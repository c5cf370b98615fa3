/*
 * Holds the tab content list passed at construction, and the getter returns that same list, so
 * changes made through either reference are visible to both.
 */
package com.bralazo.wonderland.lib.share.data;

import com.bralazo.wonderland.lib.share.basic.model.http.TabInfoData;

import java.util.List;

public class TabContentHolder {
    private List<TabInfoData.TabData.TCont> tabContents;

    public TabContentHolder(List<TabInfoData.TabData.TCont> conts) {
        this.tabContents = conts;
    }

    public List<TabInfoData.TabData.TCont> getTabContents() {
        return tabContents;
    }
}
