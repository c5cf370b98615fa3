package com.bralazo.wonderland.app.epg.history;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.bralazo.wonderland.app.epg.EpgScreenTest;
import com.bralazo.wonderland.app.epg.R;
import com.bralazo.wonderland.app.epg.common.view.GridFragment;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.basic.modules.history.HistoryData;
import com.bralazo.wonderland.lib.share.basic.modules.history.HistoryManager;
import com.norlelor.video.albumlist.widget.BlocksView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The watch history screen lists the played albums with the server's details; a user who is not
 * logged in sees at most five of them. MENU deletes one record or clears them all.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television-hdpi")
public class HistoryListScreenTest extends EpgScreenTest {

    private static void played(long album, long addTime) {
        HistoryData data = new HistoryData();
        data.mVid = "vid" + album;
        data.mAddTime = addTime;
        data.mEPGData = new EPGData();
        data.mEPGData.qipuId = album + 1;
        data.mEPGData.parentId = album;
        data.mAlbumData = new EPGData();
        data.mAlbumData.qipuId = album;
        HistoryManager.getInstance().saveHistory(data);
    }

    @Test
    public void historyRouteListsThePlayedAlbumsUpToFiveWhenLoggedOut() throws Exception {
        UserManager.getInstance().setAuthCookie("");
        HistoryManager.getInstance().init();
        HistoryManager.getInstance().clearHistory();
        long[] albums = {100101L, 100201L, 100301L, 100401L, 100501L, 100601L};
        for (int i = 0; i < albums.length; i++) {
            played(albums[i], 1000L + i);
        }
        final HistoryListActivity screen = open("/history/list", null, HistoryListActivity.class);
        final GridFragment<?> grid = fragment(screen, GridFragment.class, 0);
        waitFor("the history cards", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(grid) > 0;
            }
        });

        assertEquals(5, shown(grid));
        TextView count = screen.findViewById(R.id.epg_history_list_header_data_count_text);
        assertEquals("共6条记录", count.getText().toString());
    }

    /** Presses a key and waits until the bottom delete panel has slid to the given visibility. */
    private static void press(final HistoryListActivity screen, int keyCode, final int panel) throws Exception {
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        waitFor("the delete panel", () -> screen.findViewById(R.id.epg_history_bottom_delete_panel).getVisibility() == panel);
    }

    @Test
    public void menuDeletesOneRecordOrClearsAllFromTheStoreAndTheList() throws Exception {
        signIn();
        HistoryManager.getInstance().init();
        HistoryManager.getInstance().clearHistory();
        played(100101L, 1000L);
        played(100201L, 1001L);
        played(100301L, 1002L);
        final HistoryListActivity screen = open("/history/list", null, HistoryListActivity.class);
        final GridFragment<?> grid = fragment(screen, GridFragment.class, 0);
        waitFor("the history cards", () -> shown(grid) == 3);

        press(screen, KeyEvent.KEYCODE_MENU, View.VISIBLE);
        screen.findViewById(R.id.epg_history_single_delete_button).performClick();
        waitFor("delete mode", () -> screen.findViewById(R.id.epg_history_bottom_delete_panel).getVisibility() == View.GONE);
        BlocksView blocks = grid.getView().findViewById(grid.getParameters().blocksViewId);
        assertTrue("the grid is shown and holds the focus", blocks.isShown() && blocks.hasFocus());
        press(screen, KeyEvent.KEYCODE_DPAD_CENTER);
        waitFor("one record gone", () -> shown(grid) == 2 && HistoryManager.getInstance().getAllHistory().size() == 2);

        press(screen, KeyEvent.KEYCODE_BACK, View.GONE);
        press(screen, KeyEvent.KEYCODE_MENU, View.VISIBLE);
        screen.findViewById(R.id.epg_history_clear_all_button).performClick();
        screen.findViewById(R.id.epg_history_ok_button).performClick();
        waitFor("all records gone", () -> shown(grid) == 0 && HistoryManager.getInstance().getAllHistory().isEmpty());
    }
}
