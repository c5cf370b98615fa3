package com.bralazo.wonderland.app.home.ui.widget.tab;

import android.app.Activity;

import com.bralazo.wonderland.lib.share.basic.model.http.TabInfoData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The tab bar's rules: focus on a tab turns the pager to it, BACK goes back to the start tab once.
 */
@RunWith(RobolectricTestRunner.class)
public class TabBarHostTest {

    @Test
    public void focusTurnsThePageAndBackReturnsToTheStartTab() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TabBarHost host = new TabBarHost(activity);
        activity.setContentView(host);
        final List<Integer> turns = new ArrayList<>();
        host.setOnTurnPageListener(new TabBarHost.OnTurnPageListener() {
            @Override
            public void onTurnPage(int position) {
                turns.add(position);
            }
        });
        List<TabInfoData.TabData.TCont> tabs = new ArrayList<>();
        for (String name : new String[]{"Featured", "Cartoons", "Learning"}) {
            TabInfoData.TabData.TCont tab = new TabInfoData.TabData.TCont();
            tab.name = name;
            tabs.add(tab);
        }
        host.setAdapter(new TabAdapter(activity, tabs), 1, false);
        assertEquals(3, host.getChildCount());
        assertTrue(host.getChildAt(1).isSelected());
        assertFalse("BACK on the start tab is not used up", host.onBackpress());

        host.requestChildFocus(2);
        assertEquals(2, host.getCurrentChildIndex());
        assertTrue(host.getChildAt(2).isSelected());
        assertTrue("BACK on another tab goes back to the start tab", host.onBackpress());
        assertEquals(1, host.getCurrentChildIndex());
        assertEquals("[1, 2, 1]", turns.toString());
    }
}
