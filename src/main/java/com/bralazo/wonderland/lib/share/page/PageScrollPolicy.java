/*
 * Turns BlocksView scroll callbacks from the UIKit page into ScrollListener events: reaching the
 * top, scroll distance, load-more and scroll-place recomputation. Scroll deltas are summed in a
 * field and reported on the main looper through Handler messages whose arg1 carries the running
 * total. Reaching the top drops pending messages and resets the total to 0. Load-more is requested
 * after the first layout when the page has one or two cards, and while scrolling when focus is
 * within the last four cards.
 */
package com.bralazo.wonderland.lib.share.page;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;

import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.lib.share.uikit2.UIKitEngine;
import com.norlelor.video.lib.share.uikit2.actionpolicy.ActionPolicy;
import com.norlelor.video.lib.share.uikit2.card.Card;
import com.norlelor.video.lib.share.uikit2.item.Item;
import com.norlelor.video.lib.share.uikit2.page.Page;
import com.norlelor.video.lib.share.utils.LogUtils;

import java.util.List;

/**
 * 滚动的分发监听策略,有滚动完成，滚动到顶部等
 */
public class PageScrollPolicy extends ActionPolicy {
    private static final String TAG = "PageActionPolicy";

    private UIKitEngine engine;
    private ScrollListener listener;
    //滚动的距离
    private int scrollDistance = 0;

    public PageScrollPolicy(UIKitEngine e) {
        engine = e;
    }

    public interface ScrollListener {
        void onScrollToTop(Page page);
        void onScrollDistance(Page page, ViewGroup parent, int distance);
        void onLoadMore(Page page);
        void onRecomputeScroll(ViewGroup parent, BlocksView.ViewHolder viewHolder);
    }

    /**
     * Bound to the main looper, so onScrollDistance is delivered on the main thread. Only messages
     * with what 0 are handled, and their arg1 is the total.
     */
    private Handler scrollDistanceHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    dispatchScrollMessage(msg);
                    break;
            }
        }
    };

    private void dispatchScrollMessage(Message msg) {
        Page page = engine.getPage();
        BlocksView parent = page.getRoot();
        if (null != listener) {
            listener.onScrollDistance(page, parent, msg.arg1);
        }
    }

    public void checkScrollToTop(ViewGroup parent) {
        onTopStateChanged(parent, engine.getPage().isOnTop());
    }

    /**
     * Only a true isOnTop has an effect. Pending distance messages are removed first, so a stale
     * total cannot arrive after the reset to 0.
     */
    public void onTopStateChanged(ViewGroup parent, boolean isOnTop) {
        if (isOnTop) {
            scrollDistanceHandler.removeMessages(0);
            LogUtils.d(TAG, "scroll to top");
            scrollDistance = 0;
            if (listener != null) {
                listener.onScrollToTop(engine.getPage());
            }
        }
    }

    public void setListener(ScrollListener scrollListener) {
        this.listener = scrollListener;
    }



    @Override
    public void onFirstLayout(ViewGroup blocksView) {
        super.onFirstLayout(blocksView);
        LogUtils.d(TAG, "first page show...");
        // The engine is started when the page first lays out, as well as from the fragment's
        // onStart.
        engine.start();
        Page page = engine.getPage();

        // Example: with load-more allowed and 2 cards, onLoadMore fires at once; with 0 or 3 cards
        // it waits for scrolling.
        if (page.shouldLoadMore() && page.getCardList().size() != 0
                && page.getCardList().size() <= 2) {
            if (listener != null) {
                listener.onLoadMore(page);
            }
        }
    }

    @Override
    public void onScroll(ViewGroup parent, int scrollState) {
        Page page = engine.getPage();
        BlocksView blocksView = cast(parent);
        // The focused item's card is the current position. Without a focused item or card there is
        // no load-more check.
        int focusPosition = blocksView.getFocusPosition();
        Item item = page.getItem(focusPosition);
        if (item == null) {
            return;
        }
        Card currentCard = item.getParent();
        if (currentCard == null) {
            return;
        }
        if (page.shouldLoadMore()) {
            synchronized (page) {
                List<Card> cardList = page.getCards();
                // The page is locked while its card list is read. Example: with 10 cards and focus
                // in the card at index 6, 10 - 6 = 4 triggers load-more; at index 5 the gap is 5
                // and nothing happens. A card missing from the list gives index -1 and no load.
                Card lastCard = cardList.get(cardList.size() - 1);
                // load more when the focused card is within the last few cards
                if (lastCard != null && cardList.size() - cardList.indexOf(currentCard) <= 4 && listener != null) {
                    listener.onLoadMore(page);
                }
            }
        }
    }

    @Override
    public void onScrollStop(ViewGroup host) {
        super.onScrollStop(host);
        // When scrolling stops, the policy checks whether the page is back on top.
        checkScrollToTop(host);
    }

    @Override
    public void onFocusLost(ViewGroup blocksView, BlocksView.ViewHolder viewHolder) {

    }

    @Override
    public void onScrollSync(ViewGroup host, int state) {
        super.onScrollSync(host, state);
        // Each call adds its delta to the total; for example, deltas of 300 and 250 give 550.
        scrollDistance = scrollDistance + state;
        LogUtils.d("HomePresenter", new Object[]{TAG, "mScrollDistance = " + scrollDistance + ",distance = " + state});

        // Once the total is above 500, queued totals not yet delivered are removed, so only the
        // newest one arrives. At or below 500 every total stays queued.
        if (scrollDistance > 500) {
            scrollDistanceHandler.removeMessages(0);
        }
        Message message = scrollDistanceHandler.obtainMessage(0);
        message.obj = this;
        message.arg1 = scrollDistance;
        scrollDistanceHandler.sendMessage(message);
    }

    @Override
    public void recomputeScrollPlace(ViewGroup parent, BlocksView.ViewHolder viewHolder) {
        super.recomputeScrollPlace(parent, viewHolder);
        if (listener != null) {
            listener.onRecomputeScroll(parent, viewHolder);
        }
    }
}
