/*
 * Drives the scrolling grid of the detail page: it wraps a VerticalGridView and a
 * BaseDetailGridAdapter, and forwards grid and adapter events to a ViewCallback. Most package
 * methods delegate straight to the adapter. setupGridView must run before any adapter or grid
 * method, and setViewCallback before events or timer ticks arrive, since both fields start null. A
 * one-second Timer, posted to the main looper, counts ticks toward an automatic full-screen
 * callback and a periodic onPlayerItemAttached callback. Scroll events set the grid's focus place
 * from the row type, the player feature flag and the video layout height.
 */
package com.bralazo.wonderland.app.epg.detail;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.albumlist.widget.LayoutManager;
import com.norlelor.video.albumlist.widget.VerticalGridView;
import com.norlelor.video.lib.share.uikit2.buildtools.BuildUtil;
import com.norlelor.video.lib.share.uikit2.view.StandardItemView;
import com.bralazo.wonderland.app.epg.common.k.StandardItemViewHolder;
import com.bralazo.wonderland.app.epg.detail.adapter.BaseDetailGridAdapter;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.basic.datamanager.EPGDataModel;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;
import com.bralazo.wonderland.lib.share.player.PlayerControllerHelper;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DetailMainView {
    private BaseDetailGridAdapter adapter;
    /**
     * When false, the full-screen counter still counts up to 10 but never fires or resets.
     */
    private boolean autoFullScreen = false;
    /**
     * Counts timer ticks up to 30; onAutoUpdateTick resets it when it fires.
     */
    private long autoRefreshCounter;
    private Timer autoUpdateTimer;
    /**
     * Ticks since the last reset. It is cleared by any focus change in the grid's view tree, by
     * restartAutoUpdate and by setFullScreenEnabled.
     */
    private long fullScreenCounter;
    private VerticalGridView gridView;
    /**
     * Timer tasks run on the Timer's own thread. Posting through this handler moves each tick to
     * the main thread, so the counters and views are only touched there.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Supplied by setMinVideoLayoutHeight and used as the base of both focus places in
     * setFocusForVideoItem.
     */
    private int minVideoLayoutHeight;
    private ViewCallback viewCallback;

    public enum ErrorType {
        NO_ERROR,
        NEED_BUY,
        LOCK,
        NEED_LOGIN,
        OTHER
    }

    public interface ViewCallback {
        void onAdapterRefresh();

        void onBlockClick();

        void onFullScreenTick();

        void onItemClick(ViewGroup viewGroup, BlocksView.ViewHolder viewHolder);

        void onItemFocusChanged(boolean focused);

        void onItemSelected(EPGData epgData, int position);

        void onLoadMore();

        void onPlayerItemAttached();

        void onPlayerItemFocused(boolean focused);

        void onScrollStarted(ViewGroup viewGroup);

        void onScrollStopped(ViewGroup viewGroup);
    }

    DetailMainView(Context context) {
    }

    void setSuperListData(List<EPGData> list) {
        adapter.setSeriesList(list);
    }

    boolean isAdapterReady() {
        return adapter.hasMore();
    }

    boolean hasAdapterData() {
        return adapter.isEmpty();
    }

    void setAdapterFlag(boolean flag) {
        adapter.setLoading(flag);
    }

    void hide() {
        gridView.setVisibility(View.GONE);
    }

    public void show() {
        gridView.setVisibility(View.VISIBLE);
    }

    /**
     * A LOCK error also shows the adapter tip with an empty message. Other types only store the
     * value, which isErrorType and onAutoUpdateTick read.
     */
    void setErrorType(ErrorType errorType) {
        LogUtils2.infoJoin("DetailMainView", "setErrorType: ", errorType);
        this.errorType = errorType;
        if (errorType == ErrorType.LOCK) {
            showAdapterMessage(true, "");
        }
    }

    void setPlayerEpgData(EPGData epgData) {
        adapter.setSelectedItem(epgData);
    }

    void showAdapterMessage(boolean show, String message) {
        adapter.showTip(show, message);
    }

    public void setMinVideoLayoutHeight(int height) {
        LogUtils2.info("DetailMainView", "setMinVideoLayoutHeight" + height);
        this.minVideoLayoutHeight = height;
    }

    void resetAdapter() {
        adapter.showEmpty();
    }

    void setScrollListData(EPGDataModel epgDataModel) {
        adapter.setDataModel(epgDataModel);
    }

    void setEduCourseData(List<EPGData> list) {
        adapter.appendItems(list);
    }

    void setVideoRecData(List<EPGData> list) {
        adapter.setRecommendList(list);
    }

    void setVipListData(List<EPGData> list) {
        adapter.setAlbumList(list);
    }

    void refreshGrid() {
        adapter.clearItems();
    }

    void pauseAdapter() {
        adapter.releaseItems();
    }

    boolean isErrorType(ErrorType errorType) {
        LogUtils2.infoJoin("DetailMainView", "checkErrorType mErrorType=", this.errorType, ", errorType=", errorType);
        return this.errorType == errorType;
    }

    public void clearFullScreenCounter() {
        LogUtils2.info("DetailMainView", "clearFullScreenCounter");
        this.fullScreenCounter = 0;
    }

    BlocksView getGridView() {
        return this.gridView;
    }

    ErrorType getErrorType() {
        return this.errorType;
    }

    EPGDataModel getScrollData() {
        return adapter.getDataModel();
    }

    void resetAdapterState() {
        adapter.notifyDataChanged();
    }

    void scrollToTop() {
        this.gridView.scrollToTop();
    }

    /**
     * Resets the full-screen countdown, then starts the timer. If a timer already runs, only the
     * counter reset takes effect, and the refresh counter keeps its value.
     */
    void restartAutoUpdate() {
        clearFullScreenCounter();
        startAutoUpdateTimer();
    }

    public void setViewCallback(ViewCallback viewCallback) {
        this.viewCallback = viewCallback;
    }

    /**
     * Changing the flag restarts the full-screen countdown from zero.
     */
    void setFullScreenEnabled(boolean enabled) {
        this.autoFullScreen = enabled;
        clearFullScreenCounter();
    }

    void setPlayingEpgData(EPGData epgData) {
        adapter.setCurrentItem(epgData);
    }

    /**
     * Call once the grid view exists, before any other method that uses gridView or adapter. The
     * listener fields installed here are set by field initializers during construction, so they
     * are non-null even though they are declared further down.
     */
    public void setupGridView(long albumId, BaseDetailGridAdapter baseDetailGridAdapter, VerticalGridView verticalGridView) {
        this.gridView = verticalGridView;
        verticalGridView.setFocusMode(0);
        this.gridView.setFocusPlace(LayoutManager.FocusPlace.FOCUS_CUSTOM);
        this.gridView.setFocusLoop(View.FOCUS_LEFT | View.FOCUS_UP | View.FOCUS_RIGHT | View.FOCUS_DOWN);
        this.gridView.setFocusLeaveForbidden(243);
        this.gridView.setOnItemFocusChangedListener(new BaseDetailGridAdapter.FocusScaleListener(null, 1.08f));
        this.gridView.setOnScrollListener(this.scrollListener);
        this.gridView.setOnItemClickListener(this.itemClickListener);
        this.gridView.setOnItemStateChangeListener(this.itemStateChangeListener);
        this.gridView.setOnFirstLayoutListener(this.firstLayoutListener);
        // The adapter gets its event listener before it is attached to the grid, and the album id
        // is set before refresh, so the first refresh already uses that id.
        this.adapter = baseDetailGridAdapter;
        baseDetailGridAdapter.setEventListener(this.gridEventListener);
        this.gridView.setAdapter(this.adapter);
        this.adapter.setAlbumId(albumId);
        this.adapter.refresh();
        // Any focus move restarts the full-screen countdown, so automatic full screen happens only
        // after about eleven ticks with no focus change.
        this.gridView.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                DetailMainView.this.clearFullScreenCounter();
            }
        });
    }

    private void startAutoUpdateTimer() {
        LogUtils2.info("DetailMainView", "startAutoUpdate");
        // Only one timer runs at a time. A second start while one exists does nothing.
        if (this.autoUpdateTimer == null) {
            Timer timer = new Timer();
            this.autoUpdateTimer = timer;
            // Ticks once per second on the main thread
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    DetailMainView.this.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            DetailMainView.this.onAutoUpdateTick();
                        }
                    });
                }
            }, 0, 1000);
        }
    }

    void stopAutoUpdate() {
        stopAutoUpdateTimer();
    }

    private void stopAutoUpdateTimer() {
        LogUtils2.info("DetailMainView", "stopAutoUpdate");
        // A cancelled java.util.Timer cannot schedule again, so the field is cleared to let the
        // next start create a fresh one.
        if (this.autoUpdateTimer != null) {
            this.autoUpdateTimer.cancel();
            this.autoUpdateTimer = null;
        }
    }

    void releaseAdapter() {
        adapter.recycle();
    }

    /**
     * Sets the focus line for a video row. offset is half the item height, with 50 added first
     * when the style is item_title_out: h = 200 gives 125 with item_title_out and 100 otherwise.
     */
    private void setFocusForVideoItem(StandardItemViewHolder standardItemViewHolder) {
        BuildUtil.ItemStyle style = BaseDetailGridAdapter.createItemStyle();
        int offset;
        if (style.style.equals("item_title_out")) {
            offset = (style.h + 50) / 2;
        } else {
            offset = style.h / 2;
        }
        float scale = style.scale;
        // For a selected holder, the place adds 60% of the title row height, truncated:
        // minVideoLayoutHeight 400, title height 100 and offset 125 give 400 + 60 + 125 = 585.
        if (standardItemViewHolder.selected) {
            LogUtils2.info("DetailMainView", "isFirstLineAfterTitle true  mMinVideoLayoutHeight:" + this.minVideoLayoutHeight + " titleViewHolderHeight  " + this.adapter.getTitleViewHolderHeight());
            int place = this.minVideoLayoutHeight + (int) (this.adapter.getTitleViewHolderHeight() * 0.6) + offset;
            this.gridView.setFocusPlace(place, place);
            return;
        }
        LogUtils2.info("DetailMainView", "isFirstLineAfterTitle false");
        // Otherwise the offset is scaled by the style's scale and truncated: offset 100 at scale
        // 1.1 gives 110, so the place is 400 + 110 = 510.
        int height = this.minVideoLayoutHeight;
        int scaledOffset = (int) (offset * scale);
        this.gridView.setFocusPlace(height + scaledOffset, height + scaledOffset);
    }

    // Called every second: drives the auto full-screen and the periodic player refresh
    private void onAutoUpdateTick() {
        // While the error type is LOCK, the counter is zeroed on every tick, so full screen never
        // triggers in that state. viewCallback must be set before ticks start, since both branches
        // call it without a null check.
        if (isErrorType(ErrorType.LOCK)) {
            this.fullScreenCounter = 0;
        }
        long fullScreenCount = this.fullScreenCounter;
        // Starting from 0, the counter reaches 10 after ten ticks, and the eleventh tick fires
        // onFullScreenTick and resets it. With autoFullScreen off, it stays at 10 until something
        // resets it.
        if (fullScreenCount >= 10) {
            if (this.autoFullScreen) {
                this.fullScreenCounter = 0;
                this.viewCallback.onFullScreenTick();
            }
        } else {
            this.fullScreenCounter = fullScreenCount + 1;
        }
        long refreshCount = this.autoRefreshCounter;
        // Same pattern with a limit of 30: onPlayerItemAttached is called on every 31st tick,
        // whatever the full-screen state. The return only skips the increment after the reset.
        if (refreshCount >= 30) {
            this.autoRefreshCounter = 0;
            this.viewCallback.onPlayerItemAttached();
            return;
        }
        this.autoRefreshCounter = refreshCount + 1;
    }

    /**
     * On the grid's first layout, and only if the grid is visible, the adapter's clearItems runs,
     * the same call refreshGrid makes.
     */
    private BlocksView.OnFirstLayoutListener firstLayoutListener = new BlocksView.OnFirstLayoutListener() {
        @Override
        public void onFirstLayout(ViewGroup viewGroup) {
            LogUtils2.info("DetailMainView", "onFirstLayout");
            if (DetailMainView.this.gridView.getVisibility() == View.VISIBLE) {
                DetailMainView.this.adapter.clearItems();
            }
        }
    };
    /**
     * Starts as NO_ERROR and changes only through setErrorType.
     */
    private ErrorType errorType = ErrorType.NO_ERROR;
    /**
     * Adapter events are renamed onto ViewCallback: onVisibility goes to onItemFocusChanged,
     * onItemClick to onItemSelected, onRefresh to onBlockClick and onRetry to onAdapterRefresh,
     * while onLoadMore keeps its name.
     */
    private BaseDetailGridAdapter.GridEventListener gridEventListener = new BaseDetailGridAdapter.GridEventListener() {
        @Override
        public void onVisibility(boolean visible) {
            DetailMainView.this.viewCallback.onItemFocusChanged(visible);
        }

        @Override
        public void onItemClick(EPGData epgData, int position) {
            DetailMainView.this.viewCallback.onItemSelected(epgData, position);
        }

        @Override
        public void onRefresh() {
            DetailMainView.this.viewCallback.onBlockClick();
        }

        @Override
        public void onLoadMore() {
            DetailMainView.this.viewCallback.onLoadMore();
        }

        @Override
        public void onRetry() {
            DetailMainView.this.viewCallback.onAdapterRefresh();
        }
    };
    private BlocksView.OnScrollListener scrollListener = new BlocksView.OnScrollListener() {
        // Both focus lines are scaled once through ResourceHelper.scaleSize, when the listener is
        // created: title rows use 800 and all other rows 540 before scaling.
        private int cardFocusPlace = ResourceHelper.scaleSize(540);
        private int titleFocusPlace = ResourceHelper.scaleSize(800);

        @Override
        public void onScroll(ViewGroup viewGroup, int delta) {
            super.onScroll(viewGroup, delta);
        }

        @Override
        public void recomputeScrollPlace(ViewGroup viewGroup, BlocksView.ViewHolder viewHolder) {
            super.recomputeScrollPlace(viewGroup, viewHolder);
            LogUtils2.infoJoin("DetailMainView", "OnScrollListener recomputeScrollPlace isAlbumRow: ", viewHolder);
            // With the player feature off, only the title and card focus lines apply and no player
            // callbacks run. With it on, a StandardItemViewHolder row uses the video-based place
            // and hides the player row; any other row shows it and reports player focus as lost.
            if (!PlayerControllerHelper.isFeatureEnabled()) {
                if (viewHolder instanceof BaseDetailGridAdapter.TitleViewHolder) {
                    int place = this.titleFocusPlace;
                    DetailMainView.this.gridView.setFocusPlace(place, place);
                } else {
                    int place = this.cardFocusPlace;
                    DetailMainView.this.gridView.setFocusPlace(place, place);
                }
            } else if (viewHolder instanceof StandardItemViewHolder) {
                // The callback runs before the player row is hidden and the focus place is set.
                // setFocusForVideoItem reads minVideoLayoutHeight, so it should already be set for
                // the place to include the video area.
                DetailMainView.this.viewCallback.onPlayerItemFocused(true);
                DetailMainView.this.adapter.setPlayerRowVisibility(View.INVISIBLE);
                DetailMainView.this.setFocusForVideoItem((StandardItemViewHolder) viewHolder);
            } else {
                if (viewHolder instanceof BaseDetailGridAdapter.TitleViewHolder) {
                    int place = this.titleFocusPlace;
                    DetailMainView.this.gridView.setFocusPlace(place, place);
                } else {
                    int place = this.cardFocusPlace;
                    DetailMainView.this.gridView.setFocusPlace(place, place);
                }
                DetailMainView.this.viewCallback.onPlayerItemFocused(false);
                DetailMainView.this.adapter.setPlayerRowVisibility(View.VISIBLE);
            }
        }

        // Scroll start and stop are passed to the callback after the base listener's own handling.
        @Override
        public void onScrollStart(ViewGroup viewGroup) {
            super.onScrollStart(viewGroup);
            DetailMainView.this.viewCallback.onScrollStarted(viewGroup);
        }

        @Override
        public void onScrollStop(ViewGroup viewGroup) {
            super.onScrollStop(viewGroup);
            DetailMainView.this.viewCallback.onScrollStopped(viewGroup);
        }
    };
    /**
     * Grid clicks go to the callback with the raw holder. Adapter-level item clicks arrive
     * separately, through gridEventListener.onItemClick.
     */
    private BlocksView.OnItemClickListener itemClickListener = new BlocksView.OnItemClickListener() {
        @Override
        public void onItemClick(ViewGroup viewGroup, BlocksView.ViewHolder viewHolder) {
            DetailMainView.this.viewCallback.onItemClick(viewGroup, viewHolder);
        }
    };
    private BlocksView.OnItemStateChangeListener itemStateChangeListener = new BlocksView.OnItemStateChangeListener() {
        @Override
        public void onItemAttached(ViewGroup viewGroup, BlocksView.ViewHolder viewHolder) {
            LogUtils2.infoJoin("DetailMainView", "onItemAttached isPlayerItem: ", DetailMainView.this.isPlayerItem(viewHolder), ", position: ", viewHolder.getLayoutPosition());
            // Only CardViewHolder attachments reach onPlayerItemAttached, the same callback the
            // timer fires on every 31st tick.
            if (viewHolder instanceof BaseDetailGridAdapter.CardViewHolder) {
                DetailMainView.this.viewCallback.onPlayerItemAttached();
            }
        }

        @Override
        public void onItemDetached(ViewGroup viewGroup, BlocksView.ViewHolder viewHolder) {
            LogUtils2.infoJoin("DetailMainView", "onItemDetached isPlayerItem: ", DetailMainView.this.isPlayerItem(viewHolder), ", position: ", viewHolder.getLayoutPosition());
            View view = viewHolder.itemView;
            // A detached StandardItemView has its image unbound; other item views are left as they
            // are.
            if (view instanceof StandardItemView) {
                ((StandardItemView) view).unBindImage();
            }
        }
    };

    /**
     * Used by the attach and detach log lines; delegates to the adapter's isHolderFocusable.
     */
    private boolean isPlayerItem(BlocksView.ViewHolder viewHolder) {
        return this.adapter.isHolderFocusable(viewHolder);
    }
}
