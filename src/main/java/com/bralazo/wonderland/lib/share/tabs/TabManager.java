/*
 * Process-wide store of tab lists keyed by an int type, plus the currently selected tab. setTabs
 * and getTabs guard the SparseArray with the instance monitor, while the selected tab is a
 * volatile field that is set directly. The current list is the one for ModeManager's mode, so
 * getCurrentTabs and hasMultipleTabs follow mode changes.
 */
package com.bralazo.wonderland.lib.share.tabs;

import android.util.SparseArray;

import com.bralazo.wonderland.lib.framework.core.utils.CollectionUtils;
import com.bralazo.wonderland.lib.share.basic.model.http.TabInfoData.TabData;
import com.bralazo.wonderland.lib.share.fragment.ModeManager;

import java.util.ArrayList;
import java.util.List;

public class TabManager {
    private static volatile TabManager instance;

    private TabManager() {

    }

    public static TabManager getInstance() {
        if (instance == null) {
            synchronized (TabManager.class) {
                if (instance == null) {
                    instance = new TabManager();
                }
            }
        }
        return instance;
    }

    /**
     * Starts with capacity 2 and holds the callers' own list objects, which are returned as they
     * are.
     */
    private final SparseArray<List<TabData.TCont>> tabsByType = new SparseArray<>(2);
    private volatile TabData.TCont selectedTab;

    private int getCurrentTabCount() {
        synchronized (this) {
            List<TabData.TCont> tabs = tabsByType.get(ModeManager.getInstance().getMode());
            return tabs != null ? tabs.size() : 0;
        }
    }

    /**
     * Returns "" when nothing is selected, a fixed label for English tabs, and otherwise the tab's
     * name.
     */
    public String getSelectedTabName() {
        if (selectedTab == null) {
            return "";
        }
        if (selectedTab.isEnglishTab()) {
            return "英语模式";
        }
        return selectedTab.name;
    }

    public List<TabData.TCont> getCurrentTabs() {
        return getTabs(ModeManager.getInstance().getMode());
    }

    public List<TabData.TCont> getTabs(int type) {
        List<TabData.TCont> tabs = null;
        synchronized (this) {
            tabs = tabsByType.get(type);
        }
        // A missing type yields a new empty list; adding to that list does not store it in the
        // manager.
        if (tabs == null) {
            tabs = new ArrayList<>();
        }
        return tabs;
    }

    public boolean hasTabs() {
        // Reads type 1 only, and without taking the lock that setTabs uses.
        List<TabData.TCont> tabs = tabsByType.get(1);
        return !CollectionUtils.isListEmpty(tabs);
    }

    public void setSelectedTab(TabData.TCont tab) {
        selectedTab = tab;
    }

    public void setTabs(int type, List<TabData.TCont> tabs) {
        synchronized (this) {
            tabsByType.put(type, tabs);
        }
    }

    /**
     * True only when the current mode has two or more tabs; a missing list counts as zero.
     */
    public boolean hasMultipleTabs() {
        int count = getCurrentTabCount();
        return count > 1;
    }

}
