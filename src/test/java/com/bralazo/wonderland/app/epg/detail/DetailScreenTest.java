package com.bralazo.wonderland.app.epg.detail;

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

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;

/**
 * The detail screen shows the album it is opened with; an album of channel 12 gets the education
 * detail.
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
        assertTrue(rows(lesson) instanceof EduDetailGridAdapter);
    }
}
