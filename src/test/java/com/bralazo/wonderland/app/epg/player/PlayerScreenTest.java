package com.bralazo.wonderland.app.epg.player;

import android.graphics.Rect;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.bralazo.wonderland.app.epg.EpgScreenTest;
import com.bralazo.wonderland.app.epg.R;
import com.bralazo.wonderland.app.epg.player.album.PlayerExitAlbumAdapter;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.player.PlayerController;
import com.bralazo.wonderland.lib.share.player.PlayerTimeManager;
import com.norlelor.video.albumlist.widget.BlocksView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The full-screen player plays the episode it is opened with; MENU steps from the seek bar to the
 * function panel, whose sleep timer sets the play-time limit, whose episodes (the focused one zoomed
 * whole within its list) and repeat act on the D-pad; BACK opens the exit panel, where another album of the character plays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television-hdpi")
public class PlayerScreenTest extends EpgScreenTest {

    private static PlayerActivity playFirstEpisode() throws Exception {
        EPGData episode = new EPGData();
        episode.qipuId = 10010100L;
        episode.parentId = 100101L;
        episode.name = "Little Bear Goes Out 1";
        final PlayerActivity screen = open("/detail/player", episode, PlayerActivity.class);
        waitFor("the episode title and the playback", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView title = screen.findViewById(R.id.full_screen_video_title);
                return title.getText().length() > 0 && PlayerController.getInstance().isReady();
            }
        });
        return screen;
    }

    @Test
    public void playerRouteShowsTheEpisodeAndTheSleepTimerSetsTheLimit() throws Exception {
        final PlayerActivity screen = playFirstEpisode();
        assertTrue(((TextView) screen.findViewById(R.id.full_screen_video_title)).getText().toString().startsWith("Little Bear Goes Out"));

        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        waitFor("the function panel", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.findViewById(R.id.view_player_function).getVisibility() == View.VISIBLE;
            }
        });

        screen.findViewById(R.id.timing_10_min).performClick();
        waitFor("the time limit", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return PlayerTimeManager.getInstance().hasTimeLimit();
            }
        });
    }

    @Test
    public void dpadPlaysAnEpisodeAndSetsRepeatInTheFunctionPanelAndBackOpensTheExitPanel() throws Exception {
        final PlayerActivity screen = playFirstEpisode();
        press(screen, KeyEvent.KEYCODE_MENU);
        press(screen, KeyEvent.KEYCODE_DPAD_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // the first episode's zoom shows whole within the episode list
        View episode = screen.getWindow().getDecorView().findFocus();
        View episodes = screen.findViewById(R.id.scroll_selections);
        Rect zoomed = new Rect();
        episode.getHitRect(zoomed);
        assertTrue("zoomed to " + zoomed, episode.getParent() == episodes && zoomed.width() > episode.getWidth()
                && new Rect(0, 0, episodes.getWidth(), episodes.getHeight()).contains(zoomed));
        press(screen, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(screen, KeyEvent.KEYCODE_DPAD_CENTER);
        final TextView title = screen.findViewById(R.id.full_screen_video_title);
        waitFor("the second episode playing", () -> title.getText().toString().equals("Little Bear Goes Out 2")
                && PlayerController.getInstance().isPlaying());

        for (int key : new int[] {KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT,
                KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER}) {
            press(screen, key);
        }
        assertTrue(PlayerController.getInstance().isEpisodeRepeat());

        press(screen, KeyEvent.KEYCODE_BACK);
        waitFor("the exit panel", () -> screen.findViewById(R.id.view_player_exit).getVisibility() == View.VISIBLE);
    }

    @Test
    public void anotherAlbumClickedInTheExitPanelPlays() throws Exception {
        final PlayerActivity screen = playFirstEpisode();
        final View exitPanel = screen.findViewById(R.id.view_player_exit);
        press(screen, KeyEvent.KEYCODE_BACK);
        if (exitPanel.getVisibility() != View.VISIBLE) {
            press(screen, KeyEvent.KEYCODE_BACK); // the first closed the seek bar shown at the start
        }
        final BlocksView albums = screen.findViewById(R.id.list_exit_ip_result);
        waitFor("the focused character's albums", () -> albums.getAdapter().getCount() == 2 && albums.hasFocus());
        press(screen, KeyEvent.KEYCODE_DPAD_DOWN);
        press(screen, KeyEvent.KEYCODE_DPAD_CENTER);
        final TextView title = screen.findViewById(R.id.full_screen_video_title);
        waitFor("the other album playing", () -> title.getText().toString().equals("Bubble Town 1")
                && PlayerController.getInstance().isPlaying() && exitPanel.getVisibility() != View.VISIBLE);

        // a holder that showed the playing album, bound again to an album without pairs, drops the mark
        PlayerExitAlbumAdapter adapter = (PlayerExitAlbumAdapter) albums.getAdapter();
        EPGData playing = new EPGData();
        playing.kvPairs = new EPGData.KvPairs();
        playing.kvPairs.current_album = "1";
        adapter.setItems(Arrays.asList(playing, new EPGData()));
        PlayerExitAlbumAdapter.ExitAlbumViewHolder holder = adapter.onCreateViewHolder(albums, 0);
        View mark = holder.itemView.findViewById(R.id.epg_player_album_item_playing);
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, mark.getVisibility());
        adapter.onBindViewHolder(holder, 1);
        assertEquals(View.GONE, mark.getVisibility());
    }
}
