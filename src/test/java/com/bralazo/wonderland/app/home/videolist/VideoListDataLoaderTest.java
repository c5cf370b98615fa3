package com.bralazo.wonderland.app.home.videolist;

import com.bralazo.wonderland.CurrentApplication;
import com.bralazo.wonderland.lib.share.basic.datamanager.babyinfo.BabyInfoDataManager;
import com.bralazo.wonderland.lib.share.fragment.ModeManager;
import com.bralazo.wonderland.lib.share.uikit.event.DataCallback;
import com.norlelor.video.lib.share.uikit2.buildtools.BuildUtil;
import com.norlelor.video.lib.share.uikit2.model.Base;
import com.norlelor.video.lib.share.uikit2.model.PageInfoModel;
import com.norlelor.video.lib.share.uikit2.model.Row;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The home page's video list: the library pages follow one another until one comes back empty;
 * English mode reads the search list, whose empty answer ends paging with an empty page.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoListDataLoaderTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer().start();
        System.setProperty("wonderland.server", server.baseUrl());
        CurrentApplication.attach();
        // The card styles the app reads at start-up.
        BuildUtil.initCardStyle();
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("wonderland.server");
    }

    private static PageInfoModel load(int pageIndex) throws Exception {
        return load("", pageIndex);
    }

    private static PageInfoModel load(String libraryType, int pageIndex) throws Exception {
        final PageInfoModel[] result = new PageInfoModel[1];
        final CountDownLatch done = new CountDownLatch(1);
        Base base = null;
        if (pageIndex > 0) {
            base = new Base();
            base.setPage_index(pageIndex);
        }
        new VideoListDataLoader(libraryType).load(base, new DataCallback<PageInfoModel>() {
            @Override
            public void onCache(PageInfoModel data) {
            }

            @Override
            public void onSuccess(PageInfoModel data) {
                result[0] = data;
                done.countDown();
            }

            @Override
            public void onFailure() {
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return result[0];
    }

    @Test
    public void libraryPagesRunUntilAnEmptyOneAndEnglishModeEndsWithAnEmptyPage() throws Exception {
        PageInfoModel first = load(0);
        // The library's card (template 102, four to a row, rows not limited) lays out all eight
        // albums for 4-6岁: its one row of four is repeated for the second four.
        List<Row> rows = first.getCards().get(0).getRows();
        assertEquals(2, rows.size());
        assertEquals(4, rows.get(0).getItemsSize());
        assertEquals(4, rows.get(1).getItemsSize());
        assertEquals(2, first.getBase().getPage_index());
        assertTrue(first.getBase().getHasnext());
        assertNull("a page past the library gives no page", load(99));

        ModeManager.getInstance().setMode(1);
        PageInfoModel english = load(99);
        assertFalse(english.getBase().getHasnext());
        assertEquals(100, english.getBase().getPage_index());
    }

    @Test
    public void aBabysAgeFindsTheLibraryAlbumsWhoseAgeRangesHoldIt() throws Exception {
        // Five years old: the loader asks for "5岁;must", which the albums' ranges (4-6岁) hold.
        ModeManager.getInstance().setMode(0);
        Calendar born = Calendar.getInstance();
        born.add(Calendar.YEAR, -5);
        BabyInfoDataManager.getInstance().saveBirthday(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(born.getTime()));
        PageInfoModel vip = load("vip", 0);
        assertNotNull("the VIP library answers a five-year-old", vip);
        assertFalse(vip.getCards().isEmpty());
    }
}
