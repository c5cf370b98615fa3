package com.bralazo.wonderland.app.epg.player;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.bralazo.wonderland.app.epg.EpgScreenTest;
import com.bralazo.wonderland.app.epg.R;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.player.PlayerController;
import com.norlelor.video.albumlist.widget.BlocksView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television-hdpi")
public class ScratchExitTest extends EpgScreenTest {
    @Test
    public void scratch() throws Exception {
        EPGData episode = new EPGData();
        episode.qipuId = 10010100L;
        episode.parentId = 100101L;
        episode.name = "Little Bear Goes Out 1";
        final PlayerActivity screen = open("/detail/player", episode, PlayerActivity.class);
        final TextView title = screen.findViewById(R.id.full_screen_video_title);
        waitFor("play", () -> title.getText().length() > 0 && PlayerController.getInstance().isReady());
        press(screen, KeyEvent.KEYCODE_BACK);
        System.out.println("SCRATCH after back1 " + screen.findViewById(R.id.view_player_exit).getVisibility());
        press(screen, KeyEvent.KEYCODE_BACK);
        final BlocksView albums = screen.findViewById(R.id.list_exit_ip_result);
        waitFor("albums", () -> albums.getAdapter() != null && albums.getAdapter().getCount() > 0);
        System.out.println("SCRATCH albums=" + albums.getAdapter().getCount() + " focus=" + screen.getWindow().getDecorView().findFocus() + " albumsHasFocus=" + albums.hasFocus());
        waitFor("y", () -> true);
        for (int i = 0; i < albums.getChildCount(); i++) System.out.println("SCRATCH child " + albums.getChildAt(i) + " w=" + albums.getWidth());
        press(screen, KeyEvent.KEYCODE_DPAD_RIGHT);
        System.out.println("SCRATCH afterRight focus=" + screen.getWindow().getDecorView().findFocus());
        press(screen, KeyEvent.KEYCODE_DPAD_CENTER);
        waitFor("other album", () -> title.getText().toString().startsWith("Bubble Town") && PlayerController.getInstance().isPlaying());
        System.out.println("SCRATCH title=" + title.getText() + " exitvis=" + screen.findViewById(R.id.view_player_exit).getVisibility());
    }
}
