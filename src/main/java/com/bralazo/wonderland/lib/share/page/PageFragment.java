/*
 * Fragment that shows a page of cards in a BlocksView driven by a UIKit engine and a
 * HomePageCallback presenter. onCreate makes the presenter from the arguments. onCreateView
 * inflates the layout, lets the subclass create the BlocksView, builds the engine with scroll and
 * attach policies, binds it to the presenter and starts loading. Scroll events come back through
 * PageScrollPolicy and go to the presenter and an optional PageEventListener. Attached item views
 * that implement PageLifecycle get page-in/out and activity lifecycle calls through a
 * LifecycleDispatcher. The fragment also works out a default focus position and moves focus back
 * to it.
 */
package com.bralazo.wonderland.lib.share.page;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.albumlist.widget.LayoutManager;
import com.norlelor.video.lib.share.uikit2.UIKitEngine;
import com.norlelor.video.lib.share.uikit2.actionpolicy.PageActionPolicy;
import com.norlelor.video.lib.share.uikit2.card.Card;
import com.norlelor.video.lib.share.uikit2.item.Item;
import com.norlelor.video.lib.share.uikit2.page.Page;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.NewSmallPlayerView;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.SmallPlayerView;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.SmallTvView;
import com.bralazo.wonderland.lib.share.uicomponent.widget.ToastUtils;
import app.ui.CallThrottle;

import java.lang.ref.WeakReference;

/**
 * Base page fragment class.
 * Responsible for displaying UI and handle events
 */
public abstract class PageFragment<P extends HomePageCallback> extends BasePageFragment<P> implements PageView,
        PageScrollPolicy.ScrollListener {
    private static final String TAG = "PageFragment";

    private View pageView;
    protected BlocksView blocksView;
    private UIKitEngine engine;
    private PageScrollPolicy scrollPolicy;
    private ItemAttachPolicy attachPolicy;
    /**
     * Held weakly, so a registered page listener is not kept alive by this fragment; notifyPageIn
     * and notifyPageOut skip it once it has been collected.
     */
    protected WeakReference<PageStateListener> pageListener;
    /**
     * Created in onCreate, before the view and the engine exist.
     */
    private P presenter;
    private PageEventListener listener;
    /**
     * Holds the PageLifecycle item views while they are attached and relays page and activity
     * lifecycle calls to them.
     */
    private LifecycleDispatcher tracker = new LifecycleDispatcher();

    /**
     * get default focus position
     * @return default focus position
     */
    private int getDefaultFocusPosition() {
        // Example: with 3 items and type 5002 at position 1 the result is 1; with 1 item of type
        // 2006 at position 0 it is also 1. Every other case gives 0, including a missing adapter.
        BlocksView.Adapter adapter = blocksView.getAdapter();
        if (adapter == null) {
            return 0;
        }
        int count = adapter.getCount();
        // certain item types at the top move the default focus to position 1
        if (count > 1 && adapter.getItemViewType(1) == 5002) {
            return 1;
        }
        if (count > 0 && adapter.getItemViewType(0) == 2006) {
            return 1;
        }
        return 0;
    }

    private void loadData() {
        if (null != presenter) {
            presenter.startLoad();
        }
    }

    /**
     * get layout id.
     *
     * @return layout id
     */
    protected abstract int getLayoutId();

    /**
     * create blocksview for cards.
     *
     * @param pageView inflated content view
     * @return blocksview created
     */
    protected abstract BlocksView createBlocksView(View pageView);

    /**
     * create page presenter.
     *
     * @param params params contained in fragment arguments
     * @return presenter created
     */
    protected abstract P createPresenter(Bundle params);

    /**
     * Without an activity nothing is built. An existing engine is released together with its
     * policies before a new one is bound to the current blocksView.
     */
    private void initEngine() {
        if (getActivity() == null) {
            return;
        }
        if (engine != null) {
            releaseEngine();
        }
        engine = UIKitEngine.newInstance(getActivity());
        engine.bindView(blocksView);
        // The subclass sees the engine before the policies are registered, and the presenter
        // receives it last.
        onEngineCreated(engine);
        scrollPolicy = new PageScrollPolicy(engine);
        scrollPolicy.setListener(this);
        engine.getPage().registerActionPolicy(scrollPolicy);

        // Every PageLifecycle view is tracked while attached, but only small-player and small-TV
        // views also get tracker.attach; on detach any PageLifecycle view is removed.
        attachPolicy = new ItemAttachPolicy(new ItemAttachPolicy.AttachListener() {
            @Override
            public void onViewDetached(View itemView) {
                if (itemView instanceof PageLifecycle) {
                    if (itemView instanceof SmallPlayerView) {
                        LogUtils2.d(TAG, "onChildViewDetachedFromWindow: ", itemView, PageFragment.this);
                    }
                    tracker.removeListener((PageLifecycle) itemView);
                }
            }

            @Override
            public void onViewAttached(View itemView) {
                if (itemView instanceof PageLifecycle) {
                    tracker.addListener((PageLifecycle) itemView);
                    if (itemView instanceof SmallPlayerView || itemView instanceof NewSmallPlayerView
                            || itemView instanceof SmallTvView) {
                        LogUtils2.d(TAG, "onChildViewAttachedToWindow: ", itemView, PageFragment.this);
                        tracker.attach((PageLifecycle) itemView);
                    }
                }
            }
        });
        engine.getPage().registerActionPolicy(attachPolicy);

        // Fixed focus: focus stays in the center of the BlocksView, is not kept on top, and focus
        // expansion is off.
        configureFocus(engine, blocksView, true, false);
        if (null != presenter) {
            presenter.bindEngine(engine);
        }
    }

    private void bindBlocksView() {
        blocksView = createBlocksView(pageView);
    }

    /**
     * With isFixFocus false, focus sits at the edge and is kept on top instead. The page's action
     * policy must be a PageActionPolicy for the cast to succeed.
     */
    private void configureFocus(UIKitEngine engine, BlocksView blocksView, boolean isFixFocus, boolean isSupportExpand) {
        PageActionPolicy policy = (PageActionPolicy) engine.getPage().getActionPolicy();
        engine.getPage().setSurportFocusExpand(isSupportExpand);
        if (!isFixFocus) {
            blocksView.setFocusPlace(LayoutManager.FocusPlace.FOCUS_EDGE);
            policy.keepFocusOnTop(true);
        } else {
            blocksView.setFocusPlace(LayoutManager.FocusPlace.FOCUS_CENTER);
            policy.keepFocusOnTop(false);
        }
    }

    @Override
    public void onScrollToTop(Page page) {
        if (listener != null) {
            listener.onPageScrollToTop();
        }
    }

    @Override
    public void onScrollDistance(Page page, ViewGroup parent, int scrollDistance) {
        if (listener != null) {
            listener.onPageScrollDistance(parent, scrollDistance);
        }
    }

    @Override
    public void onLoadMore(Page page) {
        // A call within the throttle window given as 200 is dropped, so the presenter and the
        // listener see at most one load-more per window.
        if (CallThrottle.shouldThrottle(200)) {
            return;
        }
        if (presenter != null) {
            presenter.onLoadMore();
        }
        if (listener != null) {
            listener.onPageLoadMore();
        }
    }

    @Override
    public void onDataLoaded() {
        // Do nothing.
    }

    @Override
    public void onRecomputeScroll(ViewGroup parent, BlocksView.ViewHolder viewHolder) {
        // The holder's layout position is mapped to its item and parent card. Positions without an
        // item or card are ignored; otherwise the subclass's onCardSelected runs.
        Page page = engine.getPage();
        Item item = page.getItem(viewHolder.getLayoutPosition());
        if (item == null) {
            return;
        }
        Card card = item.getParent();
        if (card == null) {
            return;
        }
        onCardSelected(parent, card, page);
    }

    protected abstract void onCardSelected(ViewGroup parent, Card card, Page page);

    protected abstract void onEngineCreated(UIKitEngine engine);

    public void notifyPageIn() {
        LogUtils2.d(TAG, "onPageIn: ", this);
        if (pageListener != null) {
            PageStateListener listener = pageListener.get();
            if (listener != null) {
                listener.onPageIn(this);
            }
        }
        // The external listener hears about the page change first, then the tracked item views.
        tracker.pageIn();
    }

    public void notifyPageOut() {
        LogUtils2.d(TAG, "onPageOut: ", this);
        if (pageListener != null) {
            PageStateListener listener = pageListener.get();
            if (listener != null) {
                listener.onPageOut(this);
            }
        }
        tracker.pageOut();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils2.d(TAG, "onCreate: ", this);
        // getArguments returns null when none were set, so createPresenter must accept null.
        presenter = createPresenter(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils2.d(TAG, "onCreateView: ", this);
        pageView = inflater.inflate(getLayoutId(), container, false);
        // bindBlocksView must run before initEngine, because the engine binds to blocksView.
        // loadData comes last, so the presenter already holds the engine when results arrive.
        bindBlocksView();
        initEngine();
        loadData();
        return pageView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils2.d(TAG, "onDestroy: ", this);
        // The engine is released before the tracker is destroyed.
        releaseEngine();
        tracker.destroy();
    }

    private void releaseEngine() {
        // The engine is destroyed first; both policies are then unregistered from its page if the
        // page still exists.
        engine.destroy();
        if (engine.getPage() != null) {
            if (scrollPolicy != null) {
                engine.getPage().unregisterActionPolicy(scrollPolicy);
            }
            if (attachPolicy != null) {
                engine.getPage().unregisterActionPolicy(attachPolicy);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils2.d(TAG, "onPause: ", this);
        tracker.activityPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils2.d(TAG, "onResume: ", this);
        tracker.activityResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils2.d(TAG, "onStart: ", this);
        // The tracker hears about the start before the engine starts; onStop reverses this order.
        tracker.activityStart();
        engine.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils2.d(TAG, "onStop: ", this);
        engine.stop();
        tracker.activityStop();
    }

    public void setListener(PageEventListener listener) {
        this.listener = listener;
    }

    public interface PageEventListener {

        void onPageScrollToTop();

        void onPageLoadMore();

        void onPageScrollDistance(ViewGroup parent, int totalDistance);
    }

    @Override
    public void showUnknownError() {
        // Both error toasts are skipped when the fragment has no activity.
        if (getActivity() == null) {
            return;
        }
        ToastUtils.showToast(getContext(), "未知错误", 2000);
    }

    @Override
    public void showNetworkError() {
        if (getActivity() == null) {
            return;
        }
        ToastUtils.showToast(getContext(), "网络错误，请检查网络！", 2000);
    }

    public void setPageListener(PageStateListener listener) {
        pageListener = new WeakReference<>(listener);
    }

    @Override
    public boolean isFocusOnDefault() {
        BlocksView.Adapter adapter = blocksView.getAdapter();
        // An empty or missing adapter, or a first item of type 2004, counts as focus on default.
        // Otherwise the BlocksView must hold focus and its focus position must equal
        // getDefaultFocusPosition.
        if (null == adapter || adapter.getCount() <= 0) {
            return true;
        }
        if (adapter.getItemViewType(0) == 2004) {
            return true;
        }
        if (!blocksView.hasFocus()) {
            return false;
        }
        int currentPos = blocksView.getFocusPosition();
        int defaultPos = getDefaultFocusPosition();
        LogUtils2.d(TAG, "isFocusOnDefault: current=", currentPos, ", default=", defaultPos);
        return currentPos == defaultPos;
    }

    @Override
    protected void onNetworkChanged(boolean isChanged) {
        if (null != presenter) {
            presenter.onNetworkChanged(isChanged);
        }
    }

    @Override
    public void resetFocusToDefault() {
        LogUtils2.debug(TAG, "resetFocusToDefault: ");
        if (blocksView.getCount() <= 0 || null == blocksView.getAdapter()) {
            return;
        }
        int currentPos = blocksView.getFocusPosition();
        int defaultPos = getDefaultFocusPosition();
        // Already at the default position: focus is only requested on that view if it lacks it.
        if (currentPos == defaultPos) {
            View selectedView = blocksView.getViewByPosition(defaultPos);
            if (null != selectedView && !selectedView.hasFocus()) {
                selectedView.requestFocus();
            }
            LogUtils2.debug(TAG, "resetFocusToDefault: already on default focus");
            return;
        }

        // On top, focus moves straight to the default position. Otherwise the page scrolls back to
        // the top, and the scroll policy is told it is on top, which resets the scroll distance
        // and fires onScrollToTop.
        if (engine.getPage().isOnTop()) {
            LogUtils2.debug(TAG, "resetFocusToDefault: is on top, change focus");
            blocksView.setFocusPosition(defaultPos);
            blocksView.requestFocus();
        } else {
            LogUtils2.debug(TAG, "resetFocusToDefault: is NOT on top, need back to top");
            engine.getPage().backToTop(defaultPos);
            scrollPolicy.onTopStateChanged(blocksView, true);
        }
    }

    public boolean hasDefaultViewType(int viewType) {
        BlocksView.Adapter adapter = blocksView.getAdapter();
        if (null == adapter || adapter.getCount() == 0) {
            return false;
        }
        // Compares viewType with the type at the default focus position; an empty or missing
        // adapter gives false.
        int defPos = getDefaultFocusPosition();
        return blocksView.getAdapter().getItemViewType(defPos) == viewType;
    }

    /**
     * Return this page's presenter
     */
    @Override
    public P getPresenter() {
        return presenter;
    }

    @Override
    public void showLoading() {
        if (getActivity() == null) {
            return;
        }
        engine.getPage().showLoading();
    }
}
