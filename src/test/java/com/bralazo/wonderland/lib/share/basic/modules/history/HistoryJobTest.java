package com.bralazo.wonderland.lib.share.basic.modules.history;

import android.app.Application;

import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Play history through HistoryManager and its database: saved entries load newest first, one
 * album's entry can be deleted, and clear empties both the database and the in-memory list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HistoryJobTest {

    private static HistoryData played(long album, long episode, long addTime) {
        HistoryData data = new HistoryData();
        data.mVid = "vid" + episode;
        data.mAddTime = addTime;
        data.mEPGData = new EPGData();
        data.mEPGData.qipuId = episode;
        data.mEPGData.parentId = album;
        data.mAlbumData = new EPGData();
        data.mAlbumData.qipuId = album;
        return data;
    }

    private static List<HistoryData> load() throws Exception {
        final CompletableFuture<List<HistoryData>> result = new CompletableFuture<>();
        HistoryManager.getInstance().loadHistory(new HistoryCallback() {
            @Override
            public void onSuccess(List<HistoryData> data) {
                result.complete(data);
            }
        });
        return result.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void savedHistoryLoadsNewestFirstAndDeletesAndClears() throws Exception {
        AppContextHolder.getInstance().init(RuntimeEnvironment.getApplication());
        HistoryManager.getInstance().init();
        HistoryManager.getInstance().saveHistory(played(1L, 11L, 1000L));
        HistoryManager.getInstance().saveHistory(played(2L, 21L, 2000L));

        List<HistoryData> all = load();
        assertEquals(2, all.size());
        assertEquals("vid21", all.get(0).mVid);
        assertEquals(1L, HistoryManager.getInstance().getHistoryByVid("vid11").mEPGData.parentId);

        HistoryManager.getInstance().deleteHistory("2", "2");
        all = load();
        assertEquals(1, all.size());
        assertEquals("vid11", all.get(0).mVid);

        HistoryManager.getInstance().clearHistory();
        assertTrue(load().isEmpty());
        assertTrue(HistoryManager.getInstance().getLocalHistory().isEmpty());

        // two albums deleted one after the other while the worker is busy both leave the database
        HistoryManager.getInstance().saveHistory(played(3L, 31L, 3000L));
        HistoryManager.getInstance().saveHistory(played(4L, 41L, 4000L));
        final CountDownLatch busy = new CountDownLatch(1);
        HistoryManager.getInstance().loadHistory(new HistoryCallback() {
            @Override
            public void onSuccess(List<HistoryData> data) {
                try {
                    busy.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        });
        HistoryManager.getInstance().deleteHistory("3", "3");
        HistoryManager.getInstance().deleteHistory("4", "4");
        busy.countDown();
        assertTrue(load().isEmpty());
    }
}
