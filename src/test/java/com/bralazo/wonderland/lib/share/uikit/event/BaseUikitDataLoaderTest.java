package com.bralazo.wonderland.lib.share.uikit.event;

import android.app.Application;

import com.norlelor.video.lib.share.uikit2.model.Base;
import com.norlelor.video.lib.share.uikit2.model.CardInfoModel;
import com.norlelor.video.lib.share.uikit2.model.PageInfoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * Paging: empty pages that say more follow are skipped, ten at most in a row, and a load-more
 * asked while one is pending is dropped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseUikitDataLoaderTest {
    private final List<PageInfoModel> pages = new ArrayList<>();
    private final List<DataCallback<PageInfoModel>> pending = new ArrayList<>();
    private final List<PageEventInfo> events = new ArrayList<>();
    private boolean answerAtOnce = true;

    private final BaseUikitDataLoader loader = new BaseUikitDataLoader() {
        @Override
        protected DataLoader<PageInfoModel> createMoreLoader(Base base) {
            return (requestBase, callback) -> {
                pending.add(callback);
                if (answerAtOnce) {
                    callback.onSuccess(pages.get(pending.size() - 1));
                }
            };
        }

        @Override
        protected DataLoader<PageInfoModel> createFirstPageLoader() {
            return null;
        }

        @Override
        protected DataLoader<PageInfoModel> createRefreshLoader() {
            return null;
        }
    };

    private static PageInfoModel page(boolean hasNext, int cards) {
        Base base = new Base();
        base.setHas_next(hasNext);
        PageInfoModel page = new PageInfoModel();
        page.setBase(base);
        page.setCards(new ArrayList<>(Collections.nCopies(cards, new CardInfoModel())));
        return page;
    }

    private void loadMore() {
        loader.loadMore(page(true, 1).getBase());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void emptyPagesWithMoreAreSkippedTenAtMost() {
        loader.addListener(events::add);
        for (int i = 0; i < 3; i++) {
            pages.add(page(true, 0));
        }
        pages.add(page(true, 2));
        loadMore();
        assertEquals(4, pending.size());
        assertEquals(1, events.size());
        assertEquals(33, events.get(0).eventType);
        assertSame(pages.get(3), events.get(0).pageInfo);

        pages.clear();
        pending.clear();
        events.clear();
        for (int i = 0; i < 12; i++) {
            pages.add(page(true, 0));
        }
        loadMore();
        assertEquals(11, pending.size());
        assertEquals(1, events.size());
        assertSame(pages.get(10), events.get(0).pageInfo);
    }

    @Test
    public void loadMoreWhileOneIsPendingIsDropped() {
        loader.addListener(events::add);
        answerAtOnce = false;
        pages.add(page(false, 1));
        pages.add(page(false, 1));
        loadMore();
        loadMore();
        assertEquals(1, pending.size());

        pending.get(0).onSuccess(pages.get(0));
        ShadowLooper.idleMainLooper();
        assertEquals(1, events.size());
        loadMore();
        assertEquals(2, pending.size());
    }
}
