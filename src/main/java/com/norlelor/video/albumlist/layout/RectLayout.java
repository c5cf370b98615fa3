/*
 * Lays out one block of adapter positions, from getFirstPosition() to getLastPosition(), by
 * packing each item's measured size into the padded layout width with a RectPacker and then
 * placing views at the packed coordinates. fillItems creates and measures every item of the block
 * at once, storing views in attachedViews and packed rects in rects. The append and prepend
 * methods then walk those views, hand each to layoutAppended or layoutPrepended, and clear
 * attachedViews afterwards. Appending grows down from the layout minimum, while prepending shifts
 * the block up by the packer's free top from the layout maximum.
 */
package com.norlelor.video.albumlist.layout;

import android.util.AndroidRuntimeException;
import android.util.SparseArray;
import android.view.View;

import com.norlelor.video.albumlist.utils.LayoutRect;
import com.norlelor.video.albumlist.utils.RectPacker;

public class RectLayout extends BlockLayout {
    /**
     * Reset by resetLayoutSpace before each block is filled, so its free space only ever describes
     * the current block.
     */
    private RectPacker packer = new RectPacker();
    /**
     * Packed rect of each block item, keyed by position minus getFirstPosition(), so key 0 is the
     * block's first item.
     */
    private SparseArray<LayoutRect> rects = new SparseArray<LayoutRect>();

    /**
     * With no attached items (either attached position is -1), prepending starts from the block's
     * last position and walks back; otherwise it starts at the requested index.
     */
    private int resolvePrependPosition(int index) {
        if (itemManager.getLastAttachedPosition() == -1 || itemManager.getFirstAttachedPosition() == -1) {
            return getLastPosition();
        } else {
            return index;
        }
    }

    /**
     * Mirror of the prepend case: with nothing attached, appending starts at the block's first
     * position.
     */
    private int resolveAppendPosition(int index) {
        if (itemManager.getLastAttachedPosition() == -1 || itemManager.getFirstAttachedPosition() == -1) {
            return getFirstPosition();
        } else {
            return index;
        }
    }

    @Override
    public boolean appendAttachedItems(final int fromPosition, int count, boolean fromIndex) {
        // A true result from isWithinMax, which needs at least one attached item, skips the whole
        // append and leaves changed false.
        final boolean outOfBound = isWithinMax(count);
        boolean changed = false;
        if (!outOfBound && !isOutRang(fromPosition)) {
            int index = resolveAppendPosition(fromPosition);
            int firstPosition = getFirstPosition();
            int lastPosition = getLastPosition();
            // The whole block is created, measured and packed in one go when entry starts at its
            // first position or its views are not held. The coordinates below come from those rects.
            if (index == firstPosition || attachedViews.get(index) == null) {
                fillItems(true);
            }

            final int paddingMin = getPaddingMin();

            // y is fixed for the whole block; each view's vertical place comes from rect.top, and
            // x from rect.left plus the packer's marginX plus the view's own start margin, which
            // measureRect had already added to the packed width.
            for (int y = getLayoutMin() + paddingMin, i = index; i <= lastPosition; i++) {
                View v = attachedViews.get(i);

                LayoutRect rect = rects.get(i - firstPosition);
                layoutAppended(v, i, rect.left + rect.marginX + itemManager.getMarginStart(v), y + rect.top + rect.marginY + itemManager.getMarginMin(v));
                changed = true;
            }
            // Clearing means the next call finds no view at its index and rebuilds the block
            // through fillItems.
            attachedViews.clear();
        }
        return changed;
    }

    @Override
    public int appendPreLoadItems(int currentPosition) {
        // Creates items from the resolved position forward until the adapter count or until
        // isOutRang reports a position outside the range, without laying any out.
        int pos = resolveAppendPosition(currentPosition);
        int count = itemManager.getCount();
        for (int i = pos; i < count; i++) {
            if (isOutRang(i)) {
                break;
            }
            itemManager.createItem(i, true, holder);
        }
        return 0x3fffffff;
    }

    @Override
    public boolean isRecyclable(int firstPosition, int current, int childIndex, boolean fromBottom) {
        if (fromBottom) {
            return childIndex >= getLastPosition();
        }
        return childIndex <= getFirstPosition();
    }

    @Override
    public boolean prependAttachedItems(int fromPosition, int count, boolean fromIndex) {

        final boolean outOfBound = isWithinMin(count);
        boolean changed = false;
        if (!outOfBound && !isOutRang(fromPosition)) {
            int index = resolvePrependPosition(fromPosition);
            int firstPosition = getFirstPosition();
            int lastPosition = getLastPosition();
            if (index == lastPosition || attachedViews.get(index) == null) {
                fillItems(false);
            }

            final int paddingMax = getPaddingMax();
            // Starting y at layoutMax minus the packer's free top and paddingMax lifts the block
            // by its packed extent; e.g. layoutMax 1000, free top 300 and paddingMax 0 give y 700,
            // so an item with rect.top 0 sits at 700.
            for (int y = getLayoutMax() - packer.getFreeTop() - paddingMax, i = index; i >= firstPosition; i--) {
                View v = attachedViews.get(i);
                LayoutRect rect = rects.get(i - firstPosition);
                layoutPrepended(
                        v,
                        i,
                        rect.left + rect.marginX + itemManager.getMarginStart(v),
                        y + rect.top + rect.marginY + itemManager.getMarginMin(v));
                changed = true;
            }
            attachedViews.clear();
        }
        return changed;
    }

    @Override
    public int prependPreLoadItems(int currentPosition) {
        int pos = resolvePrependPosition(currentPosition);
        for (int i = pos; i >= 0; i--) {
            if (isOutRang(i)) {
                break;
            }
            itemManager.createItem(i, false, holder);
        }
        return 0x3fffffff;
    }

    /**
     * Rebuilds the whole block in position order so rect keys match position offsets; a view the
     * packer cannot fit yields a null rect and aborts with AndroidRuntimeException.
     */
    private void fillItems(boolean fromStart) {
        resetLayoutSpace();
        int firstPosition = getFirstPosition();
        int lastPosition = getLastPosition();
        for (int i = firstPosition; i <= lastPosition; i++) {
            itemManager.createItem(i, fromStart, holder);
            attachedViews.append(i, (View) holder[0]);
            LayoutRect rect = measureRect((View) holder[0], i);
            if (rect == null) {
                throw new AndroidRuntimeException();
            }
            rects.append(i - firstPosition, rect);
        }
    }

    /**
     * Always false when nothing is attached; otherwise true once getLayoutMin() is at or below the
     * argument, which makes prependAttachedItems skip its work.
     */
    protected final boolean isWithinMin(int firstPosition) {
        final boolean outOfBound;
        if (itemManager.getFirstAttachedPosition() < 0) {
            outOfBound = false; // No items attached
        } else {
            int minPos = getLayoutMin();
            outOfBound = (minPos <= firstPosition);
        }
        return outOfBound;
    }

    /**
     * Always false when nothing is attached; otherwise true once getLayoutMax() is at or above the
     * argument.
     */
    protected boolean isWithinMax(int lastPosition) {
        final boolean outOfBound;
        if (itemManager.getLastAttachedPosition() < 0) {
            outOfBound = false; // No items attached
        } else {
            int layoutMax = getLayoutMax();
            outOfBound = (layoutMax >= lastPosition);
        }
        return outOfBound;
    }

    /**
     * The packer may widen this size by its margins. E.g. with bounds from x 0, horizontal margin
     * 10 and zero start margins, a second 100-wide view after one at left 0 gets rect 100 to 210
     * with marginX 10 and is drawn from x 110.
     */
    private LayoutRect measureRect(View v, int position) {
        int w = v.getMeasuredWidth() + itemManager.getMarginStart(v);
        int h = v.getMeasuredHeight() + itemManager.getMarginMin(v);

        return packer.allocateRect(w, h);
    }

    /**
     * Spans the padded layout width with top 0 and an effectively unbounded bottom, so rect tops
     * are relative to the block and the real y offset is added when laying out.
     */
    private void resetLayoutSpace() {
        rects.clear();
        LayoutRect layoutRect = new LayoutRect(
                getLayoutStart() + getPaddingStart(),
                0,
                getLayoutEnd() - getPaddingEnd(),
                Integer.MAX_VALUE);
        packer.initialize(layoutRect, getHorizontalMargin(), getVerticalMargin());
    }
}
