/*
 * Lays out list items one at a time along the main axis, after the last attached item or before
 * the first. Each append or prepend checks bounds, has the host create the item into the shared
 * createdItems slot, works out its edge from the neighbouring view, places it and clears the slot.
 */
package com.norlelor.video.albumlist.layout;

public class ListLayout extends BlockLayout {
    private int getItemEnd(int pos) {
        if (pos == getLastPosition() || layoutHost.getLastAttachedPosition() == -1
                || layoutHost.getFirstAttachedPosition() == -1) {
            // With no neighbour to measure from, the item ends at the layout's far edge inside the
            // padding.
            return getLayoutMax() - getPaddingMax();
        } else {
            // Example: a next view with min 500 and margin 8, and this layout's margin of 4, give
            // an end of 488.
            return (layoutHost.getViewMin(pos + 1) - layoutHost.getMargin(pos + 1)) - getMargin();
        }
    }

    private int getItemStart(int pos) {
        // -1 means no item is attached yet
        if (pos == getFirstPosition() || layoutHost.getLastAttachedPosition() == -1
                || layoutHost.getFirstAttachedPosition() == -1) {
            return getLayoutMin() + getPaddingMin();
        } else {
            // Example: a previous view with max 300 and margin 8, and this layout's margin of 4,
            // give a start of 312.
            return (layoutHost.getViewMax(pos - 1) + layoutHost.getMargin(pos - 1)) + getMargin();
        }
    }

    @Override
    public boolean appendAttachedItems(int pos, int offset, boolean ignoreCount) {
        // If any bound fails, no item is created and false tells the caller to stop appending.
        if ((isOutOfEnd(offset)) || (pos < 0) || (isOutRang(pos)) || (pos >= layoutHost.getCount())) {
            return false;
        }
        layoutHost.createItem(pos, true, createdItems);
        int start = getItemStart(pos);
        appendItem(createdItems[0], pos, getStartOffset(), start);
        // Clearing the slot stops the array from keeping a reference to the item once it has been
        // placed.
        createdItems[0] = null;
        return true;
    }

    @Override
    public int appendPreLoadItems(int pos) {
        return layoutHost.createItem(pos, true, createdItems);
    }

    @Override
    public boolean prependAttachedItems(int pos, int offset, boolean ignoreCount) {
        if ((isOutOfStart(offset)) || (pos < 0) || (isOutRang(pos)) || (pos >= layoutHost.getCount())) {
            return false;
        }
        int count = layoutHost.createItem(pos, false, createdItems);
        // The value from createItem is taken off the end edge, so an end of 488 and a return of
        // 120 pass 368 to prependItem.
        int end = getItemEnd(pos) - count;
        prependItem(createdItems[0], pos, getStartOffset(), end);
        createdItems[0] = null;
        return true;
    }

    @Override
    public int prependPreLoadItems(int pos) {
        return layoutHost.createItem(pos, false, createdItems);
    }

    protected final boolean isOutOfStart(int offset) {
        // While nothing is attached, the offset check never rejects, so it cannot block the first
        // item.
        if (layoutHost.getLastAttachedPosition() < 0) {
            return false;
        }
        return getLayoutMin() <= offset;
    }

    protected boolean isOutOfEnd(int offset) {
        if (layoutHost.getLastAttachedPosition() < 0) {
            return false;
        }
        return (getLayoutMax() >= offset);
    }

    private int getStartOffset() {
        // Start-side padding and margin of this layout plus the host's start padding.
        return getPaddingStart() + getMarginStart() + layoutHost.getPaddingStart();
    }
}
