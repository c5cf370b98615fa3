package com.norlelor.video.albumlist.layout;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays a block's items out in rows: each group of the NumRowsController lays its items in rows of
 * the group's count, and items past the groups go in rows of getNumRows(). Rows follow each other
 * along the scrolling axis, items of a row follow each other across it.
 */
public class GridLayout extends BlockLayout {
    private NumRowsController mNumRowsController;
    private final int[] mRowRange = new int[2];
    /**
     * Where each appended item was put across the scrolling axis, by its place in the block, kept
     * for when it is prepended again.
     */
    private final android.util.SparseIntArray mCrosses = new android.util.SparseIntArray();

    public interface CountCallback {
        int count();
    }

    /**
     * Groups of items in order: each holds callback.count() items, count to a row.
     */
    public static class NumRowsController {
        private final List<Integer> mNumRows = new ArrayList<Integer>();
        private final List<CountCallback> mCounts = new ArrayList<CountCallback>();

        public void add(int count, CountCallback callback) {
            mNumRows.add(count);
            mCounts.add(callback);
        }

        public int getGroupCount() {
            return mCounts.size();
        }

        public int getNumRows(int group) {
            return mNumRows.get(group);
        }

        public int getCount(int group) {
            return mCounts.get(group).count();
        }
    }

    public void setNumRowsController(NumRowsController controller) {
        this.mNumRowsController = controller;
    }

    /**
     * Fills range with the first and last position of the row holding position.
     */
    private void getRowRange(int position, int[] range) {
        int start = getFirstPosition();
        int end = getLastPosition();
        int count = Math.max(1, getNumRows());
        int groups = mNumRowsController == null ? 0 : mNumRowsController.getGroupCount();
        for (int group = 0; group < groups; group++) {
            int items = mNumRowsController.getCount(group);
            if (position < start + items) {
                count = Math.max(1, mNumRowsController.getNumRows(group));
                end = Math.min(start + items - 1, end);
                break;
            }
            start += Math.max(0, items);
        }
        range[0] = start + (position - start) / count * count;
        range[1] = Math.min(range[0] + count - 1, end);
    }

    @Override
    public int getSpanCount(int position) {
        getRowRange(position, mRowRange);
        return mRowRange[1] - mRowRange[0] + 1;
    }

    private boolean isOutOfEnd(int offset) {
        return layoutHost.getLastAttachedPosition() >= 0 && getLayoutMax() >= offset;
    }

    private boolean isOutOfStart(int offset) {
        return layoutHost.getLastAttachedPosition() >= 0 && getLayoutMin() <= offset;
    }

    private int getCrossGap() {
        return layoutHost.getOrientation() == com.norlelor.video.albumlist.widget.LayoutManager.Orientation.VERTICAL
                ? getHorizontalMargin() : getVerticalMargin();
    }

    /**
     * Appends the whole row holding position, after the previous row.
     */
    @Override
    public boolean appendAttachedItems(int position, int offset, boolean ignoreCount) {
        if (position < 0 || isOutRang(position) || position >= layoutHost.getCount() || isOutOfEnd(offset)) {
            return false;
        }
        getRowRange(position, mRowRange);
        int rowStart = mRowRange[0];
        int rowEnd = mRowRange[1];
        int main;
        boolean remembered = false;
        if (rowStart == getFirstPosition()) {
            main = getLayoutMin() + getPaddingMin();
        } else {
            // A row starts under the shortest item of the row before: an item taller than its
            // row (a tall item spanning two rows) keeps its place and the row goes on beside it.
            main = Integer.MAX_VALUE;
            getRowRange(rowStart - 1, mRowRange);
            for (int i = mRowRange[0]; i <= mRowRange[1]; i++) {
                if (layoutHost.getViewByPosition(i) != null) {
                    main = Math.min(main, layoutHost.getViewMax(i) + layoutHost.getMarginMax(i));
                }
            }
            // With the row before not attached (a layout started at this row), this row's items
            // keep the places they were given before.
            remembered = main == Integer.MAX_VALUE;
            main = (remembered ? getLayoutMax() : main) + getMargin();
        }
        int cross = getLayoutStart() + getPaddingStart();
        for (int i = rowStart; i <= rowEnd; i++) {
            android.view.View v = i < position ? layoutHost.getViewByPosition(i) : null;
            if (v == null) {
                layoutHost.createItem(i, true, createdItems);
                v = (android.view.View) createdItems[0];
                createdItems[0] = null;
            }
            for (int j = getFirstPosition(); j < rowStart; j++) {
                android.view.View above = layoutHost.getViewByPosition(j);
                if (above != null && layoutHost.getViewMax(j) > main
                        && layoutHost.getViewEnd(j) - layoutHost.getCrossMeasuredSize(above) <= cross
                        && layoutHost.getViewEnd(j) >= cross) {
                    cross = layoutHost.getViewEnd(j) + layoutHost.getMarginEnd(above) + getCrossGap();
                }
            }
            int start = cross + layoutHost.getMarginStart(v);
            if (remembered) {
                start = mCrosses.get(i - getFirstPosition(), start);
            }
            mCrosses.put(i - getFirstPosition(), start);
            if (i >= position) {
                appendItem(v, i, start, main + layoutHost.getMarginMin(v));
            }
            cross = start + layoutHost.getCrossMeasuredSize(v) + layoutHost.getMarginEnd(v) + getCrossGap();
        }
        return true;
    }

    /**
     * Prepends the row holding position, before the next row.
     */
    @Override
    public boolean prependAttachedItems(int position, int offset, boolean ignoreCount) {
        if (position < 0 || isOutRang(position) || position >= layoutHost.getCount() || isOutOfStart(offset)) {
            return false;
        }
        getRowRange(position, mRowRange);
        int rowStart = mRowRange[0];
        int rowEnd = mRowRange[1];
        int mainEnd;
        if (rowEnd == getLastPosition() || layoutHost.getViewByPosition(rowEnd + 1) == null) {
            mainEnd = getLayoutMax() - getPaddingMax();
        } else {
            mainEnd = Integer.MAX_VALUE;
            getRowRange(rowEnd + 1, mRowRange);
            for (int i = mRowRange[0]; i <= mRowRange[1]; i++) {
                if (layoutHost.getViewByPosition(i) != null) {
                    mainEnd = Math.min(mainEnd, layoutHost.getViewMin(i) - layoutHost.getMarginMin(i));
                }
            }
            mainEnd -= getMargin();
        }
        android.view.View[] views = new android.view.View[rowEnd - rowStart + 1];
        int[] crosses = new int[views.length];
        int cross = getLayoutStart() + getPaddingStart();
        int size = Integer.MAX_VALUE;
        for (int i = rowStart; i <= rowEnd; i++) {
            android.view.View v = i > position ? layoutHost.getViewByPosition(i) : null;
            if (v == null) {
                layoutHost.createItem(i, false, createdItems);
                v = (android.view.View) createdItems[0];
                createdItems[0] = null;
            }
            views[i - rowStart] = v;
            crosses[i - rowStart] = mCrosses.get(i - getFirstPosition(), cross + layoutHost.getMarginStart(v));
            cross = crosses[i - rowStart] + layoutHost.getCrossMeasuredSize(v) + layoutHost.getMarginEnd(v) + getCrossGap();
            size = Math.min(size, layoutHost.getMainMeasuredSize(v) + layoutHost.getMarginMax(v));
        }
        // The row's items start together, where its shortest one ends at mainEnd (as appended).
        for (int i = position; i >= rowStart; i--) {
            prependItem(views[i - rowStart], i, crosses[i - rowStart], mainEnd - size);
        }
        return true;
    }

    @Override
    public boolean isRecyclable(int position, int from, int to, boolean fromHead) {
        return true;
    }
}
