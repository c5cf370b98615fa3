package com.norlelor.video.albumlist.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.video.albumlist.layout.BlockLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Places a BlocksView's items, moves focus between them and scrolls the focused one into place.
 * Subclasses do the layout; this base holds the settings and reaches the host view.
 */
public abstract class LayoutManager {
    public enum Orientation {
        HORIZONTAL, VERTICAL
    }

    public enum FocusPlace {
        FOCUS_CENTER, FOCUS_EDGE, FOCUS_CUSTOM
    }

    public interface OnScrollListener {
        void onScrolled(int delta);
    }

    protected final BlocksView mBlocksView;
    protected ItemCollection mLayoutHelper;
    protected Orientation mOrientation = Orientation.VERTICAL;
    protected FocusPlace mFocusPlace = FocusPlace.FOCUS_CENTER;
    protected int mScrollCenterHigh;
    protected int mScrollCenterLow;
    protected int mScrollMode;
    protected int mContentWidth = Integer.MIN_VALUE;
    protected int mContentHeight = Integer.MIN_VALUE;
    protected boolean mFocusMemorable;
    protected View mScrollingView;
    /**
     * Directions in which focus walks on to the next position. Callers OR View.FOCUS_* values
     * (83 = LEFT | RIGHT); each also carries FOCUS_BACKWARD/FORWARD in its low bits, which LEFT and UP
     * (or RIGHT and DOWN) share, so the setters keep only the direction bits (0xF0).
     */
    protected int mFocusLoop;
    /** Directions in which focus may not leave the list at its edge. */
    protected int mFocusLeaveForbidden;
    /** Directions in which no shake plays at the edge. */
    protected int mShakeForbidden;
    protected boolean mScrollOnly;

    public LayoutManager(BlocksView blocksView) {
        this.mBlocksView = blocksView;
    }

    // ---- settings ----

    public Orientation getOrientation() {
        return mOrientation;
    }

    public void setOrientation(Orientation orientation) {
        this.mOrientation = orientation;
    }

    public void setFocusPlace(FocusPlace place) {
        this.mFocusPlace = place;
    }

    public FocusPlace getFocusPlace() {
        return mFocusPlace;
    }

    /**
     * Custom focus place: the focused view's centre goes to high when moving forward, low when
     * moving back.
     */
    public void setFocusPlace(int low, int high) {
        this.mFocusPlace = FocusPlace.FOCUS_CUSTOM;
        this.mScrollCenterLow = low;
        this.mScrollCenterHigh = high;
    }

    public void setScrollMode(int mode) {
        this.mScrollMode = mode;
    }

    public void setFocusMemorable(boolean memorable) {
        this.mFocusMemorable = memorable;
    }

    public boolean isFocusMemorable() {
        return mFocusMemorable;
    }

    public void setFocusLoop(int directions) {
        this.mFocusLoop = directions & 0xF0;
    }

    public void setFocusLeaveForbidden(int directions) {
        this.mFocusLeaveForbidden = directions & 0xF0;
    }

    public void setShakeForbidden(int directions) {
        this.mShakeForbidden = directions & 0xF0;
    }

    public void setScrollOnly(boolean scrollOnly) {
        this.mScrollOnly = scrollOnly;
    }

    public void setContentWidth(int width) {
        this.mContentWidth = width;
    }

    public void setContentHeight(int height) {
        this.mContentHeight = height;
    }

    // ---- host access ----

    public Context getContext() {
        return mBlocksView.getContext();
    }

    public int getWidth() {
        return mBlocksView.getWidth();
    }

    public int getHeight() {
        return mBlocksView.getHeight();
    }

    public int getChildCount() {
        return mBlocksView.getChildCount();
    }

    public View getChildAt(int index) {
        return mBlocksView.getChildAt(index);
    }

    public int getCount() {
        BlocksView.Adapter adapter = mBlocksView.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    public int getFirstIndex() {
        return 0;
    }

    public int getLastPosition() {
        return getCount() - 1;
    }

    public boolean isFocusable(int position) {
        BlocksView.Adapter adapter = mBlocksView.getAdapter();
        return adapter != null && position >= 0 && position < adapter.getCount() && adapter.isFocusable(position);
    }

    public View getViewByPosition(int position) {
        return mBlocksView.getViewByPosition(position);
    }

    public int getViewPosition(View view) {
        return mBlocksView.getViewPosition(view);
    }

    public int getChildViewPosition(View view) {
        return mBlocksView.getChildViewPosition(view);
    }

    /**
     * Binds a view for the position, adds it to the host and measures it.
     */
    protected View getViewForLocation(int position) {
        View view = mBlocksView.obtainView(position);
        measureChild(view);
        return view;
    }

    protected void scrapView(View view, boolean recycle) {
        mBlocksView.detachItemView(view, recycle);
    }

    protected void updateItem(BlocksView.ViewHolder vh, int position) {
        mBlocksView.updateItem(vh, position);
    }

    protected void smoothScrollBy(int dx, int dy) {
        mBlocksView.smoothScrollBy(dx, dy);
    }

    /**
     * The key's direction as a movement along the list: 16 forward, 8 back, 4 to the next
     * position across, 2 to the previous one.
     */
    protected int getMovement(int direction) {
        boolean vertical = getOrientation() == Orientation.VERTICAL;
        switch (direction) {
            case View.FOCUS_DOWN:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return vertical ? 16 : 4;
            case View.FOCUS_UP:
            case KeyEvent.KEYCODE_DPAD_UP:
                return vertical ? 8 : 2;
            case View.FOCUS_RIGHT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return vertical ? 4 : 16;
            case View.FOCUS_LEFT:
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return vertical ? 2 : 8;
            default:
                return 16;
        }
    }

    public int getPaddingMin() {
        return getOrientation() == Orientation.VERTICAL ? mBlocksView.getPaddingTop() : mBlocksView.getPaddingLeft();
    }

    public int getPaddingMax() {
        return getOrientation() == Orientation.VERTICAL ? mBlocksView.getPaddingBottom() : mBlocksView.getPaddingRight();
    }

    public int getPaddingStart() {
        return getOrientation() == Orientation.VERTICAL ? mBlocksView.getPaddingLeft() : mBlocksView.getPaddingTop();
    }

    public int getPaddingEnd() {
        return getOrientation() == Orientation.VERTICAL ? mBlocksView.getPaddingRight() : mBlocksView.getPaddingBottom();
    }

    /** Size of the host across the scrolling axis. */
    public int getCrossSize() {
        return getOrientation() == Orientation.VERTICAL ? getWidth() : getHeight();
    }

    public int getCrossMeasuredSize(View v) {
        return getOrientation() == Orientation.VERTICAL ? v.getMeasuredWidth() : v.getMeasuredHeight();
    }

    public int getMainMeasuredSize(View v) {
        return getOrientation() == Orientation.VERTICAL ? v.getMeasuredHeight() : v.getMeasuredWidth();
    }

    public int getMarginEnd(View view) {
        return 0;
    }

    protected void onDetachedFromWindow() {
    }

    public List<BlockLayout> getLayouts() {
        return mLayoutHelper.getLayouts();
    }

    // ---- layout, focus and scroll, done by the subclass ----

    public abstract void addItem(Object item, int position, int majorPos, int minorPos, boolean isAppend);

    public abstract void addLayout(BlockLayout layout);

    public abstract void changeForward(int position);

    public abstract int createItem(int position, boolean isLastLayout, Object[] viewHolder);

    public abstract boolean dispatchKeyEvent(KeyEvent event, int movement);

    public abstract void fastLayoutChildren();

    public abstract View findFocus();

    public abstract View focusSearch(View focused, int direction);

    public abstract BlockLayout getBlockLayout(int position);

    public abstract int getFirstAttachedPosition();

    public abstract int getFocusPosition();

    public abstract View getFocusView();

    public abstract int getHorizontalMargin();

    public abstract int getLastAttachedPosition();

    public abstract int getMargin(int position);

    public abstract int getMarginEnd(int position);

    public abstract int getMarginMin(int position);

    public abstract int getMarginMax(int position);

    public abstract int getMarginStart(int position);

    public abstract int getMinScroll();

    public abstract int getMovement();

    public abstract int getStartPositionForAppend();

    public abstract int getStartPositionForPrepend();

    public abstract int getVerticalMargin();

    public abstract int getViewEnd(int position);

    public abstract int getViewMax(int position);

    public abstract int getViewMin(int position);

    public abstract boolean hasScrollOffset();

    public abstract boolean isAtEdge(View v, int keyCode);

    public abstract boolean isAtMax(View v);

    public abstract boolean isAtMin(View v);

    public abstract boolean isCanScroll();

    public abstract boolean isCanScroll(boolean scrollToUp);

    public abstract boolean isNeedRequestFocus();

    public abstract boolean isOnTop();

    public abstract void measureChild(View child);

    public abstract void notifyViewSizeChanged();

    public abstract void onAdapterChanged(BlocksView.Adapter adapter);

    public abstract boolean onAddFocusables(ArrayList<View> views, int direction, int focusableMode);

    public abstract void onFocusChanged(boolean hasFocus, int direction, Rect previouslyFocusedRect);

    public abstract void onFocusLost(BlocksView.ViewHolder vh);

    public abstract void onItemsAdded(int positionStart, int itemCount);

    public abstract void onItemsRemoved(int positionStart, int itemCount);

    public abstract void onLayoutChildren();

    public abstract void onRemoved(int position);

    public abstract boolean onRequestChildFocus(View parent, View focused);

    public abstract boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect);

    public abstract void onScrollStop();

    public abstract void onUpdateChildren();

    public abstract void resetValues();

    public abstract boolean resumeChildFocus(View view);

    public abstract int scrollBy(int delta, int type);

    public abstract int scrollBy(int delta, int type, OnScrollListener callback);

    public abstract void scrollToView(View view);

    public abstract void setFocusPosition(int position);

    public abstract void setHorizontalMargin(int margin);

    public abstract void setLayouts(List<BlockLayout> layouts);

    public abstract void setRecycleOffset(int offset);

    public abstract void setVerticalMargin(int margin);

    public abstract int getMarginMax(View view);

    public abstract int getMarginMin(View view);

    public abstract int getMarginStart(View view);

    public abstract int getViewMax(View view);

    public abstract int getViewMin(View view);
}
