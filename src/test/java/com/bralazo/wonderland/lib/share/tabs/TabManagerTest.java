package com.bralazo.wonderland.lib.share.tabs;

import android.app.Application;

import com.bralazo.wonderland.lib.share.basic.model.http.TabInfoData.TabData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Tab lists per mode with the selected tab's name, and the tab filters the home page uses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TabManagerTest {

    private static TabData.TCont tab(String name, String value, int tabType, int isFocusTab) {
        TabData.TCont tab = new TabData.TCont();
        tab.name = name;
        tab.value = value;
        tab.tabType = tabType;
        tab.isFocusTab = isFocusTab;
        return tab;
    }

    @Test
    public void keepsTabsPerModeAndNamesTheEnglishTab() {
        TabData.TCont cartoon = tab("动画", "1", 0, 0);
        TabData.TCont english = tab("英语", "2", 3, 1);
        TabManager manager = TabManager.getInstance();
        manager.setTabs(1, Arrays.asList(cartoon, english));

        assertTrue(manager.hasTabs());
        assertEquals(2, manager.getTabs(1).size());
        assertTrue(manager.getTabs(2).isEmpty());
        manager.setSelectedTab(english);
        assertEquals("英语模式", manager.getSelectedTabName());
        manager.setSelectedTab(cartoon);
        assertEquals("动画", manager.getSelectedTabName());
    }

    @Test
    public void filtersTabsByLanguageAndFindsTheDefaultFocus() {
        List<TabData.TCont> tabs = Arrays.asList(tab("动画", "1", 0, 0), tab("英语", "2", 3, 0), tab("儿歌", "3", 0, 1));

        assertEquals(2, TabUtils.filterChineseTabs(tabs).size());
        assertEquals("英语", TabUtils.filterEnglishTabs(tabs).get(0).name);
        assertEquals(2, TabUtils.indexOfDefaultFocus(tabs));
        assertFalse(TabUtils.isTabListChanged(tabs, Arrays.asList(tab("a", "1", 0, 0), tab("b", "2", 0, 0), tab("c", "3", 0, 0))));
        assertTrue(TabUtils.isTabListChanged(tabs, Arrays.asList(tab("a", "1", 0, 0), tab("c", "3", 0, 0), tab("b", "2", 0, 0))));
    }
}
