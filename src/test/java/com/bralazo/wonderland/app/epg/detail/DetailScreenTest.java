package com.bralazo.wonderland.app.epg.detail;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralazo.wonderland.app.epg.EpgScreenTest;
import com.bralazo.wonderland.app.epg.R;
import com.bralazo.wonderland.app.epg.web.WebCommonActivity;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.player.PlayerController;
import com.bralazo.wonderland.lib.share.player.PlayerTimeManager;
import com.bralazo.wonderland.lib.share.player.VideoScreenMode;
import com.bralazo.wonderland.lib.share.uicomponent.dialog.XiaoqiUnlockDialog;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.lib.share.uikit2.view.FocusView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The detail screen shows the album it is opened with; an album of channel 12 gets the education
 * detail with its course row. Signed out, the player row offers login; DOWN from the small window frames
 * the first episode alone, and further down the window shrinks into its bar. DOWN leaves an episode for the card below it, framed within the screen, the rows' titles clear of its edge; a recommendation clicked plays that album. A VIP-only episode sends the user to login or to the VIP page, the small window showing its buy image; the play-time limit locks it. Set to one more episode, the lock item shows both its lines whole, zoomed clear of the item below.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television-hdpi")
public class DetailScreenTest extends EpgScreenTest {

    private static EPGData album(long qipuId, long chnId) {
        EPGData epg = new EPGData();
        epg.qipuId = qipuId;
        epg.chnId = chnId;
        return epg;
    }

    private static BlocksView.Adapter rows(final DetailActivity screen) throws Exception {
        waitFor("the album's rows and the small-window playback", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                BlocksView grid = screen.findViewById(R.id.epg_detail_result_grid_view);
                return grid.getAdapter() != null && grid.getAdapter().getCount() >= 3
                        && PlayerController.getInstance().isReady();
            }
        });
        return ((BlocksView) screen.findViewById(R.id.epg_detail_result_grid_view)).getAdapter();
    }

    @Test
    public void detailRouteShowsTheAlbumAndChannel12GetsTheEducationDetail() throws Exception {
        DetailActivity cartoon = open("/detail/main", album(100101L, 4L), DetailActivity.class);
        assertTrue(rows(cartoon) instanceof DetailGridAdapter);
        TextView title = cartoon.findViewById(R.id.min_video_title);
        assertTrue(title.getText().toString(), title.getText().toString().startsWith("Little Bear Goes Out"));

        DetailActivity lesson = open("/detail/main", album(100801L, 12L), DetailActivity.class);
        final BlocksView.Adapter lessonRows = rows(lesson);
        assertTrue(lessonRows instanceof EduDetailGridAdapter);
        waitFor("the course title and one row of four courses", () -> lessonRows.getCount() == 3 + 1 + 4);

        // The VIP banner heads the function column: DOWN from it reaches the lock item below, and UP from
        // an episode comes to the items, not to the banner from below.
        final BlocksView episodes = lesson.findViewById(R.id.scroll_list_view);
        waitFor("the lessons", () -> episodes.getChildCount() > 1);
        View banner = lesson.findViewById(R.id.vip_banner_panel);
        View lock = lesson.findViewById(R.id.lock_button);
        for (int i = 0; i < episodes.getChildCount(); i++) {
            episodes.getChildAt(i).requestFocus();
            press(lesson, KeyEvent.KEYCODE_DPAD_UP);
            assertTrue("UP from episode " + i, !banner.hasFocus());
        }
        banner.requestFocus();
        press(lesson, KeyEvent.KEYCODE_DPAD_DOWN);
        int[] bannerAt = new int[2];
        int[] lockAt = new int[2];
        banner.getLocationOnScreen(bannerAt);
        lock.getLocationOnScreen(lockAt);
        assertTrue(lock.hasFocus() && lockAt[1] >= bannerAt[1] + banner.getHeight());
    }

    @Test
    public void downFromAnEpisodeReachesTheCardBelowItFramedClearOfTheScreenEdges() throws Exception {
        DetailActivity screen = open("/detail/main", album(100101L, 4L), DetailActivity.class);
        rows(screen);
        final BlocksView episodes = screen.findViewById(R.id.scroll_list_view);
        waitFor("the episodes", () -> episodes.getChildCount() > 1);
        View first = episodes.getChildAt(0);
        first.requestFocus();
        int[] episode = new int[2];
        first.getLocationOnScreen(episode);
        press(screen, KeyEvent.KEYCODE_DPAD_DOWN);
        View focused = screen.getWindow().getDecorView().findFocus();
        assertNotNull(focused);
        for (View v = focused; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            assertTrue("focus stayed in the episode row", v != episodes);
        }
        int[] card = new int[2];
        focused.getLocationOnScreen(card);
        assertTrue("the card below the first episode, at x " + card[0], card[0] < episode[0] + first.getWidth()
                && card[0] + focused.getWidth() > episode[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Rect framed = ((FocusView) screen.findViewById(R.id.epg_detail_focus_view)).getFocusRect();
        assertTrue("framed " + framed, framed.left > 0 && framed.right < screen.getWindow().getDecorView().getWidth());
        ViewGroup grid = screen.findViewById(R.id.epg_detail_result_grid_view);
        for (int i = 0; i < grid.getChildCount(); i++) {
            grid.getChildAt(i).getLocationOnScreen(card);
            assertTrue("a row at x " + card[0], !(grid.getChildAt(i) instanceof TextView) || card[0] > 0);
        }
    }

    @Test
    public void playerRowOffersLoginAndDownFramesTheEpisodeAloneThenScrollingShrinksTheWindowIntoItsBar() throws Exception {
        DetailActivity screen = open("/detail/main", album(100101L, 4L), DetailActivity.class);
        rows(screen);
        TextView login = screen.findViewById(R.id.show_login_qr_code_button).findViewById(R.id.share_usual_func_item_tv);
        assertTrue("the signed-out login item has its word", login.isShown() && login.getText().length() > 0);

        final BlocksView episodes = screen.findViewById(R.id.scroll_list_view);
        waitFor("the episodes", () -> episodes.getChildCount() > 1);
        screen.findViewById(R.id.fake_video_panel).requestFocus();
        press(screen, KeyEvent.KEYCODE_DPAD_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        int[] opened = new int[2];
        episodes.getLocationOnScreen(opened);
        View episode = screen.getWindow().getDecorView().findFocus();
        assertTrue(episode.getParent() == episodes);
        FocusView frame = screen.findViewById(R.id.epg_detail_focus_view);
        assertTrue(frame.isFrameVisible());
        assertTrue("framed " + frame.getFocusRect(), frame.getFocusRect().width() < 2 * episode.getWidth());

        for (int i = 0; i < 3; i++) {
            press(screen, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        View window = screen.findViewById(R.id.video_panel);
        View bar = screen.findViewById(R.id.min_size_video_layout);
        assertEquals(VideoScreenMode.MIN_WINDOW, PlayerController.getInstance().getScreenMode());
        assertTrue(bar.isShown());
        int height = window.getLayoutParams().height;
        assertTrue("the window's height " + height, height > 0 && height == bar.getLayoutParams().height);
        assertEquals(height * 16 / 9, window.getLayoutParams().width);

        for (int i = 0; i < 3; i++) {
            press(screen, KeyEvent.KEYCODE_DPAD_UP);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(screen.getWindow().getDecorView().findFocus().getParent() == episodes);
        int[] back = new int[2];
        episodes.getLocationOnScreen(back);
        assertEquals("the episode row's top, back up", opened[1], back[1]);
        View place = screen.findViewById(R.id.fake_video_panel);
        place.getLocationOnScreen(back);
        window.getLocationOnScreen(opened);
        assertTrue("the window over its place", back[1] == opened[1] && window.getHeight() == place.getHeight());
        // A relayout of the list (the tip bubble hiding) measures the header at its height: each function item stays whole.
        screen.findViewById(R.id.tip_bubble_panel).setVisibility(View.GONE);
        shadowOf(Looper.getMainLooper()).idle();
        View lock = screen.findViewById(R.id.lock_button);
        assertTrue("the lock item " + lock.getHeight(), lock.getHeight() > 0 && lock.getHeight() == screen.findViewById(R.id.episode_repeat_button).getHeight());
    }

    /** Top and bottom on screen, as drawn (zoom included). */
    private static int[] span(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new int[] {at[1], at[1] + Math.round(view.getHeight() * view.getScaleY())};
    }

    @Test
    public void afterOneMoreEpisodeTheLockItemShowsBothLinesWholeFocusedAndClearOfTheItemBelow() throws Exception {
        DetailActivity screen = open("/detail/main", album(100101L, 4L), DetailActivity.class);
        rows(screen);
        View lock = screen.findViewById(R.id.lock_button);
        lock.requestFocus();
        lock.performClick();
        try {
            ShadowDialog.getLatestDialog().findViewById(R.id.btn3).performClick();
            lock.requestFocus();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            TextView left = lock.findViewById(R.id.share_usual_func_item_icon_replace_text);
            assertEquals("1集后锁定", left.getText().toString());
            int[] item = span(lock);
            for (View line : new View[] {left, lock.findViewById(R.id.share_usual_func_item_tv)}) {
                int[] at = span(line);
                assertTrue("line " + at[0] + ".." + at[1] + " in item " + item[0] + ".." + item[1], line.isShown() && at[0] >= item[0] && at[1] <= item[1]);
            }
            int below = span(screen.findViewById(R.id.show_login_qr_code_button))[0];
            assertTrue("zoomed item " + item[0] + ".." + item[1] + ", next at " + below, lock.getScaleY() > 1 && item[1] <= below);
        } finally {
            PlayerTimeManager.getInstance().clearLimit();
        }
    }

    @Test
    public void inFullScreenRightSeeksAndEnterPauses() throws Exception {
        DetailActivity screen = open("/detail/main", album(100101L, 4L), DetailActivity.class);
        rows(screen);
        waitFor("playback", () -> PlayerController.getInstance().isPlaying());
        press(screen, KeyEvent.KEYCODE_ENTER);
        assertEquals(VideoScreenMode.FULLSCREEN, PlayerController.getInstance().getScreenMode());
        long before = PlayerController.getInstance().getCurrentPosition();
        press(screen, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(screen, KeyEvent.KEYCODE_DPAD_RIGHT);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue("seeked forward", PlayerController.getInstance().getCurrentPosition() >= before + 10);
        press(screen, KeyEvent.KEYCODE_ENTER);
        waitFor("pause", () -> PlayerController.getInstance().isPaused());
    }

    /** The pageType of the web page the screen opens next (0 login, 1 VIP purchase). */
    private static int webPageOpened(final DetailActivity screen) throws Exception {
        final Intent[] web = new Intent[1];
        waitFor("a web page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Intent next; web[0] == null && (next = shadowOf(screen).getNextStartedActivity()) != null; ) {
                    web[0] = next.getComponent().getClassName().equals(WebCommonActivity.class.getName()) ? next : null;
                }
                return web[0] != null;
            }
        });
        return web[0].getIntExtra("pageType", -1);
    }

    @Test
    public void vipEpisodeSendsALoggedOutUserToLoginAndALoggedInOneToTheVipPage() throws Exception {
        UserManager.getInstance().setAuthCookie("");
        assertEquals(0, webPageOpened(open("/detail/main", album(100501L, 4L), DetailActivity.class)));

        signIn();
        final DetailActivity screen = open("/detail/main", album(100501L, 4L), DetailActivity.class);
        assertEquals(1, webPageOpened(screen));
        final View buyImage = screen.findViewById(R.id.small_window_buy_image_new);
        waitFor("the small window's buy image", () -> buyImage.isShown() && buyImage.getWidth() > 0);
    }

    @Test
    public void playTimeLimitLocksTheDetailPlayerWithTheUnlockDialog() throws Exception {
        PlayerTimeManager.getInstance().setLimit(1, 0);
        try {
            rows(open("/detail/main", album(100101L, 4L), DetailActivity.class));
            waitFor("the unlock dialog", () -> ShadowDialog.getLatestDialog() instanceof XiaoqiUnlockDialog
                    && ShadowDialog.getLatestDialog().isShowing());
            assertTrue(PlayerTimeManager.getInstance().isTimeLocked());
        } finally {
            PlayerTimeManager.getInstance().clearLimit();
        }
    }

    @Test
    public void aRecommendationClickedAtTheBottomPlaysThatAlbum() throws Exception {
        DetailActivity screen = open("/detail/main", album(100101L, 4L), DetailActivity.class);
        final BlocksView.Adapter rows = rows(screen);
        waitFor("the rows under the episodes, recommendations last", () -> rows.getCount() > 3);
        screen.findViewById(R.id.epg_detail_result_grid_view).requestFocus();
        for (int i = 0; i < 10; i++) {
            press(screen, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Rect framed = ((FocusView) screen.findViewById(R.id.epg_detail_focus_view)).getFocusRect();
        assertTrue("the last row framed whole " + framed, framed.bottom < screen.getWindow().getDecorView().getHeight());
        press(screen, KeyEvent.KEYCODE_DPAD_CENTER);
        final TextView title = screen.findViewById(R.id.min_video_title);
        waitFor("another album playing", () -> !title.getText().toString().startsWith("Little Bear Goes Out")
                && title.getText().length() > 0 && PlayerController.getInstance().isPlaying());
    }
}
