package com.bralazo.wonderland.lib.share.page;

import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.norlelor.video.albumlist.widget.BlocksView;
import com.bralazo.wonderland.app.home.videolist.HomePageFragment;
import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.basic.model.http.TabInfoData;
import com.norlelor.tvapi.AppServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import server.StubServer;

import static org.junit.Assert.assertTrue;

/**
 * The pages-of-cards job: a tab's page shows the cards of its group from the server, and moving
 * down through them loads the next page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PageJobTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer();
        server.start();
        System.setProperty("wonderland.server", server.baseUrl());
        AppContextHolder.getInstance().init(RuntimeEnvironment.getApplication());
        AppServers.register(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("wonderland.server");
    }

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
