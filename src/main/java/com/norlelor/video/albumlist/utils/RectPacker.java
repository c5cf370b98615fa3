/*
 * Packs rectangles into a bounded area using a list of free rects: initialize seeds the list with
 * the whole area, and allocateRect takes the first free rect that fits, splits off the leftover
 * pieces and then sorts and merges the list. Gaps between items come from the configured margins,
 * which are added only on sides away from the area's left and top edges.
 */
package com.norlelor.video.albumlist.utils;

import java.util.ArrayList;

public class RectPacker {
    /**
     * Kept in top-then-left order after each successful allocation.
     */
    private ArrayList<LayoutRect> freeRects = new ArrayList<>();
    private int horizontalMargin;
    private int verticalMargin;
    /**
     * Copy of the area's edges, used to tell whether a free rect touches the left or top edge.
     */
    private LayoutRect bounds = new LayoutRect(0, 0, 0, 0);

    /**
     * First fit in list order. A free rect right of the left edge costs an extra horizontal
     * margin, and one below the top edge an extra vertical margin; the returned rect includes that
     * margin and records it in marginX/marginY so callers can offset content past it.
     */
    private LayoutRect findFreeRect(int width, int height) {
        LayoutRect result = null;
        for (LayoutRect r : freeRects) {
            int hMargin = 0;
            int vMargin = 0;
            int newWidth = width;
            int newHeight = height;
            if (r.left > bounds.left) {
                hMargin = horizontalMargin;
                newWidth += horizontalMargin;
            }
            if (r.top > bounds.top) {
                vMargin = verticalMargin;
                newHeight += verticalMargin;
            }

            if (r.getWidth() >= newWidth && r.getHeight() >= newHeight) {
                result = new LayoutRect(r.left, r.top, r.left + newWidth, r.top + newHeight, hMargin, vMargin);
                // Split by the padded size, so the margin space stays reserved.
                splitFreeRect(r, newWidth, newHeight);
                return result;
            }
        }
        return result;
    }

    public void initialize(LayoutRect boundsRect, int hMargin, int vMargin) {
        // bounds receives its own copy of the edges while the passed rect becomes the first free
        // rect, so later splits and merges cannot move bounds.
        this.bounds.setBounds(boundsRect.left, boundsRect.top, boundsRect.right, boundsRect.bottom);
        this.horizontalMargin = hMargin;
        this.verticalMargin = vMargin;
        this.freeRects.clear();
        this.freeRects.add(boundsRect);
    }

    /**
     * Returns null when there is no free space or no free rect is big enough; the list is merged
     * only after a successful allocation.
     */
    public LayoutRect allocateRect(int width, int height) {
        if (this.freeRects.size() == 0) {
            return null;
        }
        LayoutRect freeRect = findFreeRect(width, height);
        if (freeRect != null) {
            mergeFreeRects();
        }
        return freeRect;
    }

    // Sorts free rects by top, then left, and merges horizontally adjacent ones of equal height
    private void mergeFreeRects() {
        for (int i = 0; i < freeRects.size(); i++) {
            boolean hasDirty = false;
            for (int j = 0; j < freeRects.size() - i - 1; j++) {
                LayoutRect a = freeRects.get(j);
                LayoutRect b = freeRects.get(j + 1);
                if (a.top > b.top
                        || (a.top == b.top && a.left > b.left)) {
                    hasDirty = true;
                    freeRects.set(j, b);
                    freeRects.set(j + 1, a);
                    LayoutRect tmp = a;
                    a = b;
                    b = tmp;
                }
                // Only neighbours in sorted order merge. After a merge the pass restarts at the
                // same i (i-- offsets the loop's i++) because the list has shrunk.
                if (a.top == b.top && a.bottom == b.bottom) {
                    if (a.right == b.left) {
                        a.setBounds(a.left, a.top, b.right, a.bottom);
                        freeRects.remove(b);
                        i--;
                        hasDirty = true;
                        break;
                    }
                }
            }
            // A pass with no swap and no merge leaves the list sorted and fully merged, so the
            // loop stops early.
            if (!hasDirty) {
                break;
            }
        }
    }

    private void splitFreeRect(LayoutRect src, int width, int height) {
        // The first piece replaces src at its index and any second piece is inserted right after
        // it, keeping list order.
        int index = freeRects.indexOf(src);
        LayoutRect[] split = src.split(width, height);
        for (int i = 0; i < split.length; i++) {
            if (i == 0) {
                freeRects.set(index++, split[i]);
            } else {
                freeRects.add(index++, split[i]);
            }
        }
    }

    /**
     * Top of the last free rect, or -1 with none; once sorted, this is the lowest free rect in the
     * area, which RectLayout subtracts when prepending.
     */
    public int getFreeTop() {
        LayoutRect r = getLastFreeRect();
        return r != null ? r.top : -1;
    }

    public LayoutRect getLastFreeRect() {
        int size = freeRects.size();
        return size == 0 ? null : freeRects.get(size - 1);
    }
}
