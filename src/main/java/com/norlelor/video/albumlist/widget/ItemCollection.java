package com.norlelor.video.albumlist.widget;

import com.norlelor.video.albumlist.layout.BlockLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The blocks of a BlocksView in position order. It gives each block its first position, finds the
 * block of a position, and fills blocks forward and backward until the wanted offset is reached.
 */
class ItemCollection {
    private final LayoutManager mHost;
    private final List<BlockLayout> mLayouts = new ArrayList<BlockLayout>();

    ItemCollection(LayoutManager host) {
        this.mHost = host;
    }

    List<BlockLayout> getLayouts() {
        return mLayouts;
    }

    void setLayouts(List<BlockLayout> layouts) {
        mLayouts.clear();
        if (layouts != null) {
            for (BlockLayout layout : layouts) {
                addLayout(layout);
            }
        }
    }

    void addLayout(BlockLayout layout) {
        layout.setLayoutManager(mHost);
        mLayouts.add(layout);
        updatePositions();
    }

    /**
     * Each block starts where the one before ends; item counts may have changed since it was
     * added.
     */
    private void updatePositions() {
        int position = 0;
        for (BlockLayout layout : mLayouts) {
            layout.setLayoutManager(mHost);
            layout.setFirstPosition(position);
            position += layout.getItemCount();
        }
    }

    BlockLayout getBlockLayout(int position) {
        for (BlockLayout layout : mLayouts) {
            if (!layout.isOutRang(position)) {
                return layout;
            }
        }
        return null;
    }

    int getSpanCount(int position) {
        BlockLayout layout = getBlockLayout(position);
        return layout == null ? 1 : layout.getSpanCount(position);
    }

    void reset() {
        updatePositions();
    }

    void prepareFastLayout() {
        updatePositions();
    }

    private boolean isAttached(BlockLayout layout) {
        int first = mHost.getFirstAttachedPosition();
        int last = mHost.getLastAttachedPosition();
        return first >= 0 && last >= 0 && layout.getFirstPosition() <= last && layout.getLastPosition() >= first;
    }

    /**
     * Appends items after the last attached one until the block ends pass end.
     */
    boolean appendItems(int end, boolean oneColumn) {
        updatePositions();
        boolean result = false;
        int position = mHost.getStartPositionForAppend();
        while (position >= 0 && position < mHost.getCount()) {
            BlockLayout layout = getBlockLayout(position);
            if (layout == null) {
                break;
            }
            if (!isAttached(layout)) {
                int index = mLayouts.indexOf(layout);
                int min;
                if (index == 0) {
                    min = mHost.getPaddingMin() + layout.getMarginMin();
                } else {
                    BlockLayout prev = mLayouts.get(index - 1);
                    min = prev.getLayoutMax() + prev.getMarginMax() + layout.getMarginMin();
                }
                layout.setLayoutMin(min);
                layout.setLayoutMax(min);
            }
            if (!layout.appendAttachedItems(position, end, oneColumn)) {
                break;
            }
            layout.updateLayoutMax();
            result = true;
            int next = mHost.getStartPositionForAppend();
            if (next <= position || oneColumn) {
                break;
            }
            position = next;
        }
        return result;
    }

    /**
     * Prepends items before the first attached one until the blocks start before offset.
     */
    boolean prependItems(int offset, boolean expand) {
        updatePositions();
        boolean result = false;
        if (mHost.getFirstAttachedPosition() < 0) {
            return false;
        }
        int position = mHost.getStartPositionForPrepend();
        while (position >= 0) {
            BlockLayout layout = getBlockLayout(position);
            if (layout == null) {
                break;
            }
            if (!isAttached(layout)) {
                int index = mLayouts.indexOf(layout);
                BlockLayout next = mLayouts.get(index + 1);
                int max = next.getLayoutMin() - next.getMarginMin() - layout.getMarginMax();
                layout.setLayoutMax(max);
                layout.setLayoutMin(max);
            }
            if (!layout.prependAttachedItems(position, offset, expand)) {
                break;
            }
            layout.updateLayoutMin();
            result = true;
            int prev = mHost.getStartPositionForPrepend();
            if (prev >= position) {
                break;
            }
            position = prev;
        }
        return result;
    }
}
