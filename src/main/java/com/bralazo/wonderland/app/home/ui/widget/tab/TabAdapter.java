package com.bralazo.wonderland.app.home.ui.widget.tab;

import android.content.Context;

import com.bralazo.wonderland.lib.share.basic.model.http.TabInfoData;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of the home tab bar, one TabItem per tab, in the order of the list.
 */
public class TabAdapter {
    private final List<TabItem> items = new ArrayList<>();

    public TabAdapter(Context context, List<TabInfoData.TabData.TCont> tabs) {
        if (tabs != null) {
            for (TabInfoData.TabData.TCont tab : tabs) {
                items.add(new TabItem(context, tab));
            }
        }
    }

    public int getCount() {
        return items.size();
    }

    public TabItem getItem(int position) {
        return items.get(position);
    }
}
