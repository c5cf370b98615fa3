package com.bralazo.wonderland.app.epg.detail;

import com.bralazo.wonderland.app.epg.EpgScreenTest;
import com.bralazo.wonderland.lib.share.basic.datamanager.CommonDataRequest;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.basic.model.http.HasMoreEpgData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The detail's 同系列动画推荐 row: Little Bear Goes Out's collection, answered after the album,
 * still fills a row of four once the open album is dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailSeriesRowTest extends EpgScreenTest {

    @Test
    public void seriesRowHoldsFourAlbumsWhenTheAlbumAnswersFirst() throws Exception {
        final List<EPGData> series = new ArrayList<>();
        CommonDataRequest.loadCollection(200102L, 0, new CommonDataRequest.CollectionCallback() {
            @Override
            public void onSuccess(HasMoreEpgData result) {
                series.addAll(result.data);
            }

            @Override
            public void onFail(String error) {
            }
        });
        waitFor("the collection's albums", () -> !series.isEmpty());
        EPGData playing = new EPGData(); // the album's answer: its first episode plays
        playing.qipuId = 10010100L;
        playing.parentId = 100101L;
        DetailGridAdapter adapter = new DetailGridAdapter(RuntimeEnvironment.getApplication(), null);
        adapter.setSelectedItem(playing);
        adapter.setSeriesList(series);
        assertEquals("3 header rows, the row's title and 4 albums", 3 + 1 + 4, adapter.getCount());
    }
}
