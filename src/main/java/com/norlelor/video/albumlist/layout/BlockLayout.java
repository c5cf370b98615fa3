package com.norlelor.video.albumlist.layout;

import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;

import com.norlelor.video.albumlist.widget.LayoutManager;

/**
 * One block of a BlocksView: a run of item positions laid out together (a list, a grid, packed
 * rects). layoutMin/layoutMax are the block's extent along the scrolling axis; start/end are the
 * cross axis.
 */
public abstract class BlockLayout {
    /** The host that creates, measures and places the items. Both names point at it. */
    protected LayoutManager layoutHost;
    protected LayoutManager itemManager;
    protected final Object[] createdItems = new Object[1];
    protected final Object[] holder = new Object[1];
    protected final SparseArray<View> attachedViews = new SparseArray<View>();

    private int mFirstPosition;
    private int mItemCount;
    private int mLayoutMin;
    private int mLayoutMax;
    private int mNumRows = 1;
    private int mHorizontalMargin;
    private int mVerticalMargin;
    private final Rect mPadding = new Rect();
    private final Rect mMargins = new Rect();

    public void setLayoutManager(LayoutManager host) {
        this.layoutHost = host;
        this.itemManager = host;
    }

    public LayoutManager getLayoutManager() {
        return layoutHost;
    }

    public abstract boolean appendAttachedItems(int position, int offset, boolean ignoreCount);

    public abstract boolean prependAttachedItems(int position, int offset, boolean ignoreCount);

    public int appendPreLoadItems(int position) {
        return 0;
    }

    public int prependPreLoadItems(int position) {
        return 0;
    }

    /**
     * Number of items side by side in the line holding the position.
     */
    public int getSpanCount(int position) {
        return 1;
    }

    public boolean isRecyclable(int position, int from, int to, boolean fromHead) {
        return true;
    }

    public void setItemCount(int count) {
        this.mItemCount = count;
    }

    public int getItemCount() {
        return mItemCount;
    }

    public void setFirstPosition(int position) {
        this.mFirstPosition = position;
    }

    public int getFirstPosition() {
        return mFirstPosition;
    }

    public int getLastPosition() {
        return mFirstPosition + mItemCount - 1;
    }

    public boolean isOutRang(int position) {
        return position < getFirstPosition() || position > getLastPosition();
    }

    public int getLayoutMin() {
        return mLayoutMin;
    }

    public int getLayoutMax() {
        return mLayoutMax;
    }

    public void setLayoutMin(int min) {
        this.mLayoutMin = min;
    }

    public void setLayoutMax(int max) {
        this.mLayoutMax = max;
    }

    private boolean isVertical() {
        return layoutHost == null || layoutHost.getOrientation() == LayoutManager.Orientation.VERTICAL;
    }

    /**
     * Extent of the attached items, with the padding at an end whose item is attached.
     */
    public void updateLayoutMin() {
        int min = Integer.MAX_VALUE;
        for (int i = Math.max(getFirstPosition(), layoutHost.getFirstAttachedPosition());
             i <= Math.min(getLastPosition(), layoutHost.getLastAttachedPosition()); i++) {
            View v = layoutHost.getViewByPosition(i);
            if (v != null) {
                min = Math.min(min, layoutHost.getViewMin(i) - layoutHost.getMarginMin(i));
            }
        }
        if (min != Integer.MAX_VALUE) {
            mLayoutMin = min - (layoutHost.getFirstAttachedPosition() <= getFirstPosition() ? getPaddingMin() : 0);
        }
    }

    public void updateLayoutMax() {
        int max = Integer.MIN_VALUE;
        for (int i = Math.max(getFirstPosition(), layoutHost.getFirstAttachedPosition());
             i <= Math.min(getLastPosition(), layoutHost.getLastAttachedPosition()); i++) {
            View v = layoutHost.getViewByPosition(i);
            if (v != null) {
                max = Math.max(max, layoutHost.getViewMax(i) + layoutHost.getMarginMax(i));
            }
        }
        if (max != Integer.MIN_VALUE) {
            mLayoutMax = max + (layoutHost.getLastAttachedPosition() >= getLastPosition() ? getPaddingMax() : 0);
        }
    }

    /**
     * Items side by side in one line of the block.
     */
    public void setNumRows(int numRows) {
        this.mNumRows = Math.max(1, numRows);
    }

    public int getNumRows() {
        return mNumRows;
    }

    public void setHorizontalMargin(int margin) {
        this.mHorizontalMargin = margin;
    }

    public void setVerticalMargin(int margin) {
        this.mVerticalMargin = margin;
    }

    public int getHorizontalMargin() {
        return mHorizontalMargin;
    }

    public int getVerticalMargin() {
        return mVerticalMargin;
    }

    /**
     * Space between two items along the scrolling axis.
     */
    public int getMargin() {
        return isVertical() ? mVerticalMargin : mHorizontalMargin;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        mPadding.set(left, top, right, bottom);
    }

    public void setMargins(int left, int top, int right, int bottom) {
        mMargins.set(left, top, right, bottom);
    }

    public int getPaddingMin() {
        return isVertical() ? mPadding.top : mPadding.left;
    }

    public int getPaddingMax() {
        return isVertical() ? mPadding.bottom : mPadding.right;
    }

    public int getPaddingStart() {
        return isVertical() ? mPadding.left : mPadding.top;
    }

    public int getPaddingEnd() {
        return isVertical() ? mPadding.right : mPadding.bottom;
    }

    public int getMarginMin() {
        return isVertical() ? mMargins.top : mMargins.left;
    }

    public int getMarginMax() {
        return isVertical() ? mMargins.bottom : mMargins.right;
    }

    public int getMarginStart() {
        return isVertical() ? mMargins.left : mMargins.top;
    }

    public int getMarginEnd() {
        return isVertical() ? mMargins.right : mMargins.bottom;
    }

    /**
     * Cross-axis bounds of the block inside the host.
     */
    public int getLayoutStart() {
        return layoutHost.getPaddingStart() + getMarginStart();
    }

    public int getLayoutEnd() {
        return layoutHost.getCrossSize() - layoutHost.getPaddingEnd() - getMarginEnd();
    }

    /**
     * The block's content area in the host's coordinates.
     */
    public Rect getLayoutRegion() {
        int start = getLayoutStart() + getPaddingStart();
        int end = getLayoutEnd() - getPaddingEnd();
        int min = getLayoutMin() + getPaddingMin();
        int max = getLayoutMax() - getPaddingMax();
        return isVertical() ? new Rect(start, min, end, max) : new Rect(min, start, max, end);
    }

    protected void appendItem(Object item, int position, int crossPos, int mainPos) {
        layoutHost.addItem(item, position, crossPos, mainPos, true);
    }

    protected void prependItem(Object item, int position, int crossPos, int mainPos) {
        layoutHost.addItem(item, position, crossPos, mainPos, false);
    }

    protected void layoutAppended(View view, int position, int crossPos, int mainPos) {
        layoutHost.addItem(view, position, crossPos, mainPos, true);
    }

    protected void layoutPrepended(View view, int position, int crossPos, int mainPos) {
        layoutHost.addItem(view, position, crossPos, mainPos, false);
    }
}
