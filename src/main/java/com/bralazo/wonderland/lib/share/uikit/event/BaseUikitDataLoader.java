/*
 * Turns page loads into PageEventInfo events for a UIKit page. Subclasses supply loaders for the
 * first page, later pages and a full reload; this class runs them, tags each result with an event
 * type and posts it to the main thread. There, dispatchEvent calls onEvent, then every
 * DataListener, and finally clears the loading flag that keeps loadMore calls from overlapping.
 * Event type 32 carries a whole page, 33 a further page (or null after a failure), 34 fetched card
 * info and 101 a card update. loadCardInfo and updateCard need setEngine to have been called with
 * an engine whose page has cards.
 */
package com.bralazo.wonderland.lib.share.uikit.event;

import android.os.Handler;
import android.os.Looper;

import com.norlelor.task.GalaTask;
import com.norlelor.video.lib.share.uikit2.UIKitEngine;
import com.norlelor.video.lib.share.uikit2.card.Card;
import com.norlelor.video.lib.share.uikit2.model.Base;
import com.norlelor.video.lib.share.uikit2.model.CardBody;
import com.norlelor.video.lib.share.uikit2.model.CardInfoModel;
import com.norlelor.video.lib.share.uikit2.model.PageInfoModel;
import com.bralazo.wonderland.lib.framework.core.utils.CollectionUtils;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;
import com.bralazo.wonderland.lib.share.page.CardInfoProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 基础的页面数据加载器
 */
public abstract class BaseUikitDataLoader implements UikitDataSource {
    /**
     * Guards loadMore only. It is set when a load more starts and cleared after every dispatched
     * event, on load more failure, and by refresh or reloadPage.
     */
    private volatile AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * Main-thread handler, so every event and every listener call is delivered on the main looper.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private UIKitEngine engine = null;
    /**
     * Counts consecutive empty pages that loadMore skipped; it is reset when a page is finally
     * dispatched.
     */
    private int loadMoreCount = 0;
    private Set<DataListener> listeners = new HashSet<>();

    /**
     * 刷新当前页面
     */
    @Override
    public void refresh() {
        loading.set(false);
        DataLoader<PageInfoModel> loader = createFirstPageLoader();
        // Cache and network results both dispatch type 32, so listeners can receive the page
        // twice; a failure dispatches nothing.
        loader.load(null, new DataCallback<PageInfoModel>() {

            @Override
            public void onCache(PageInfoModel data) {
                PageEventInfo eventInfo = new PageEventInfo();
                eventInfo.eventType = 32;
                eventInfo.pageInfo = data;
                dispatchEvent(eventInfo);
            }

            @Override
            public void onSuccess(PageInfoModel data) {
                PageEventInfo eventInfo = new PageEventInfo();
                eventInfo.eventType = 32;
                eventInfo.pageInfo = data;
                dispatchEvent(eventInfo);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * 加载卡片信息
     * @param cardId
     * @param provider
     */
    @Override
    public void loadCardInfo(final int cardId, final CardInfoProvider provider) {
        if (engine == null || engine.getPage() == null || CollectionUtils.isListEmpty(engine.getPage().getCards())) {
            return;
        }
        final CardInfoModel infoModel = new CardInfoModel();
        infoModel.setId(cardId);
        // The lookup key is a CardInfoModel that carries only the id; if no card has that id, the
        // call ends without calling the provider.
        final Card card = engine.getPage().getCard(infoModel);

        if (card == null) {
            LogUtils2.debug("UikitDataLoader", "there is no card whitch id is " + cardId);
            return;
        }
        GalaTask.submit(new Runnable() {
            @Override
            public void run() {
                // The provider runs inside the GalaTask, not on the caller's thread; a null result
                // dispatches nothing.
                CardInfoModel cardInfo = provider.getCardInfo(card);

                if (cardInfo == null) {
                    LogUtils2.debug("UikitDataLoader", "card info is null!");
                    return;
                }

                PageEventInfo eventInfo = new PageEventInfo();
                eventInfo.cardInfo = cardInfo;
                eventInfo.eventType = 34;
                dispatchEvent(eventInfo);
            }
        });
    }

    @Override
    public void showPlaceholder() {
        // 展示占位view
        if (engine != null && engine.getPage() != null) {
            PageEventInfo eventInfo = new PageEventInfo();
            eventInfo.eventType = 32;
            final List<CardInfoModel> cardList = new ArrayList<>(1);
            CardInfoModel placeHolderCard = new CardInfoModel();
            placeHolderCard.setBody(new CardBody());
            cardList.add(placeHolderCard);
            // The placeholder page holds one card of type 999 whose height is 748 scaled by
            // ResourceHelper, plus a base at request position 0 with has_next true.
            placeHolderCard.setType(999);
            placeHolderCard.getBody().setH(ResourceHelper.scaleSizeToShort(748));
            PageInfoModel model = new PageInfoModel();
            model.setCards(Collections.singletonList(placeHolderCard));

            Base base = new Base();
            base.setRequest_pos(0L);
            base.setHas_next(true);
            model.setBase(base);

            eventInfo.pageInfo = model;
            dispatchEvent(eventInfo);
        }

        // 加载真实数据
        refresh();
    }

    @Override
    public void setEngine(UIKitEngine engine) {
        this.engine = engine;
    }

    /**
     * 加载更多数据
     * @param base
     */
    @Override
    public void loadMore(Base base) {
        // If a load more is already in flight, this call does nothing and the caller is not told.
        if (loading.get()) {
            return;
        }
        LogUtils2.debug("UikitDataLoader", "start load more data, has next = " +
                base.getHasnext() + ", request pos = " + base.getRequest_pos() + ", pageNo = " + base.getPage_index());

        loading.set(true);
        DataLoader<PageInfoModel> loader = createMoreLoader(base);
        loader.load(base, new DataCallback<PageInfoModel>() {
            @Override
            public void onCache(PageInfoModel data) {
                // 缓存不处理
            }

            @Override
            public void onFailure() {
                loading.set(false);
                PageEventInfo eventInfo = new PageEventInfo();
                eventInfo.eventType = 33;
                eventInfo.pageInfo = null;
                dispatchEvent(eventInfo);
            }

            @Override
            public void onSuccess(PageInfoModel data) {
                // An empty page that still reports more data is skipped by loading the next one at
                // once, up to 10 times in a row. If every page is empty, counts 0 to 9 trigger
                // follow-ups, and the 11th empty result is dispatched as type 33 with the count
                // reset to 0.
                if (loadMoreCount < 10 && data != null) {
                    Base base = data.getBase();
                    if (base != null && base.getHasnext() && CollectionUtils.isListEmpty(data.getCards())) {
                        loading.set(false);
                        loadMoreCount++;
                        loadMore(data.getBase());
                        return;
                    }
                }
                PageEventInfo eventInfo = new PageEventInfo();
                eventInfo.eventType = 33;
                eventInfo.pageInfo = data;
                dispatchEvent(eventInfo);
                loadMoreCount = 0;
            }
        });
    }

    /**
     * 移除监听器
     * @param listener
     */
    @Override
    public void removeListener(DataListener listener) {
        listeners.remove(listener);
    }

    /**
     * 添加监听器
     * @param listener
     */
    @Override
    public void addListener(DataListener listener) {
        listeners.add(listener);
    }

    /**
     * 更新卡片数据
     * @param cardId
     */
    @Override
    public void updateCard(final int cardId) {
        if (engine == null || engine.getPage() == null || CollectionUtils.isListEmpty(engine.getPage().getCards())) {
            return;
        }

        final CardInfoModel infoModel = new CardInfoModel();
        infoModel.setId(cardId);

        if (engine.getPage().getCard(infoModel) == null) {
            LogUtils2.debug("UikitDataLoader", "there is no card whitch id is " + cardId);
            return;
        }

        final CardInfoModel cardInfo = infoModel;
        GalaTask.submit(new Runnable() {
            @Override
            public void run() {

                if (cardInfo == null) {
                    LogUtils2.debug("UikitDataLoader", "card info is null!");
                    return;
                }

                PageEventInfo eventInfo = new PageEventInfo();
                // The event carries the id-only model built here, not the card's stored info, so
                // listeners get just the id with type 101.
                eventInfo.cardInfo = cardInfo;
                eventInfo.eventType = 101;
                dispatchEvent(eventInfo);
            }
        });
    }

    /**
     * 重新刷新页面
     */
    @Override
    public void reloadPage() {
        loading.set(false);
        DataLoader<PageInfoModel> loader = createRefreshLoader();
        loader.load(null, new DataCallback<PageInfoModel>() {

            @Override
            public void onCache(PageInfoModel data) {

            }

            @Override
            public void onSuccess(PageInfoModel data) {
                PageEventInfo eventInfo = new PageEventInfo();
                eventInfo.eventType = 32;
                eventInfo.pageInfo = data;
                dispatchEvent(eventInfo);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * 下发通知事件
     * @param event
     */
    protected void dispatchEvent(final PageEventInfo event) {
        // Posting keeps listener calls on the main thread; loading is cleared only after onEvent
        // and all listeners have run.
        handler.post(new Runnable() {
            @Override
            public void run() {
                onEvent(event);

                for (DataListener listener: listeners) {
                    listener.onDataChanged(event);
                }

                loading.set(false);
            }
        });
    }

    /**
     * Hook for subclasses, called before the listeners for each event; by default it does nothing.
     */
    protected void onEvent(PageEventInfo event) {}

    protected abstract DataLoader<PageInfoModel> createMoreLoader(Base base);
    protected abstract DataLoader<PageInfoModel> createFirstPageLoader();
    protected abstract DataLoader<PageInfoModel> createRefreshLoader();
}
