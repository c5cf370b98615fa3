package com.bralazo.wonderland.app.home;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bralazo.wonderland.CurrentApplication;
import com.bralazo.wonderland.activity.HomeActivity;
import com.bralazo.wonderland.app.home.exit.ExitAppRetainDialog;
import com.bralazo.wonderland.lib.share.player.PlayerController;
import com.bralazo.wonderland.lib.share.uicomponent.dialog.PrivacyDialog;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.VipAlbumView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The welcome and home screen jobs from the start, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television-hdpi")
public class HomeScreenTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer().start();
        System.setProperty("wonderland.server", server.baseUrl());
        CurrentApplication.attach();
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("wonderland.server");
    }

    private static void waitFor(String what, java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    @Test
    public void privacyDialogHoldsTheHomeScreenBackUntilDismissedAndLaterRunsGoStraightHome() throws Exception {
        HomeActivity first = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy instanceof PrivacyDialog && privacy.isShowing());
        assertNull("the home screen waits for the dialog", first.findViewById(R.id.home_topbar));
        View link = FocusFinder.getInstance().findNextFocus((ViewGroup) privacy.getWindow().getDecorView(),
                privacy.findViewById(R.id.share_privacy_agree), View.FOCUS_UP);
        assertEquals(R.id.share_privacy_protocol, link.getId());
        link.performClick();
        assertEquals(2, shadowOf(first).getNextStartedActivity().getIntExtra("pageType", -1));

        privacy.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("dismissing starts the home screen", first.findViewById(R.id.home_topbar));

        ActivityController<HomeActivity> later = Robolectric.buildActivity(HomeActivity.class).setup();
        assertNotNull("a later run goes straight home", later.get().findViewById(R.id.home_topbar));
        PlayerController player = PlayerController.getInstance();
        later.pause().stop().destroy();
        assertNotSame("closing the home screen releases its player", player, PlayerController.getInstance());
    }

    @Test
    public void homeScreenShowsTheServersTabsAndBackAtTheTopOpensTheExitDialog() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        final ViewGroup tabBar = activity.findViewById(R.id.home_tab_bar);
        waitFor("the tabs of api/tabinfo", () -> tabBar.getChildCount() > 1);
        assertEquals("no gift data, no gift item", View.GONE, activity.findViewById(R.id.home_topbar_item_gift).getVisibility());
        assertEquals(tabBar.getChildCount(),
                ((android.support.v4.view.ViewPager) activity.findViewById(R.id.home_viewpager)).getAdapter().getCount());

        // LEFT at a row's first card keeps the focus; UP from the page's first row goes to the
        // selected tab (the page's next focus up), and the page stays.
        final android.support.v4.view.ViewPager pager = activity.findViewById(R.id.home_viewpager);
        waitFor("a card to take the focus", () -> pager.findFocus() != null
                && !(pager.findFocus() instanceof com.norlelor.video.albumlist.widget.BlocksView));
        View card = pager.findFocus();
        int page = pager.getCurrentItem();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals(card, activity.getWindow().getDecorView().findFocus());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(tabBar.getChildAt(page), activity.getWindow().getDecorView().findFocus());
        assertEquals(page, pager.getCurrentItem());

        activity.findViewById(R.id.home_topbar_item_search).requestFocus();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        Fragment exit = activity.getSupportFragmentManager().findFragmentByTag(ExitAppRetainDialog.class.getName());
        assertNotNull("BACK on the top bar asks before leaving", exit);
    }

    @Test
    public void vipTabShowsTheVipCardWithItsEntranceAndPicksAndAsksForItsLibraryAtOnce() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        final ViewGroup tabBar = activity.findViewById(R.id.home_tab_bar);
        waitFor("the tabs of api/tabinfo", () -> tabBar.getChildCount() > 3);
        tabBar.getChildAt(3).requestFocus();
        final ViewGroup pager = activity.findViewById(R.id.home_viewpager);
        waitFor("the VIP tab's card", () -> find(pager, VipAlbumView.class) != null);
        View entrance = find(pager, VipAlbumView.class);
        assertEquals("Join VIP", ((android.widget.TextView) entrance.findViewById(R.id.tv_join_vip)).getText().toString());
        // The entrance spans the card's two rows of picks, which both stand beside it.
        final ViewGroup card = (ViewGroup) entrance.getParent();
        int picks = 0;
        for (int i = 0; i < card.getChildCount(); i++) {
            View pick = card.getChildAt(i);
            if (pick != entrance && pick.getTop() >= entrance.getTop() && pick.getTop() < entrance.getBottom()) {
                assertTrue(pick.getLeft() >= entrance.getRight() && pick.getBottom() <= entrance.getBottom());
                picks++;
            }
        }
        assertEquals(6, picks);
        // A page of one card asks for its library (api/vip_lib) at once: its albums, or the footer
        // once it has none, come below the card.
        waitFor("the VIP library below the card", () -> {
            for (int i = 0; i < card.getChildCount(); i++) {
                if (card.getChildAt(i).getTop() >= entrance.getBottom()) {
                    return true;
                }
            }
            return false;
        });
    }

    private static View find(View view, Class<?> type) {
        if (type.isInstance(view) && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
