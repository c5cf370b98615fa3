package com.bralazo.wonderland.app.epg.history;

import android.widget.TextView;

import com.bralazo.wonderland.app.epg.EpgScreenTest;
import com.bralazo.wonderland.app.epg.R;
import com.bralazo.wonderland.app.epg.common.view.GridFragment;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.basic.modules.history.HistoryData;
import com.bralazo.wonderland.lib.share.basic.modules.history.HistoryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/**
 * The watch history screen lists the played albums with the server's details; a user who is not
 * logged in sees at most five of them.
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
}
