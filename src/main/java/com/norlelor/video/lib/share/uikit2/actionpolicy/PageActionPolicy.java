/*
 * Relays scroll, focus, layout and item lifecycle events from a BlocksView root to its Page. Most
 * events go to the page's user action policies and, for item-level events, to the action policy of
 * the card that owns the item at that layout position. Scroll distances pass through one
 * background handler thread shared by all instances, where they are coalesced. Scroll-stop work
 * waits while the focused view is still scaling, and the animation callback resumes it later.
 * Focus changes drive the zoom of the focused view through its scale tags, and
 * recomputeScrollPlace positions the focused item near the top, at the centre, or leaves a fixed
 * place set by setFocusPlace.
 */
package com.norlelor.video.lib.share.uikit2.actionpolicy;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.cloudui.imp.ICloudViewGala;
import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.video.albumlist.layout.BlockLayout;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.lib.share.common.widget.CardFocusHelper;
import com.norlelor.video.lib.share.uikit2.card.Card;
import com.norlelor.video.lib.share.uikit2.item.HeaderItem;
import com.norlelor.video.lib.share.uikit2.item.Item;
import com.norlelor.video.lib.share.uikit2.page.Page;
import com.norlelor.video.lib.share.uikit2.view.StandardItemView;
import com.norlelor.video.lib.share.utils.LogUtils;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.PingbackUtil;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelPingback;
import com.bralazo.wonderland.lib.share.fragment.ViewAnimations;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.SmallPlayerView;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.SmallTvView;

import java.util.List;

public class PageActionPolicy extends ActionPolicy {
    private static final int ANIMATIONG_TIME = 300;
    private static final int MSG_ON_SCROLL = 0;
    private static final String TAG = "PageActionPolicy";
    /**
     * Static, so one thread and one handler serve every PageActionPolicy; initHandler creates them
     * the first time an instance is built.
     */
    private static HandlerThread sHandlerThread;
    private static ThreadHandler sThreadHandler;
    /**
     * Records whether the focus frame was visible when an item animation started, so
     * onItemAnimatorFinished knows to bring it back.
     */
    private boolean mFocusFrameVisible;
    /**
     * Added to the focus place computed by dokeepFocusOnTop; zero until setTopBarHeight is called.
     */
    private int mTopBarHeight;
    private Page mPage = null;
    /**
     * Focus placement mode: recomputeScrollPlace checks the top mode before the centre mode, and
     * when both are false it leaves the root's focus place untouched.
     */
    private boolean mKeepFocusOnTop = false;
    private boolean mKeepFocusCenter = true;
    /**
     * Last card whose pingback was sent, so focus moving between items of the same card sends
     * nothing more.
     */
    private Card currentCard = null;
    /**
     * True while a scroll stop is waiting for the focused view's scale animation to end.
     */
    private boolean mIsShowLater = false;
    private ViewAnimations.AnimationCallback mAnimationCallback = new ViewAnimations.AnimationCallback() {
        @Override // com.bralazo.wonderland.lib.share.fragment.ViewAnimations.AnimationCallback
        public void onAnimationEnd() {
            // Run the deferred stop only if it is still pending, the page is started and the
            // root is idle. onScrollStart and onAnimationCancel clear the flag.
            if (PageActionPolicy.this.mPage.isStart() && PageActionPolicy.this.mIsShowLater && PageActionPolicy.this.cast(PageActionPolicy.this.mPage.getRoot()).getScrollState() == BlocksView.SCROLL_STATE_IDLE) {
                PageActionPolicy.this.mIsShowLater = false;
                PageActionPolicy.this.doOnScrollStop(PageActionPolicy.this.mPage.getRoot());
            }
        }

        @Override // com.bralazo.wonderland.lib.share.fragment.ViewAnimations.AnimationCallback
        public void onAnimationCancel() {
            PageActionPolicy.this.mIsShowLater = false;
        }
    };

    public PageActionPolicy(Page page) {
        this.mPage = page;
        initHandler();
    }

    /**
     * Later instances reuse the existing thread and handler; a new pair is made only when either
     * static field is null.
     */
    private synchronized void initHandler() {
        if (sHandlerThread == null || sThreadHandler == null) {
            sHandlerThread = new HandlerThread("actionPolicy-thread");
            sHandlerThread.start();
            sThreadHandler = new ThreadHandler(sHandlerThread.getLooper());
        }
    }

    @Override // com.norlelor.video.lib.share.uikit2.actionpolicy.ActionPolicy
    public void onScroll(ViewGroup rootView, int dy) {
        LogUtils.d(TAG, " scroll log begin : onScroll ,distance = ", Integer.valueOf(dy));
        // User policies get dy here on the calling thread; dispatchUserOnScroll later runs on the
        // background thread through doOnScroll.
        this.mPage.dispatchUserOnScrollSync(rootView, dy);
        // Pending scroll messages (MSG_ON_SCROLL) are dropped first, so the background
        // thread only sees the newest dy, not every step.
        sThreadHandler.removeMessages(MSG_ON_SCROLL);
        Message msg = sThreadHandler.obtainMessage(MSG_ON_SCROLL);
        // The handler is static, so the message carries the instance to call back into, with dy in
        // arg1.
        msg.obj = this;
        msg.arg1 = dy;
        sThreadHandler.sendMessage(msg);
    }

    @Override // com.norlelor.video.lib.share.uikit2.actionpolicy.ActionPolicy
    public void onScrollStart(ViewGroup groupview) {
        // A new scroll cancels any pending deferred stop, so an animation ending mid-scroll does
        // not run doOnScrollStop.
        this.mIsShowLater = false;
        ImageProviderApi.getImageProvider().stopAllTasks();
        this.mPage.sendOnScrollStartToAttachedCards(groupview);
        this.mPage.dispatchUserOnScrollStart(groupview);
    }

    @Override // com.norlelor.video.lib.share.uikit2.actionpolicy.ActionPolicy
    public void onScrollStop(ViewGroup groupview) {
        View view = cast(groupview).getFocusView();
        // If the focused view is still animating and the root holds focus, the stop is deferred
        // and mAnimationCallback runs doOnScrollStop once the animation ends and the root is idle.
        if (ViewAnimations.isAnimating(view) && groupview.hasFocus()) {
            this.mIsShowLater = true;
        } else {
            doOnScrollStop(groupview);
        }
    }

    @Override // com.norlelor.video.lib.share.uikit2.actionpolicy.ActionPolicy
    public void onViewAttachedToWindow(View view) {
        LogUtils.d(TAG, "onViewAttachedToWindow");
        this.mPage.show();
    }

    @Override // com.norlelor.video.lib.share.uikit2.actionpolicy.ActionPolicy
    public void onViewDetachedFromWindow(View view) {
        LogUtils.d(TAG, "onViewDetachedFromWindow");
    }

    @Override // com.norlelor.video.lib.share.uikit2.actionpolicy.ActionPolicy
    public void onFirstLayout(ViewGroup groupview) {
        // A loading indicator is shown only when the layout can scroll and the page still needs
        // more data.
        if (cast(groupview).getLayoutManager().isCanScroll(true) && this.mPage.needLoadMore()) {
            this.mPage.showLoading();
        }
        this.mPage.sendOnFirstLayoutToAttachedCards(groupview);
        this.mPage.dispatchUserOnFirstLayout(groupview);
    }

    @Override // com.norlelor.video.lib.share.uikit2.actionpolicy.ActionPolicy
    public void onItemFocusChanged(ViewGroup groupview, BlocksView.ViewHolder viewHolder, boolean hasFocus) {
        // Order is user policies, then the owning card's policy, then this policy's own zoom of
        // the item.
        this.mPage.dispatchUserOnItemFocusChanged(groupview, viewHolder, hasFocus);
        ActionPolicy policy = getCardActionPolicy(viewHolder.getLayoutPosition());
        if (policy != null) {
            policy.onItemFocusChanged(groupview, viewHolder, hasFocus);
        }
        doOnItemFocusChanged(viewHolder, hasFocus);
    }

    @Override // com.norlelor.video.lib.share.uikit2.actionpolicy.ActionPolicy
    public void onItemClick(ViewGroup groupview, BlocksView.ViewHolder viewHolder) {
        this.mPage.dispatchUserOnItemClick(groupview, viewHolder);
        ActionPolicy policy = getCardActionPolicy(viewHolder.getLayoutPosition());
        if (policy != null) {
            policy.onItemClick(groupview, viewHolder);
        }
    }

    @Override // com.norlelor.video.lib.share.uikit2.actionpolicy.ActionPolicy
    public void onItemAttached(ViewGroup groupview, BlocksView.ViewHolder viewHolder) {
        this.mPage.dispatchUserOnItemAttached(groupview, viewHolder);
        // While scrolling, or before the page starts, attached items are shown later by
        // doOnScrollStop through mPage.show().
        if (this.mPage.isStart() && cast(groupview).getScrollState() == BlocksView.SCROLL_STATE_IDLE) {
            cast(viewHolder).show();
        }
    }

    @Override // com.norlelor.video.lib.share.uikit2.actionpolicy.ActionPolicy
    public void onItemDetached(ViewGroup groupview, BlocksView.ViewHolder viewHolder) {
        // The item is unbound before user policies hear of the detach.
        cast(viewHolder).unbind();
        this.mPage.dispatchUserOnItemDetached(groupview, viewHolder);
    }

    @Override // com.norlelor.video.lib.share.uikit2.actionpolicy.ActionPolicy
    public void onLayoutFinished(ViewGroup groupview) {
        this.mPage.dispatchUserOnLayoutFinished(groupview);
    }

    @Override // com.norlelor.video.lib.share.uikit2.actionpolicy.ActionPolicy
    public void onFocusPositionChanged(ViewGroup groupview, int position, boolean hasFocus) {
        ActionPolicy policy = getCardActionPolicy(position);
        // With focus expansion, the item's views are tagged with their layout position and
        // CardFocusHelper is given this policy so it can ask getCurrentLineViews.
        if (this.mPage.isSurportFocusExpand()) {
            setFocusViewLayoutPosition(cast(groupview).getViewHolderByPosition(position));
            CardFocusHelper.setCurrentLineViewsCallback(groupview.getContext(), this);
        }
        if (policy != null) {
            policy.onFocusPositionChanged(groupview, position, hasFocus);
        }
        // The pingback is sent before user policies are told of the focus change.
        sendPingback(groupview, position, hasFocus);
        this.mPage.dispatchUserOnFocusPositionChanged(groupview, position, hasFocus);
    }

    @Override // com.norlelor.video.lib.share.uikit2.actionpolicy.ActionPolicy
    public void onFocusLost(ViewGroup groupview, BlocksView.ViewHolder viewHolder) {
        ActionPolicy policy = getCardActionPolicy(viewHolder.getLayoutPosition());
        if (policy != null) {
            policy.onFocusLost(groupview, viewHolder);
        }
        this.mPage.dispatchUserOnFocusLost(groupview, viewHolder);
    }

    @Override // com.norlelor.video.lib.share.uikit2.actionpolicy.ActionPolicy
    public void recomputeScrollPlace(ViewGroup groupview, BlocksView.ViewHolder viewHolder) {
        this.mPage.dispatchUserRecomputeScrollPlace(groupview, viewHolder);
        // The top mode wins when both flags are set; keepFocusOnTop and keepFocusCenter keep them
        // from both being true.
        if (this.mKeepFocusOnTop) {
            dokeepFocusOnTop(groupview, viewHolder);
        } else if (this.mKeepFocusCenter) {
            doKeepFocusCenter(groupview, viewHolder);
        }
    }

    @Override // com.norlelor.video.lib.share.uikit2.actionpolicy.ActionPolicy
    public View onFocusSearch(ViewGroup groupview, View focused, View focusSearch, int direction) {
        View nextFocus = null;
        // The first user policy, in list order, that returns a view decides the next focus; with
        // no answer the result is null.
        for (ActionPolicy policy : this.mPage.getUserActionPolicies()) {
            nextFocus = policy.onFocusSearch(groupview, focused, focusSearch, direction);
            if (nextFocus != null) {
                return nextFocus;
            }
        }
        return nextFocus;
    }

    @Override // com.norlelor.video.lib.share.uikit2.actionpolicy.ActionPolicy
    public List<CardFocusHelper.ExpandNode> getCurrentLineViews(View view, int position, boolean vertical) {
        // Only the card that owns the position can answer; without a card the result is null.
        ActionPolicy policy = getCardActionPolicy(position);
        if (policy != null) {
            return policy.getCurrentLineViews(view, position, vertical);
        }
        return null;
    }

    @Override // com.norlelor.video.lib.share.uikit2.actionpolicy.ActionPolicy
    public void onItemAnimatorStart(ViewGroup groupview) {
        // Hides the focus frame while items animate and remembers whether it had been shown.
        this.mFocusFrameVisible = CardFocusHelper.isVisible(groupview.getContext());
        if (this.mFocusFrameVisible) {
            CardFocusHelper.forceInvisible(groupview.getContext());
        }
        this.mPage.dispatchUserOnItemAnimatorStart(groupview);
    }

    @Override // com.norlelor.video.lib.share.uikit2.actionpolicy.ActionPolicy
    public void onItemAnimatorFinished(ViewGroup groupview) {
        View focusView = groupview.findFocus();
        // The flag is cleared so a later animation finish does not redraw the frame again; the
        // focused view gets the KeyNotAnim tag before the frame is triggered on it.
        if (focusView != null && this.mFocusFrameVisible) {
            this.mFocusFrameVisible = false;
            focusView.setTag(CardFocusHelper.KeyNotAnim, Boolean.TRUE);
            CardFocusHelper.triggerFoucs(focusView, true);
        }
        this.mPage.dispatchUseronItemAnimatorFinished(groupview);
    }

    @Override // com.norlelor.video.lib.share.uikit2.actionpolicy.ActionPolicy
    public void onMoveToTheBorder(ViewGroup parent, View focusView, int direction) {
        if (isGalaView(focusView) && this.mPage != null) {
            // At the bottom and right edges, while more can load, the shake is shorter (350 ms),
            // with factors 1.0/12.0 instead of 3.0/4.0.
            boolean needAnim = this.mPage.shouldLoadMore() && (direction == View.FOCUS_DOWN || direction == View.FOCUS_RIGHT);
            ViewAnimations.translateShake(parent.getContext(), focusView, direction, needAnim ? 350L : 500L, needAnim ? 1.0f : 3.0f, needAnim ? 12.0f : 4.0f);
            // The edge effect uses the same duration and factors as the shake so both run
            // together.
            CardFocusHelper.edgeEffect(parent.getContext(), direction, needAnim ? 350L : 500L, needAnim ? 1.0f : 3.0f, needAnim ? 12.0f : 4.0f);
        }
    }

    private boolean isGalaView(View view) {
        boolean isCloudView = view instanceof ICloudViewGala;
        return true;
    }

    /**
     * Sends a block pingback only on focus gain, and only when focus enters a different card. For
     * example, moving from position 3 to 4 inside one card sends nothing, while moving into the
     * next card sends both the common block message and the Babel block with the position as text.
     * currentCard changes only when the card has a model, even if that model has no pingback.
     */
    private void sendPingback(ViewGroup groupview, int position, boolean hasFocus) {
        if (hasFocus) {
            Item item = this.mPage.getItem(position);
            if (item != null) {
                Card card = item.getParent();
                if (card != null) {
                    if (this.currentCard != null && card == this.currentCard) {
                        return;
                    }
                    if (card.getModel() != null) {
                        this.currentCard = card;
                        if (card.getModel().getPingback() != null) {
                            PingbackUtil.sendCommonBlockMsg((JSONObject) JSON.toJSON(card.getModel().getPingback()));
                            BabelPingback.sendBlockWithExtra(card.getModel().getPingback().rpage, card.getModel().getPingback().block, String.valueOf(position));
                        }
                    }
                }
            }
        }
    }

    /**
     * Picks the view to zoom: the item's focused child, or on focus loss the child whose end-scale
     * tag is not 1.0; otherwise the item view itself.
     */
    private void doOnItemFocusChanged(BlocksView.ViewHolder viewHolder, boolean hasFocus) {
        View view = viewHolder.itemView;
        if (view instanceof ViewGroup) {
            View focusChild = ((ViewGroup) view).getFocusedChild();
            // The loss is told once the focus has left the item: the child zoomed as it came
            // (its end scale tag not 1.0) is the one to shrink back.
            for (int i = 0; focusChild == null && !hasFocus && i < ((ViewGroup) view).getChildCount(); i++) {
                Object endScaleTag = ((ViewGroup) view).getChildAt(i).getTag(R.id.focus_end_scale);
                if (endScaleTag instanceof Float && (Float) endScaleTag != 1.0f) {
                    focusChild = ((ViewGroup) view).getChildAt(i);
                }
            }
            if (focusChild != null) {
                view = focusChild;
            }
        }
        // The target scale comes from the owning card; items with no card fall back to the view's
        // own end-scale tag, and without that tag nothing is animated.
        Item item = this.mPage.getItem(viewHolder.getLayoutPosition());
        float endScale = 1.0f;
        if (item != null && item.getParent() != null) {
            endScale = item.getParent().getItemScale(item);
        } else {
            Object endScaleTag = view.getTag(R.id.focus_end_scale);
            if (endScaleTag == null) {
                return;
            }
            endScale = ((Float) endScaleTag).floatValue();
        }
        // SmallPlayerView is never zoomed here.
        if (view instanceof SmallPlayerView) {
            return;
        }
        if (hasFocus) {
            float oldEndScale = 1.0f;
            if (view.getTag(R.id.focus_end_scale) != null) {
                oldEndScale = ((Float) view.getTag(R.id.focus_end_scale)).floatValue();
            }
            // Returns early in two cases. One is a zoom already done: target 1.1, scaleX 1.1 and
            // end tag 1.1. The other is the same zoom still running: end tag 1.1 and animating.
            // Otherwise the tags are reset to run from 1.0 to the target.
            if ((endScale != view.getScaleX() || endScale == 1.0f || oldEndScale == 1.0f) && (oldEndScale != endScale || !ViewAnimations.isAnimating(view))) {
                view.setTag(R.id.focus_start_scale, Float.valueOf(1.0f));
                view.setTag(R.id.focus_end_scale, Float.valueOf(endScale));
            } else {
                return;
            }
        } else {
            // On focus loss the zoom runs back from the target scale to 1.0.
            view.setTag(R.id.focus_start_scale, Float.valueOf(endScale));
            view.setTag(R.id.focus_end_scale, Float.valueOf(1.0f));
        }
        // Gaining focus animates for 300 ms, losing it for 200 ms; the callback lets a deferred
        // scroll stop run when the animation ends.
        ViewAnimations.scaleAnimateWithCallback(view, hasFocus, endScale, hasFocus ? 300 : 200, false, this.mAnimationCallback);
        view.setTag(CardFocusHelper.KeyNotAnim, Boolean.FALSE);
        if (needShowFoucsView(view, item)) {
            CardFocusHelper.triggerFoucs(view, hasFocus);
        }
    }

    /**
     * The focus frame is left out for SmallTvView and for StandardItemView whose style is
     * item_img; every other view shows it.
     */
    private boolean needShowFoucsView(View view, Item item) {
        if ((view instanceof SmallTvView) || ((view instanceof StandardItemView) && ((StandardItemView) view).getItemInfoModel() != null && StringUtils2.isEqual(((StandardItemView) view).getItemInfoModel().getStyle(), "item_img"))) {
            return false;
        }
        return true;
    }

    /**
     * Returns null for an empty page, a position at or past the item count, a missing item, or an
     * item with no parent card.
     */
    private ActionPolicy getCardActionPolicy(int position) {
        if (!(this.mPage.getItemCount() == 0 || position >= this.mPage.getItemCount())) {
            Item item = this.mPage.getItem(position);
            if (item != null) {
                Card card = item.getParent();
                if (card != null) {
                    return card.getActionPolicy();
                }
                return null;
            }
        }
        return null;
    }

    /**
     * Shows items attached during the scroll, notifies cards and then user policies, then asks the
     * page to update.
     */
    private void doOnScrollStop(ViewGroup groupview) {
        this.mPage.show();
        this.mPage.sendOnScrollStopToAttachedCards(groupview);
        this.mPage.dispatchUserOnScrollStop(groupview);
        this.mPage.triggerUpdate();
    }

    /**
     * Runs on the background handler thread, with the latest dy kept by onScroll.
     */
    private void doOnScroll(Message msg) {
        BlocksView gviewgroup = this.mPage.getRoot();
        int distance = msg.arg1;
        this.mPage.dispatchUserOnScroll(gviewgroup, distance);
    }

    public boolean isKeepFocusOnTop() {
        return this.mKeepFocusOnTop;
    }

    /**
     * Enabling the top mode turns the centre mode off; passing false does not turn the centre mode
     * back on.
     */
    public void keepFocusOnTop(boolean keepFocusOnTop) {
        this.mKeepFocusOnTop = keepFocusOnTop;
        if (keepFocusOnTop) {
            this.mKeepFocusCenter = false;
        }
    }

    public boolean isKeepFocusCenter() {
        return this.mKeepFocusCenter;
    }

    /**
     * Enabling the centre mode turns the top mode off; passing false leaves both modes off.
     */
    public void keepFocusCenter(boolean keepFocusCenter) {
        this.mKeepFocusCenter = keepFocusCenter;
        if (this.mKeepFocusCenter) {
            this.mKeepFocusOnTop = false;
        }
    }

    /**
     * Places the focused item's centre at half its height plus the top bar height, plus an offset
     * for a card header. For example, item height 200, top bar 60, header 40, padding 10 and
     * margin 5 give 100 + 60 + 55 = 215, used as both start and end focus place.
     */
    private void dokeepFocusOnTop(ViewGroup groupview, BlocksView.ViewHolder viewHolder) {
        int offset;
        if (viewHolder != null) {
            int topspace = 0;
            Item item = this.mPage.getItem(viewHolder.getLayoutPosition());
            if (item instanceof HeaderItem) {
                topspace = 0 + (viewHolder.itemView.getHeight() / 2) + this.mTopBarHeight;
                offset = 0;
            } else {
                BlockLayout blockLayout = cast(groupview).getBlockLayout(viewHolder.getLayoutPosition());
                Card card = item.getParent();
                // Walks back from the previous position while positions share this item's block
                // layout. It stops one before the first attached position or at 0, and sets
                // isFrist only when a different layout is found.
                int position = viewHolder.getLayoutPosition() - 1;
                boolean isFrist = false;
                while (true) {
                    if (position < cast(groupview).getFirstAttachedPosition() - 1 || position < 0) {
                        break;
                    } else if (cast(groupview).getBlockLayout(position) != blockLayout) {
                        isFrist = true;
                        break;
                    } else {
                        position--;
                    }
                }
                // The header offset applies only when the card shows its header, the block's start
                // was found, and the block's first view has the same top as this item, meaning the
                // item sits in the block's first row.
                if (card == null || !card.isHeaderShow() || !isFrist || cast(groupview).getViewByPosition(blockLayout.getFirstPosition()).getTop() != viewHolder.itemView.getTop()) {
                    offset = 0;
                } else {
                    offset = card.getHeaderItem().getHeight() + blockLayout.getPaddingMin() + blockLayout.getMarginMin();
                }
                topspace = 0 + (viewHolder.itemView.getHeight() / 2) + this.mTopBarHeight + offset;
            }
            cast(groupview).setFocusPlace(topspace, topspace);
        }
    }

    /**
     * Non-header items are centred at half the root's height. A header is moved up by half its
     * block's first view height and by half the gap between that view and the header.
     */
    private void doKeepFocusCenter(ViewGroup groupview, BlocksView.ViewHolder viewHolder) {
        int offset;
        if (viewHolder != null) {
            int focusPlace = groupview.getHeight() / 2;
            Item item = this.mPage.getItem(viewHolder.getLayoutPosition());
            if (item != null && (item instanceof HeaderItem)) {
                BlockLayout blockLayout = item.getParent().getBlockLayout();
                int position = blockLayout.getFirstPosition();
                // If the block's first item is not attached, the focus place is left unchanged.
                if (position < cast(groupview).getFirstAttachedPosition() || position > cast(groupview).getLastAttachedPosition()) {
                    return;
                }
                View view = this.mPage.getRoot().getViewByPosition(position);
                if (view != null) {
                    int itemTop = viewHolder.itemView.getTop();
                    int offset2 = view.getTop() - itemTop;
                    // Example: root 1080, first view height 300, header top 100, first view top
                    // 160 give offset 60 and focus place 540 - 150 - 30 = 360.
                    focusPlace = (groupview.getHeight() / 2) - (view.getHeight() / 2);
                    offset = offset2;
                } else {
                    offset = 0;
                }
                focusPlace = focusPlace - (offset / 2);
            }
            cast(groupview).setFocusPlace(focusPlace, focusPlace);
        }
    }

    public int getTopBarHeight() {
        return this.mTopBarHeight;
    }

    /**
     * Clears both placement modes so recomputeScrollPlace does not overwrite the place set here.
     */
    public void setFocusPlace(int startPlace, int endPlace) {
        this.mKeepFocusCenter = false;
        this.mKeepFocusOnTop = false;
        this.mPage.getRoot().setFocusPlace(startPlace, endPlace);
    }

    public void setTopBarHeight(int topBarHeight) {
        this.mTopBarHeight = topBarHeight;
    }

    /**
     * A ViewGroup item tags each direct child with its layout position; any other view is tagged
     * itself.
     */
    private void setFocusViewLayoutPosition(BlocksView.ViewHolder holder) {
        View focusView = holder.itemView;
        if (focusView != null) {
            if (focusView instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) focusView;
                int count = viewGroup.getChildCount();
                for (int i = 0; i < count; i++) {
                    viewGroup.getChildAt(i).setTag(CardFocusHelper.LAYOUT_POSITION, Integer.valueOf(holder.getLayoutPosition()));
                }
                return;
            }
            focusView.setTag(CardFocusHelper.LAYOUT_POSITION, Integer.valueOf(holder.getLayoutPosition()));
        }
    }

    /**
     * Runs on the shared background thread; a message with no policy attached, or with any type
     * other than MSG_ON_SCROLL, is ignored.
     */
    private static class ThreadHandler extends Handler {
        public ThreadHandler(Looper looper) {
            super(looper);
        }

        @Override // android.os.Handler
        public void handleMessage(Message msg) {
            PageActionPolicy actionPolicy = (PageActionPolicy) msg.obj;
            if (actionPolicy != null) {
                switch (msg.what) {
                    case MSG_ON_SCROLL:
                        actionPolicy.doOnScroll(msg);
                        return;
                    default:
                        return;
                }
            }
        }
    }
}
