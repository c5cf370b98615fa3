package com.bralazo.wonderland.lib.share.page;

import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.norlelor.video.albumlist.widget.BlocksView;
import com.bralazo.wonderland.app.home.videolist.HomePageFragment;
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.basic.model.http.TabInfoData;
import com.norlelor.tvapi.AppServers;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;

/**
 * The pages-of-cards job: a tab's page shows the cards of its group from the server, and moving
 * down through them loads the next page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PageJobTest {
    @Rule
    public final AppServers server = new AppServers();

    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    @Test
    public void showsTheGroupsCardsAndLoadsMoreWhileMovingDown() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TabInfoData.TabData.TCont tab = new TabInfoData.TabData.TCont();
        tab.name = "Featured";
        tab.value = "9001";
        tab.isFocusTab = 1;
        HomePageFragment fragment = HomePageFragment.newInstance(tab, null, 0);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        BlocksView blocks = fragment.getView().findViewById(R.id.epg_page);
        await(() -> blocks.getCount() > 0);

        int firstPage = blocks.getCount();
        blocks.requestFocus();
        for (int i = 0; i < 3 * firstPage && blocks.getCount() == firstPage; i++) {
            blocks.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
            blocks.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        await(() -> blocks.getCount() > firstPage);
    }
}
