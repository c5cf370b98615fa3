/*
 * Helpers for tab lists: they split a list by language, find the default focus position, map a tab
 * to a language index and detect whether a list has changed. The class also holds tab colour
 * constants and the focus background resource. The filters return new lists in input order and
 * leave the input unchanged.
 */
package com.bralazo.wonderland.lib.share.tabs;

import android.text.TextUtils;

import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.basic.model.http.TabInfoData.TabData;

import java.util.ArrayList;
import java.util.List;

public class TabUtils {
    public static final int TAB_FOCUS_COLOR = 0xFF24D825;
    public static final int TAB_BG_COLOR = 0xFFF8F8F8;
    public static final int TAB_TEXT_COLOR_UNFOCUSED = 0x99ffffff;
    public static final int TAB_FOCUS_BG_RES = R.drawable.share_tab_bg_focus;

    /**
     * Keeps the tabs whose isChineseTab is true; a null list throws NullPointerException in the
     * loop.
     */
    public static List<TabData.TCont> filterChineseTabs(List<TabData.TCont> tabList) {
        List<TabData.TCont> itemList = new ArrayList<>();
        for (TabData.TCont tab : tabList) {
            if (tab.isChineseTab()) {
                itemList.add(tab);
            }
        }
        return itemList;
    }

    /**
     * Returns the index of the first default-focus tab; for example, flags false, true, true give
     * 1. A null or empty list, or a list with no match, gives 0.
     */
    public static int indexOfDefaultFocus(List<TabData.TCont> tabs) {
        if (tabs == null || tabs.size() == 0) {
            return 0;
        }
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).isDefaultFocusTab()) {
                return i;
            }
        }
        return 0;
    }

    public static List<TabData.TCont> filterEnglishTabs(List<TabData.TCont> tabList) {
        List<TabData.TCont> itemList = new ArrayList<>();
        for (TabData.TCont tab : tabList) {
            if (tab.isEnglishTab()) {
                itemList.add(tab);
            }
        }
        return itemList;
    }

    /**
     * English tabs map to 1; all other tabs map to 0.
     */
    public static int getLanguageIndex(TabData.TCont tab) {
        return tab.isEnglishTab() ? 1 : 0;
    }

    /**
     * Both null gives false; one null or a size mismatch gives true. Otherwise only the value
     * fields are compared, position by position. For example, [a,b] against [a,c] or [b,a] gives
     * true, while lists with equal values in the same order give false even if their other fields
     * differ.
     */
    public static boolean isTabListChanged(List<TabData.TCont> oldTabs, List<TabData.TCont> newTabs) {
        if (oldTabs == null && newTabs == null) {
            return false;
        }
        if (oldTabs == null || newTabs == null) {
            return true;
        }
        if (oldTabs.size() != newTabs.size()) {
            return true;
        }
        boolean ret = false;
        for (int i = 0, size = oldTabs.size(); i < size; i++) {
            TabData.TCont oldItem = oldTabs.get(i);
            TabData.TCont newItem = newTabs.get(i);
            if (!TextUtils.equals(oldItem.value, newItem.value)) {
                ret = true;
                break;
            }
        }
        return ret;
    }
}
