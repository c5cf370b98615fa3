/*
 * Lays out, recycles, scrolls and moves focus for the children of a BlocksView, placing items in
 * blocks along one scroll axis. Append and prepend work goes to an ItemCollection built with this
 * manager, and the overrides addItem and createItem create, measure and place each item. trimHead
 * and trimTail scrap views that lie beyond the viewport plus recycleOffset and a 50dp margin. The
 * attached window firstAttachedPosition..lastAttachedPosition, once it reaches either end of the
 * adapter, gives minEdge and maxEdge, and scrollBy clamps scrollOffset to the limits derived from
 * them. focusSearch and onRequestChildFocus lead into requestFocusOnView, which records
 * focusPosition and scrolls so that the focused view's center lands on the focus place.
 */
package com.norlelor.video.albumlist.widget;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.video.albumlist.layout.BlockLayout;
import com.norlelor.video.albumlist.utils.DensityUtil;
import com.norlelor.video.albumlist.utils.LOG;

import java.util.ArrayList;
import java.util.List;

class BlockGridLayoutManager extends LayoutManager {
    private static final String TAG = "GridLayoutManager";
    /**
     * Shared by all instances: computeScrollDelta writes the x delta to slot 0 and the y delta to
     * slot 1, and onRequestChildFocus and resumeChildFocus report true while either slot is
     * non-zero. A call that returns early leaves whatever an earlier call wrote.
     */
    private static int[] sScrollDelta = new int[2];

    /**
     * Last view recorded by focusSearch, when that view lies inside the BlocksView, or by
     * onRequestChildFocus. findFocus returns it and notifyViewSizeChanged scrolls back to it.
     */
    private View focusedView;
    /**
     * Adapter position of the focused item, or -1 for none. checkStructure clamps it into
     * 0..count-1, and onItemsAdded and onItemsRemoved shift it.
     */
    private int focusPosition;
    /**
     * True for the length of onLayoutChildren and notifyViewSizeChanged. While it is set, scrollBy
     * skips recycling and refilling, and requestFocusOnView recomputes the scroll even for the
     * view it already scrolled to.
     */
    protected boolean isLayouting;
    /**
     * Running sum of every delta scrollBy has applied along the scroll axis. computeScrollDelta
     * measures targets against it rather than reading the view's scroll position.
     */
    private int scrollOffset = 0;
    /**
     * Integer.MAX_VALUE until the last adapter item is attached; it is then the content end
     * including block margin and list padding.
     */
    private int maxEdge = Integer.MAX_VALUE;
    /**
     * Largest scrollOffset allowed going forward: maxEdge minus the viewport, or maxEdge itself
     * when the content fits in the viewport.
     */
    private int maxScrollLimit = 0;
    /**
     * Integer.MIN_VALUE until the first adapter item is attached; it is then the content start
     * less block margin and list padding.
     */
    private int minEdge = Integer.MIN_VALUE;
    /**
     * Copied from minEdge whenever that edge is known, and kept after minEdge goes back to
     * unbounded, so hasScrollOffset checks both.
     */
    private int minScroll = Integer.MIN_VALUE;
    private int horizontalMargin = 0;
    private int verticalMargin = 0;
    private boolean needRequestFocus = false;
    /**
     * Picks which focus place getFocusPlaceOffset uses. changeForward sets it from the current
     * movement before focusPosition moves.
     */
    private boolean isFocusAtHead = true;
    /**
     * Movement code from getMovement, with 16 as the starting value and the value onFocusLost
     * restores. changeForward and findNextFocusView branch on 16, 8, 4 and 2.
     */
    private int movement = 16;
    /**
     * Margin that getMargin returns when the BlocksView has no item decoration. checkStructure
     * sets it to horizontalMargin or verticalMargin according to orientation.
     */
    private int blockMargin = 0;
    /**
     * Both attached bounds are -1 while nothing is attached. updateLastPosition and
     * updateFirstPosition set both bounds together on the first item placed.
     */
    private int firstAttachedPosition = -1;
    private int lastAttachedPosition = -1;
    /**
     * Set when onRequestFocusInDescendants could not hand focus to an item. onLayoutChildren then
     * acts as if the BlocksView had focus, so focusFirstFocusable requests focus once a focusable
     * item is attached.
     */
    private boolean needFocusFallback = false;

    /**
     * Extra distance beyond the viewport before items are recycled.
     */
    protected int recycleOffset = 100;

    public BlockGridLayoutManager(BlocksView blocksView) {
        super(blocksView);
        // Starts with no focused item, so checkStructure moves the first layout to position 0.
        focusPosition = -1;
        mLayoutHelper = new ItemCollection(this);
    }

    /*
     * Moves to the nearest focusable attached item, searching forward first and then backward.
     */
    private void focusFirstFocusable(boolean hasFocus) {
        // The forward pass runs up to the last attached position. A view qualifies only if it or a
        // descendant is focusable and isFocusable allows its position. Focus is requested only
        // when hasFocus is true; otherwise only focusPosition moves.
        for (int i = focusPosition; i <= getLastAttachedPosition(); i++) {
            View view = getViewByPosition(i);
            if (null != view && hasFocusableDescendant(view) && isFocusable(i)) {
                if (!view.hasFocus() && hasFocus) {
                    view.requestFocus();
                }
                focusPosition = i;
                return;
            }
        }

        // Runs only when the forward pass found nothing, restarting at focusPosition and going
        // back to the first attached item. If neither pass finds a view, focusPosition stays as it
        // was.
        for (int i = focusPosition; i >= getFirstAttachedPosition(); i--) {
            View view = getViewByPosition(i);
            if (null != view && hasFocusableDescendant(view) && isFocusable(i)) {
                if (!view.hasFocus() && hasFocus) {
                    view.requestFocus();
                }
                focusPosition = i;
                return;
            }
        }
    }

    /**
     * Fills forward and backward around the current scroll before recomputing the edges, so the
     * edges see any end item the fill has just attached.
     */
    private void relayoutAttached() {
        appendAttachedItems(false);
        fillBlocks(false);
        updateFirstEdge();
        updateLastEdge();
    }

    private void updateBlockMin(int position) {
        // Lets the block holding this position refresh its bounds after trimHead or trimTail has
        // moved the attached range's ends.
        BlockLayout block = getBlockLayout(position);
        if (block != null) {
            block.updateLayoutMin();
        }
    }

    private void updateBlockMax(int position) {
        BlockLayout block = getBlockLayout(position);
        if (block != null) {
            block.updateLayoutMax();
        }
    }

    /**
     * While something is attached, an appended position simply becomes the new last, with no
     * comparison. When nothing is attached, the first placed item sets both ends.
     */
    private void updateLastPosition(int position) {
        if (getFirstAttachedPosition() >= 0 && getLastAttachedPosition() >= 0) {
            lastAttachedPosition = position;
        } else {
            lastAttachedPosition = position;
            firstAttachedPosition = position;
        }
    }

    /**
     * Prepends only lower the first bound, and only when the position is smaller. With nothing
     * attached, both ends are set to the position.
     */
    private void updateFirstPosition(int position) {
        if (getFirstAttachedPosition() >= 0 && getLastAttachedPosition() >= 0) {
            if (position < firstAttachedPosition) {
                firstAttachedPosition = position;
            }
        } else {
            lastAttachedPosition = position;
            firstAttachedPosition = position;
        }
    }

    /**
     * Does nothing when the position has no attached view.
     */
    private void scrapItemAt(int index) {
        View view = getViewByPosition(index);
        if (view != null) {
            scrapView(view, true);
        }
    }

    /**
     * Moves only the view; scrollBy keeps scrollOffset in step after calling this.
     */
    private void scrollByDelta(int delta) {
        if (getOrientation() == Orientation.VERTICAL) {
            mBlocksView.scrollBy(0, delta);
        } else {
            mBlocksView.scrollBy(delta, 0);
        }
    }

    /**
     * Reads focusPosition as the old item, so the caller must assign the new position after this
     * call, as requestFocusOnView does.
     */
    private void switchFocusPosition(int position) {
        mBlocksView.notifyItemFocusChanged(focusPosition, false);
        mBlocksView.notifyItemFocusChanged(position, true);
    }

    @Override
    public void addItem(Object item, int position, int majorPos, int minorPos, boolean isAppend) {
        // width holds the cross-axis measured size and height the scroll-axis end. For a
        // horizontal list with majorPos 20, minorPos 300 and a 200x120 measurement, the view is
        // laid at (300, 20, 500, 140). majorPos is therefore the cross-axis coordinate and
        // minorPos the scroll-axis one.
        View view = (View) item;
        int width = getMeasuredSizeMain(view);
        int height = getViewSize(view) + minorPos;
        if (getOrientation() == Orientation.HORIZONTAL) {
            view.layout(minorPos, majorPos, height, majorPos + width);
        } else {
            view.layout(majorPos, minorPos, majorPos + width, height);
        }
        // isAppend chooses which end of the attached range grows.
        if (isAppend) {
            updateLastPosition(position);
        } else {
            updateFirstPosition(position);
        }
        mBlocksView.onItemLaidOut(view);
    }

    @Override
    public void addLayout(BlockLayout layout) {
        mLayoutHelper.addLayout(layout);
    }

    /**
     * Fills forward up to getFillEnd and passes lastOneColumn through to the ItemCollection. When
     * anything was added, a focus request deferred by findNextFocusView is carried out.
     */
    public boolean appendAttachedItems(boolean lastOneColumn) {
        boolean result = false;
        int end = getFillEnd();
        result = mLayoutHelper.appendItems(end, lastOneColumn);
        if (result) {
            notifyLayoutChanged();
        }
        return result;
    }

    /**
     * onLayoutChildren calls this repeatedly until the focused position becomes attached or
     * nothing more can be appended.
     */
    public boolean appendOneColumnAttachedItems() {
        return appendAttachedItems(true);
    }

    @Override
    public void changeForward(int position) {
        // 16 sets isFocusAtHead and 8 clears it. For 4 and 2, the target is compared with the
        // current focus. For example, position 7 against focusPosition 5 gives head, and position
        // 3 gives tail. Any other code leaves the flag unchanged.
        int i = movement;
        if (i == 16 || i == 8) {
            if (this.movement == 16) {
                isFocusAtHead = true;
            } else {
                isFocusAtHead = false;
            }
        } else {
            if (i == 4 || i == 2) {
                if (position < focusPosition) {
                    isFocusAtHead = false;
                } else {
                    isFocusAtHead = true;
                }
            }
        }
    }

    /**
     * The view is created and parked in the scrap without being laid out, and the caller receives
     * it in slot 0 of the array.
     */
    public void createAndScrapItem(int position, Object[] vienwHolder) {
        View view = getViewForLocation(position);
        vienwHolder[0] = view;
        mBlocksView.addScrapView(view);
    }

    @Override
    public int createItem(int position, boolean isLastLayout, Object[] viewHolder) {
        // Returns the scroll-axis measured size, width for a horizontal list and height for a
        // vertical one, and hands the view back in viewHolder[0].
        View view = getViewForLocation(position);
        viewHolder[0] = view;
        if (getOrientation() == Orientation.HORIZONTAL) {
            return view.getMeasuredWidth();
        } else {
            return view.getMeasuredHeight();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event, int movement) {
        // The mapped movement is stored before anything else, so that focus searches and
        // changeForward during this key see it.
        this.movement = getMovement(movement);
        boolean down = event.getAction() == KeyEvent.ACTION_DOWN ? true : false;
        boolean ret = false;
        if (down) {
            // A repeat count of 1 is consumed. From 2 on, scroll mode 1 lets the BlocksView move
            // by item and return its result; the other modes return false.
            if (event.getRepeatCount() > 0) {
                if (event.getRepeatCount() == 1) {
                    // ignore the first repeat of a long press
                    return true;
                }
                if (mScrollMode == 1) {
                    ret = mBlocksView.handleRepeatKeyByItem();
                } else {
                    mBlocksView.handleRepeatKey();
                }
            } else {
                mBlocksView.handleKeyDown();
            }
        } else {
            mBlocksView.handleKeyUp();
        }
        return ret;
    }

    @Override
    public void fastLayoutChildren() {
        // Skips work when there are no items, during a layout, or when the structure changed; the
        // last case needs the full onLayoutChildren path.
        if (getCount() == 0 || isLayouting || mBlocksView.isStructureChanged()) {
            return;
        }
        mBlocksView.onFastLayoutStart();
        mLayoutHelper.prepareFastLayout();
        int first = 0, end = 0;
        // Repeats until a pass leaves the attached range unchanged: update the edges, fill both
        // ends, then trim against 0 and the viewport size in scroll-relative offsets.
        do {
            updateFirstEdge();
            updateLastEdge();
            first = firstAttachedPosition;
            end = lastAttachedPosition;
            appendAttachedItems(false);
            fillBlocks(false);
            trimHead(0);
            trimTail(getViewportSize());
        } while (firstAttachedPosition != first || lastAttachedPosition != end);

        mBlocksView.onFastLayoutEnd();
    }

    @Override
    public View findFocus() {
        return focusedView;
    }

    @Override
    public View focusSearch(View focused, int direction) {
        // A target outside the BlocksView, as returned by searchFocusOutside, is passed on but not
        // recorded as focusedView.
        View next = findNextFocusInternal(focused, direction);
        if (BlocksView.containsView(mBlocksView, next)) {
            this.focusedView = next;
        }
        return next;
    }

    @Override
    public BlockLayout getBlockLayout(int position) {
        return mLayoutHelper.getBlockLayout(position);
    }

    @Override
    public int getFirstAttachedPosition() {
        return firstAttachedPosition;
    }

    @Override
    public int getFocusPosition() {
        return focusPosition;
    }

    @Override
    public View getFocusView() {
        return getViewByPosition(focusPosition);
    }

    @Override
    public int getHorizontalMargin() {
        return horizontalMargin;
    }

    public View getItem(int position) {
        return getViewForLocation(position);
    }

    @Override
    public int getLastAttachedPosition() {
        return lastAttachedPosition;
    }

    @Override
    public int getMargin(int position) {
        // An item decoration's offsets take precedence over blockMargin.
        if (mBlocksView.mItemDecoration == null) {
            return blockMargin;
        }
        return mBlocksView.mItemDecoration.getItemOffsets(position, mBlocksView);
    }

    @Override
    public int getMarginEnd(int position) {
        // The position-based getters look up the attached view; for an unattached position the
        // View overloads log the state and return 0.
        View item = getViewByPosition(position);
        return getMarginEnd(item);
    }

    public int getMarginMax(int position) {
        View item = getViewByPosition(position);
        return getMarginMax(item);
    }

    @Override
    public int getMarginMin(int position) {
        View item = getViewByPosition(position);
        return getMarginMin(item);
    }

    @Override
    public int getMarginStart(int position) {
        View item = getViewByPosition(position);
        return getMarginStart(item);
    }

    @Override
    public int getMinScroll() {
        return minScroll;
    }

    @Override
    public int getMovement() {
        return movement;
    }

    @Override
    public int getStartPositionForAppend() {
        // Appends continue after the last attached item. With nothing attached they start at the
        // focused item, otherwise at 0.
        if (getLastAttachedPosition() >= 0) {
            return getLastAttachedPosition() + 1;
        } else if (getFocusPosition() >= 0) {
            return getFocusPosition();
        } else {
            return 0;
        }
    }

    @Override
    public int getStartPositionForPrepend() {
        // Returns one before the first attached item, for example 4 when position 5 is first. With
        // nothing attached it returns count - 1, which is 9 for ten items.
        int position = 0;
        if (getFirstAttachedPosition() >= 0) {
            position = getFirstAttachedPosition();
        } else {
            position = getCount();
        }

        return position - 1;
    }

    @Override
    public int getVerticalMargin() {
        return verticalMargin;
    }

    @Override
    public int getViewEnd(int position) {
        View item = getViewByPosition(position);
        return getViewEnd(item);
    }

    @Override
    public int getViewMax(int position) {
        View item = getViewByPosition(position);
        return getViewMax(item);
    }

    @Override
    public int getViewMin(int position) {
        View item = getViewByPosition(position);
        return getViewMin(item);
    }

    public int getViewStart(int position) {
        View item = getViewByPosition(position);
        return getViewStart(item);
    }

    @Override
    public boolean hasScrollOffset() {
        // True while the start bound, or the value minScroll keeps from it, has not been found.
        return minScroll == Integer.MIN_VALUE || minEdge == Integer.MIN_VALUE;
    }

    @Override
    public boolean isAtEdge(View v, int keyCode) {
        boolean ret = false;
        if (v == null) {
            return false;
        }

        // Climbs from v to the BlocksView's direct child that contains it; v must be inside the
        // BlocksView for the climb to stop.
        View parent = v;
        boolean changed = false;
        while (mBlocksView.indexOfChild(parent) < 0) {
            parent = (View) parent.getParent();
            changed = true;
        }

        // For a nested v, a further target inside the same child in the keyCode direction means
        // focus can still move within the child, so v is not at an edge.
        if (changed) {
            View prev = BlockFocusFinder.getInstance().findNextFocus((ViewGroup) parent, v, keyCode,
                    BlockFocusFinder.Alignment.LEFT);
            if (prev != null && prev != v) {
                return false;
            }
        }

        ret = isAtMin(parent) || isAtMax(parent);
        return ret;
    }

    @Override
    public boolean isAtMax(View v) {
        // Delegates to hasFocusableAfter with the BlocksView's current direction; a true result
        // means v is the last focusable item at the far end.
        return hasFocusableAfter(v, mBlocksView.getDirection());
    }

    @Override
    public boolean isAtMin(View v) {
        return hasFocusableBefore(v, mBlocksView.getDirection());
    }

    @Override
    public boolean isCanScroll() {
        // Nothing attached means no scrolling. Either end still unknown means scrolling. Otherwise
        // scrolling is possible only when the content span exceeds the viewport, for example
        // 0..1500 against 1080.
        if ((firstAttachedPosition == -1) || (lastAttachedPosition == -1)) {
            return false;
        }

        if (isMinEdgeUnbounded() || isMaxEdgeUnbounded()) {
            return true;
        }

        int viewport = getViewportSize();
        if ((maxEdge - minEdge) > viewport) {
            return true;
        }

        return false;
    }

    @Override
    public boolean isCanScroll(boolean scrollToUp) {
        if ((firstAttachedPosition < 0) || (lastAttachedPosition < 0)) {
            return false;
        }

        if (!isMinEdgeUnbounded() && !isMaxEdgeUnbounded()) {
            int viewport = getViewportSize();
            if ((maxEdge - minEdge) <= viewport) {
                return false;
            }
        }

        // scrollToUp true asks for room toward maxScrollLimit and false for room toward minScroll.
        // An unknown edge in the asked direction counts as room.
        if (scrollToUp) {
            if (isMaxEdgeUnbounded()) {
                return true;
            }

            return scrollOffset < maxScrollLimit;
        } else {
            if (isMinEdgeUnbounded()) {
                return true;
            }

            return scrollOffset > minScroll;
        }
    }

    @Override
    public boolean isNeedRequestFocus() {
        return needRequestFocus;
    }

    @Override
    public boolean isOnTop() {
        // True only once the start bound has been found and the offset sits exactly on it.
        return minScroll != Integer.MIN_VALUE && minScroll == scrollOffset;
    }

    @Override
    public void measureChild(View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        // A set content width or height replaces the child's own layout parameter.
        int width = mContentWidth == Integer.MIN_VALUE ? lp.width : mContentWidth;
        int height = mContentHeight == Integer.MIN_VALUE ? lp.height : mContentHeight;
        // The block-based size from getItemSize is used only when the cross-axis parameter is
        // negative, as MATCH_PARENT or WRAP_CONTENT are. getChildMeasureSpec then turns
        // MATCH_PARENT into EXACTLY and WRAP_CONTENT into AT_MOST that size. A fixed size keeps
        // EXACTLY itself, and the scroll axis is left UNSPECIFIED unless the child gives a size.
        int mainSize = (getOrientation() == Orientation.VERTICAL && width < 0
                || getOrientation() == Orientation.HORIZONTAL && height < 0)
                        ? getItemSize(mBlocksView.getViewHolder(child).getLayoutPosition()) : 0;
        final int exactSpec = View.MeasureSpec.makeMeasureSpec(mainSize, View.MeasureSpec.EXACTLY);
        final int unspecifiedSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        if (getOrientation() == Orientation.HORIZONTAL) {
            child.measure(
                    ViewGroup.getChildMeasureSpec(unspecifiedSpec, 0, width),
                    ViewGroup.getChildMeasureSpec(exactSpec, 0, height));
        } else {
            child.measure(
                    ViewGroup.getChildMeasureSpec(exactSpec, 0, width),
                    ViewGroup.getChildMeasureSpec(unspecifiedSpec, 0, height));
        }

    }

    @Override
    public void notifyViewSizeChanged() {
        // Repacks the attached items along x only. Each child keeps its top and bottom while its
        // left and right are reassigned from the first attached item's block region.
        isLayouting = true;
        BlockLayout layout = getBlockLayout(getFirstAttachedPosition());
        if (layout == null) {
            return;
        }

        // The repacking is anchored at the focused end: forward from the region's left when focus
        // is first, backward from its right when focus is last. Otherwise it goes forward for
        // movement 16 and backward for any other movement.
        if (getFocusPosition() == getFirstAttachedPosition()) {
            layoutItemsForward(layout);
        } else if (getFocusPosition() == getLastAttachedPosition()) {
            layoutItemsBackward(layout);
        } else if (getMovement() == 16) {
            layoutItemsForward(layout);
        } else {
            layoutItemsBackward(layout);
        }

        // Rescrolls to the focused view after its size has changed; this runs while isLayouting is
        // still true so that the scroll is recomputed.
        requestFocusOnView(focusedView, true);
        isLayouting = false;
    }

    @Override
    public void onAdapterChanged(BlocksView.Adapter adapter) {
        // Clears the focus so that the next checkStructure starts again at position 0.
        if (null != adapter) {
            focusPosition = -1;
        }
    }

    @Override
    public boolean onAddFocusables(ArrayList<View> views, int direction, int focusableMode) {
        // While the BlocksView already has focus or is quick-smoothing, every shown attached child
        // offers its focusables. Otherwise only children the BlocksView reports as visible do.
        final boolean blockAllFocus = mBlocksView.hasFocus() || mBlocksView.isQuickSmooth() ?
                true : false;
        // With focus memory on and the list not yet focused, only the BlocksView itself is
        // offered, provided it is focusable, so that focus enters at the container instead of at
        // an arbitrary child.
        if (mFocusMemorable && !blockAllFocus) {
            if (mBlocksView.isFocusable()) {
                views.add(mBlocksView);
            }
        } else if (getChildCount() > 0) {
            final int last = getLastAttachedPosition();
            for (int index = getFirstAttachedPosition(); index <= last; index++) {
                View child = getViewByPosition(index);
                if (child != null && child.isShown() && (blockAllFocus
                        || (!blockAllFocus && mBlocksView.isChildVisible(child, true)))) {
                    child.addFocusables(views, direction, focusableMode);
                }
            }
        }
        return true;
    }

    @Override
    @SuppressLint("MissingSuperCall")
    protected void onDetachedFromWindow() {
        // Only the fallback flag is cleared; the superclass is not called.
        needFocusFallback = false;
    }

    @Override
    public void onFocusChanged(boolean hasFocus, int direction, Rect previouslyFocusedRect) {
        // On gaining focus with FOCUS_AFTER_DESCENDANTS, walks forward from focusPosition to the
        // first visible child that has focusables. The walk stops at the first position without an
        // attached view.
        if (hasFocus && mBlocksView.getDescendantFocusability() == BlocksView.FOCUS_AFTER_DESCENDANTS) {
            int focusIndex = focusPosition;
            for (;; focusIndex++) {

                View child = getViewByPosition(focusIndex);
                if (child == null) {
                    break;
                }

                if (child.getVisibility() == View.VISIBLE && child.hasFocusable()) {
                    child.requestFocus();
                    return;
                }
            }
        }

    }

    @Override
    public void onFocusLost(BlocksView.ViewHolder vh) {
        // Restores the head-first default that changeForward and notifyViewSizeChanged use.
        movement = 16;
    }

    @Override
    public void onItemsAdded(int positionStart, int itemCount) {
        // Focus shifts only for insertions strictly before it: with focus at 5, inserting 2 at 3
        // gives 7, while inserting at 5 leaves it at 5. The attached range shifts when the
        // insertion is at or before its first position.
        if (focusPosition != -1 && positionStart < focusPosition) {
            focusPosition += itemCount;
        }
        if (firstAttachedPosition >= positionStart) {
            firstAttachedPosition += itemCount;
            lastAttachedPosition += itemCount;
        }
    }

    @Override
    public void onItemsRemoved(int positionStart, int itemCount) {
        // Focus shifts only when the whole removed range ends at or before it. With focus 10,
        // removing 3 items at 4 gives 7, while removing 3 at 9 covers the focus and leaves it at
        // 10. The attached range is adjusted by onRemoved.
        if (focusPosition != -1 && positionStart <= focusPosition && positionStart + itemCount <= focusPosition) {
            focusPosition -= itemCount;
        }
    }

    @Override
    public synchronized void onLayoutChildren() {
        // Lays out nothing while the BlocksView is detached.
        if (!mBlocksView.isAttached()) {
            return;
        }
        isLayouting = true;
        // Focus is captured before recycling and rebuilding change the children. needFocusFallback
        // counts as focus so that a failed earlier focus request is retried.
        boolean hasFocus = mBlocksView.hasFocus() || needFocusFallback;
        if (getCount() == 0) {
            resetValues();
            mBlocksView.recycleAllViews();
            mBlocksView.removeUnattachedViews();
        } else if (checkStructure()) {
            layoutMeasureChildren();
            relayoutAttached();
        } else {
            if (focusPosition != -1) {
                while (appendOneColumnAttachedItems()) {
                    if (getViewByPosition(focusPosition) != null) {
                        break;
                    }
                }
            }
            int first = 0, end = 0;
            // Each pass first scrolls to the focused view without animation, so that the fill and
            // trims work at its final scroll. The passes stop when the attached range no longer
            // changes.
            do {
                updateFirstEdge();
                updateLastEdge();
                first = firstAttachedPosition;
                end = lastAttachedPosition;
                View focusView = getViewByPosition(focusPosition);
                if (focusView != null) {
                    requestFocusOnView(focusView, false);
                }
                appendAttachedItems(false);
                fillBlocks(false);
                trimHead(0);
                trimTail(getViewportSize());
            } while (firstAttachedPosition != first || lastAttachedPosition != end);
            // After the range settles, focus moves to the nearest focusable attached item, and
            // views that were not reattached are removed.
            focusFirstFocusable(hasFocus);
            mBlocksView.removeUnattachedViews();
        }
        isLayouting = false;

    }

    @Override
    public void onRemoved(int position) {
        View v = getViewByPosition(position);
        if (v != null) {
            // A removal of an attached position shrinks the tail by one before the view is
            // scrapped.
            lastAttachedPosition--;
            this.scrapView(v, true);
        }
    }

    @Override
    public boolean onRequestChildFocus(View parent, View focused) {
        boolean ret = false;
        if (parent != null && focused != null) {

            // Records the new focus and clears the fallback. Outside layout, requestFocusOnView
            // smoothly scrolls the view to its focus place.
            this.focusedView = focused;
            needFocusFallback = false;

            if (!isLayouting) {
                requestFocusOnView(focused, true);
            }

            // The result reports a pending non-zero delta in sScrollDelta, which the latest
            // computeScrollDelta call wrote.
            if (sScrollDelta[0] != 0 || sScrollDelta[1] != 0) {
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        // Moves focusPosition to the nearest focusable attached item without requesting focus,
        // then requests it on that item. A failure sets needFocusFallback so that the next layout
        // retries.
        focusFirstFocusable(false);
        View view = getViewByPosition(focusPosition);
        if (null != view && hasFocusableDescendant(view) && isFocusable(focusPosition)) {
            needFocusFallback = !(view.requestFocus(direction, previouslyFocusedRect));
            return !needFocusFallback;
        }
        needFocusFallback = true;
        return false;
    }

    @Override
    public void onScrollStop() {
        // Clearing the scrolling view lets the next requestFocusOnView on the same view compute a
        // scroll again.
        mScrollingView = null;
    }

    @Override
    public void onUpdateChildren() {
        // Rebinds each attached holder at its own layout position; views without a holder are
        // skipped.
        for (int i = getFirstAttachedPosition(); i <= getLastAttachedPosition(); i++) {
            View view = getViewByPosition(i);
            BlocksView.ViewHolder vh = this.getViewHolder(view);
            if (vh != null) {
                this.updateItem(vh, vh.getLayoutPosition());
            }
        }
    }

    public void resetAttachedIndex() {
        firstAttachedPosition = lastAttachedPosition = -1;
    }

    @Override
    public void resetValues() {
        isFocusAtHead = true;
        // Scrolls the view back to 0,0 and zeroes scrollOffset so the two stay equal. Both edges
        // become unbounded, which turns clamping off until they are recomputed.
        mBlocksView.scrollBy(-mBlocksView.getScrollX(), -mBlocksView.getScrollY());
        scrollOffset = 0;
        resetAttachedIndex();
        minEdge = Integer.MIN_VALUE;
        maxEdge = Integer.MAX_VALUE;
        mLayoutHelper.reset();
    }

    @Override
    public boolean resumeChildFocus(View view) {
        // Requests focus only when the view lacks it, and reports whether a scroll delta is
        // pending in sScrollDelta.
        needRequestFocus = false;
        if (!view.isFocused()) {
            view.requestFocus();
        }

        return sScrollDelta[0] != 0 || sScrollDelta[1] != 0;
    }

    @Override
    public int scrollBy(int delta, int type) {
        // Delegates as type 0, clamped and with recycling, with no scroll callback.
        return scrollBy(delta, type, null);
    }

    @Override
    public void scrollToView(View view) {
        if (view != null) {
            // Focuses the view and scrolls it to its focus place with animation.
            requestFocusOnView(view, true);
        }
    }

    @Override
    public void setFocusPosition(int position) {
        this.focusPosition = position;
    }

    @Override
    public void setHorizontalMargin(int margin) {
        this.horizontalMargin = margin;
    }

    @Override
    public void setLayouts(List<BlockLayout> layouts) {
        mLayoutHelper.setLayouts(layouts);
    }

    @Override
    public void setRecycleOffset(int offset) {
        recycleOffset = offset;
    }

    @Override
    public void setVerticalMargin(int margin) {
        this.verticalMargin = margin;
    }

    /**
     * Across the scroll axis: End is the bottom margin in a horizontal list and the right margin
     * in a vertical one. The layout params are cast to BlocksView.LayoutParams, and a null view
     * logs the attached state and gives 0.
     */
    public int getMarginEnd(View view) {
        int margin = 0;
        if (view != null) {
            BlocksView.LayoutParams lp = (BlocksView.LayoutParams) view.getLayoutParams();
            margin = mOrientation == Orientation.HORIZONTAL ? lp.bottomMargin : lp.rightMargin;
        } else {
            LOG.e(TAG, "index = " + getViewPosition(view) + " ChildCount = " + getChildCount()
                    + " FirstAttachedIndex = " + getFirstAttachedPosition() + " LastAttachedIndex = "
                    + getLastAttachedPosition());
        }
        return margin;
    }

    @Override
    public int getMarginMax(View view) {
        int margin = 0;
        if (view != null) {
            BlocksView.LayoutParams lp = (BlocksView.LayoutParams) view.getLayoutParams();
            margin = mOrientation == Orientation.HORIZONTAL ? lp.rightMargin : lp.bottomMargin;
        } else {
            LOG.e(TAG, "index = " + getViewPosition(view) + " ChildCount = " + getChildCount()
                    + " FirstAttachedIndex = " + getFirstAttachedPosition() + " LastAttachedIndex = "
                    + getLastAttachedPosition());
        }
        return margin;
    }

    @Override
    public int getMarginMin(View view) {
        int margin = 0;
        if (view != null) {
            BlocksView.LayoutParams lp = (BlocksView.LayoutParams) view.getLayoutParams();
            margin = mOrientation == Orientation.HORIZONTAL ? lp.leftMargin : lp.topMargin;
        } else {
            LOG.e(TAG, "index = " + getViewPosition(view) + " ChildCount = " + getChildCount()
                    + " FirstAttachedIndex = " + getFirstAttachedPosition() + " LastAttachedIndex = "
                    + getLastAttachedPosition());
        }
        return margin;
    }

    @Override
    public int getMarginStart(View view) {
        int margin = 0;
        if (view != null) {
            BlocksView.LayoutParams lp = (BlocksView.LayoutParams) view.getLayoutParams();
            margin = mOrientation == Orientation.HORIZONTAL ? lp.topMargin : lp.leftMargin;
        } else {
            LOG.e(TAG, "index = " + getViewPosition(view) + " ChildCount = " + getChildCount()
                    + " FirstAttachedIndex = " + getFirstAttachedPosition() + " LastAttachedIndex = "
                    + getLastAttachedPosition());
        }
        return margin;
    }

    /**
     * Position getters follow the same split as the margins. Min and Max are the view's bounds
     * along the scroll axis, left/right or top/bottom. Start and End are the bounds across it,
     * top/bottom or left/right. All are in content coordinates, not offset by scroll.
     */
    public int getViewEnd(View view) {
        int end = 0;
        if (view != null) {
            end = getOrientation() == Orientation.HORIZONTAL ? view.getBottom() : view.getRight();
        } else {
            LOG.e(TAG, "index = " + getViewPosition(view) + " ChildCount = " + getChildCount()
                    + " FirstAttachedIndex = " + getFirstAttachedPosition() + " LastAttachedIndex = "
                    + getLastAttachedPosition());
        }

        return end;
    }

    @Override
    public int getViewMax(View view) {
        int max = 0;
        if (view != null) {
            max = getOrientation() == Orientation.HORIZONTAL ? view.getRight() : view.getBottom();
        } else {
            LOG.e(TAG, "index = " + getViewPosition(view) + " ChildCount = " + getChildCount()
                    + " FirstAttachedIndex = " + getFirstAttachedPosition() + " LastAttachedIndex = "
                    + getLastAttachedPosition());
        }

        return max;
    }

    @Override
    public int getViewMin(View view) {
        int min = 0;
        if (view != null) {
            min = getOrientation() == Orientation.HORIZONTAL ? view.getLeft() : view.getTop();
        } else {
            LOG.e(TAG, "index = " + getViewPosition(view) + " ChildCount = " + getChildCount()
                    + " FirstAttachedIndex = " + getFirstAttachedPosition() + " LastAttachedIndex = "
                    + getLastAttachedPosition());
        }
        return min;
    }

    public int getViewStart(View view) {
        int start = 0;
        if (view != null) {
            start = getOrientation() == Orientation.HORIZONTAL ? view.getTop() : view.getLeft();
        } else {
            LOG.e(TAG, "index = " + getViewPosition(view) + " ChildCount = " + getChildCount()
                    + " FirstAttachedIndex = " + getFirstAttachedPosition() + " LastAttachedIndex = "
                    + getLastAttachedPosition());
        }
        return start;
    }

    @Override
    public int scrollBy(int delta, int type, LayoutManager.OnScrollListener callback) {
        // type 3 scrolls without clamping to the edges and without recycling
        boolean fix = type == 3 ? true : false;
        // Clamping uses the limits only when the matching edge is known. For example,
        // maxScrollLimit 2000 and offset 1900 cut a delta of 300 to 100. minScroll 0 and offset 50
        // cut a delta of -200 to -50.
        if (!fix) {
            if (delta > 0) {
                if (!isMaxEdgeUnbounded() && (delta + scrollOffset) > maxScrollLimit) {
                    delta = maxScrollLimit - scrollOffset;
                }
            } else if (delta < 0) {
                if (!isMinEdgeUnbounded() && (delta + scrollOffset) < minScroll) {
                    delta = minScroll - scrollOffset;
                }
            }
        }
        if (delta != 0) {
            scrollByDelta(delta);
            scrollOffset += delta;
            if (callback != null) {
                callback.onScrolled(delta);
            }
            // Layout passes trim and fill for themselves, so scrolling during a layout only moves
            // the content.
            if (!isLayouting) {
                if (!fix && !mScrollOnly) {
                    // Forward scrolls recycle the head, append and recompute the end edge.
                    // Backward scrolls recycle the tail, prepend and recompute the start edge.
                    if (delta > 0) {
                        trimHead(0);
                        appendAttachedItems(false);
                        updateLastEdge();
                    } else {
                        trimTail(getViewportSize());
                        fillBlocks(false);
                        updateFirstEdge();
                        // A scroll aimed while the first item was away stops at its edge once it is back.
                        if (!isMinEdgeUnbounded() && scrollOffset < minScroll) {
                            // For example, offset -120 with a newly found minScroll of -100
                            // recurses with 20. The correction is added to the returned total, so
                            // callbacks and callers see the net movement.
                            delta += scrollBy(minScroll - scrollOffset, type, callback);
                        }
                    }
                }
            }
        }
        return delta;
    }

    private void notifyLayoutChanged() {
        // Carries out a focus request that findNextFocusView deferred because its target was not
        // yet attached, or because it wanted the list to scroll first.
        if (needRequestFocus) {
            mBlocksView.requestFocusAfterLayout();
            needRequestFocus = false;
        }
    }

    private void updateLastEdge() {
        // Computed only when the last adapter item is attached. With layoutMax 3000, marginMax 20
        // and paddingMax 40, maxEdge is 3060, and with viewport 1080 and minEdge 0 the limit
        // becomes 1980. When the span fits, for example maxEdge 900 with minEdge 0, the limit is
        // maxEdge itself.
        int last = getLastAttachedPosition();
        int total = getLastPosition();
        if (last >= 0 && last == total) {
            BlockLayout layout = getBlockLayout(last);
            maxEdge = layout.getLayoutMax() + layout.getMarginMax() + getPaddingMax();
            int viewport = getViewportSize();
            if (minEdge != Integer.MIN_VALUE && (maxEdge - minEdge) <= viewport) {
                maxScrollLimit = maxEdge;
                return;
            }
            maxScrollLimit = maxEdge - viewport;
        } else {
            maxEdge = Integer.MAX_VALUE;
        }
    }

    private void updateFirstEdge() {
        // Computed only when the first attached item is the first index: layoutMin less marginMin
        // and list padding, for example 0 - 20 - 40 = -60. minScroll follows it.
        int first = getFirstAttachedPosition();
        int firstIndex = getFirstIndex();
        if (first >= 0 && first == firstIndex) {
            BlockLayout layout = getBlockLayout(firstIndex);
            minEdge = layout.getLayoutMin() - layout.getMarginMin() - getPaddingMin();
            minScroll = minEdge;
        } else {
            minEdge = Integer.MIN_VALUE;
        }
    }

    private boolean hasFocusableAfter(View view, int direction) {
        // True means view is the last focusable item at the far end. The last adapter item must be
        // attached and the direction must not be FOCUS_UP, and no later attached focusable item
        // may lie further along on both its min and max bounds.
        boolean ret = (getLastAttachedPosition() == getLastPosition() && direction != View.FOCUS_UP) ? true : false;
        final int edge = getViewMax(view);
        final int edge2 = getViewMin(view);
        int viewIndex = getViewPosition(view) + 1;
        for (int i = viewIndex; ret && i <= getLastPosition(); i++) {
            View another = getViewByPosition(i);
            if (null != another && another.isFocusable() && isFocusable(i) && getViewMax(another) > edge
                    && getViewMin(another) > edge2) {
                ret = false;
            }
        }
        return ret;
    }

    private int getViewCenterY(View child) {
        // Center relative to the visible area, because the current scroll is subtracted.
        int centerY = child.getTop() - mBlocksView.getScrollY() + child.getHeight() / 2;
        return centerY;
    }

    private int getItemEndOffset(int index) {
        // Scroll-axis end relative to the visible start, logging and returning 0 when the position
        // is not attached.
        int offset = 0;
        View item = getViewByPosition(index);
        if (item != null) {
            if (getOrientation() == Orientation.HORIZONTAL) {
                offset = item.getRight() - mBlocksView.getScrollX();
            } else {
                offset = item.getBottom() - mBlocksView.getScrollY();
            }
        } else {
            LOG.e(TAG, "index = " + index + " ChildCount = " + getChildCount() + " FirstAttachedIndex = "
                    + getFirstAttachedPosition() + " LastAttachedIndex = " + getLastAttachedPosition());
        }
        return offset;
    }

    private boolean isMinEdgeUnbounded() {
        return minEdge == Integer.MIN_VALUE;
    }

    private int getViewCenterX(View child) {
        int centerX = child.getLeft() - mBlocksView.getScrollX() + child.getWidth() / 2;
        return centerX;
    }

    private int getFocusPlaceOffset(View view) {
        // Returns where, in viewport pixels, the focused view's center should sit. CENTER uses
        // half the viewport. EDGE puts it half a view from the far end for head and from the near
        // end otherwise, inside the padding; for example height 1080, view 200 and paddingMax 40
        // give 940. Any other place uses the configured high or low center.
        int focusPlace = 0;
        if (mFocusPlace == FocusPlace.FOCUS_CENTER) {
            int length = getOrientation() == Orientation.HORIZONTAL ? getWidth() : getHeight();
            focusPlace = length / 2;
        } else if (mFocusPlace == FocusPlace.FOCUS_EDGE) {
            if (getOrientation() == Orientation.HORIZONTAL) {
                if (isFocusAtHead) {
                    focusPlace = getWidth() - view.getWidth() / 2 - getPaddingMax();
                } else {
                    focusPlace = view.getWidth() / 2 + getPaddingMin();
                }
            } else {
                if (isFocusAtHead) {
                    focusPlace = getHeight() - view.getHeight() / 2 - getPaddingMax();
                } else {
                    focusPlace = view.getHeight() / 2 + getPaddingMin();
                }
            }
        } else {
            focusPlace = isFocusAtHead ? mScrollCenterHigh : mScrollCenterLow;
        }
        return focusPlace;
    }

    private View findNextFocusView(View focused, int direction) {
        // Resyncs focusPosition with the focused child before searching.
        int index = getChildViewPosition(focused);
        if (focusPosition != index) {
            focusPosition = index;
        }
        int movement = getMovement(direction);
        View next = BlockFocusFinder.getInstance().findNextFocus(mBlocksView, focused, direction,
                BlockFocusFinder.Alignment.CENTER);
        int nextIndex = mBlocksView.getChildViewPosition(next);
        // For movement 4, a candidate counts only at focusPosition or focusPosition + 1; one
        // further ahead or behind is dropped.
        if (null != next && movement == 4) {
            next = (nextIndex > (focusPosition + 1) || nextIndex < focusPosition) ? null : next;
        }

        if (null != next) {
            return next;
        }

        // For movements other than 8 and 16, when focus looping covers the direction, the search
        // steps one position at a time: forward for 4, backward otherwise. It returns null at
        // either adapter bound. An unattached position keeps focus on the current view and defers
        // a focus request until items are added.
        if (movement != 8 && movement != 16) {
            if ((direction & mFocusLoop) == 0) {
                return null;
            }
            int index2 = focusPosition;
            do {
                if (movement == 4) {
                    index2++;
                } else {
                    index2--;
                }
                if (index2 < getFirstIndex() || index2 > getLastPosition()) {
                    return null;
                }
                View view = getViewByPosition(index2);

                if (view == null) {
                    next = focused;
                    needRequestFocus = true;
                } else {
                    next = view;
                }
            } while (next != null && !next.isFocusable());
            mBlocksView.lineFeed();
            return next;
        }

        // For 8 and 16, focus stays on the current view unless it is at an edge, and a focus
        // request is deferred when the list can still scroll toward the current head/tail choice.
        if (isAtEdge(focused, direction)) {
            return null;
        }
        next = focused;
        needRequestFocus = isCanScroll(isFocusAtHead);
        return next;

    }

    private int getViewCenter(View child) {
        return getOrientation() == Orientation.HORIZONTAL ? getViewCenterX(child) : getViewCenterY(child);
    }

    private boolean hasFocusableDescendant(View v) {
        // Depth-first: stops at the first focusable view found in the subtree.
        boolean ret = v.isFocusable();
        if (!ret) {
            if (v instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) v;
                for (int i = 0; i < parent.getChildCount(); i++) {
                    ret = hasFocusableDescendant(parent.getChildAt(i));
                    if (ret) {
                        break;
                    }
                }
            }
        }

        return ret;
    }

    private int getRecycleOffset() {
        return recycleOffset;
    }

    private int getViewportSize() {
        return getOrientation() == Orientation.HORIZONTAL ? getWidth() : getHeight();
    }

    void layoutMeasureChildren() {
        // Works only when a layout is requested. getChildMeasureSpec under an UNSPECIFIED parent
        // makes each non-GONE child's current width and height EXACTLY, and the child is laid
        // again at its own bounds.
        if (!mBlocksView.isLayoutRequested()) {
            return;
        }

        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View v = getChildAt(i);
            if (v.getVisibility() != View.GONE) {
                final int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                v.measure(ViewGroup.getChildMeasureSpec(widthSpec, 0, v.getWidth()),
                        ViewGroup.getChildMeasureSpec(heightSpec, 0, v.getHeight()));
                v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
            }
        }
    }

    private boolean checkStructure() {
        // Besides validating, selects the block margin and clamps focusPosition. For example, with
        // 5 items a focus of 9 becomes 4, and a focus of -1 becomes 0 when there are items.
        blockMargin = getOrientation() == Orientation.HORIZONTAL ? horizontalMargin : verticalMargin;
        int count = getCount();
        if (focusPosition >= count) {
            focusPosition = count - 1;
        }
        if (focusPosition == -1 && count > 0) {
            focusPosition = 0;
        }
        // A changed structure or an empty attached range stops flinging and drops every view,
        // forcing onLayoutChildren to rebuild from focusPosition.
        if (mBlocksView.isStructureChanged() || firstAttachedPosition < 0) {
            mBlocksView.stopViewFlinger();
            mBlocksView.recycleAllViews();
            resetValues();
            return false;
        }

        return true;
    }

    protected void trimTail(int startTrimPosition) {
        int first = lastAttachedPosition;
        // Scanning back from the last item, the first item that starts within startTrimPosition +
        // recycleOffset + 50dp is kept and everything after it is recycled. If 50dp comes to
        // 150px, the threshold for viewport 1080 and recycleOffset 100 is 1330. If no item
        // qualifies, nothing is recycled.
        for (int i = getLastAttachedPosition(); i >= getFirstAttachedPosition(); i--) {
            if (getItemStartOffset(i) < (getRecycleOffset() + startTrimPosition + DensityUtil.dip2px(getContext(), 50.0F))) {
                recycleItems(getLastAttachedPosition(), i);
                break;
            }
        }
        int last = lastAttachedPosition;
        if (first != last) {
            updateBlockMax(last);
        }
    }

    private boolean hasFocusableBefore(View view, int direction) {
        // Mirror of hasFocusableAfter for the near end: true needs position 0 attached, a
        // direction other than FOCUS_DOWN, and no earlier attached focusable item lying further
        // back on both bounds.
        boolean ret = (getFirstAttachedPosition() == 0 && direction != View.FOCUS_DOWN) ? true : false;
        final int edge = getViewMin(view);
        final int edge2 = getViewMax(view);
        int viewIndex = getViewPosition(view) - 1;
        for (int i = viewIndex; ret && i >= 0; i--) {
            View another = getViewByPosition(i);
            if (null != another && another.isFocusable() && isFocusable(i) && getViewMax(another) < edge2
                    && getViewMin(another) < edge) {
                ret = false;
            }
        }

        return ret;
    }

    private int getScrollOffsetStart() {
        // Prepending fills back to recycleOffset before the current scroll; getFillEnd is the
        // forward counterpart.
        if (getOrientation() == Orientation.HORIZONTAL) {
            return mBlocksView.getScrollX() - getRecycleOffset();
        }
        return mBlocksView.getScrollY() - getRecycleOffset();
    }

    private int getItemStartOffset(int index) {
        int offset = 0;
        View item = getViewByPosition(index);
        if (item != null) {
            if (getOrientation() == Orientation.HORIZONTAL) {
                offset = item.getLeft() - mBlocksView.getScrollX();
            } else {
                offset = item.getTop() - mBlocksView.getScrollY();
            }
        } else {
            LOG.e(TAG, "index = " + index + " ChildCount = " + getChildCount() + " FirstAttachedIndex = "
                    + getFirstAttachedPosition() + " LastAttachedIndex = " + getLastAttachedPosition());
        }
        return offset;
    }

    private View findNextFocusInternal(View focused, int direction) {
        View next = findNextFocusView(focused, direction);
        View view = focused;

        // A candidate that isFocusable rejects is still scrolled to through onRequestChildFocus
        // and becomes the view reported as leaving, but focus does not move to it.
        if (next != null && !isFocusable(getViewPosition(next))) {
            onRequestChildFocus(next, next);
            view = next;
            next = null;
        }

        // With no target, focus may leave the BlocksView when looping is off for the direction, or
        // when the view is at an edge and leaving is not forbidden. When nothing outside takes it,
        // the focused view shakes and keeps focus.
        if (next == null) {
            if ((mFocusLoop & direction) == 0
                    || ((mFocusLeaveForbidden & direction) == 0 && isAtEdge(focused, direction))) {
                mBlocksView.onFocusLeave(view);
                next = mBlocksView.searchFocusOutside(view, direction);
            }

            if (next == null) {
                dispatchFocusToChild(focused, direction);
                next = focused;
            }
        }

        // Clears a running animation on the old view only when focus actually moves.
        if (next != focused && focused != null && focused.getAnimation() != null) {
            focused.clearAnimation();
        }

        return next;
    }

    private int getMeasuredSizeMain(View v) {
        // Despite the name, returns the cross-axis measured size, height in a horizontal list;
        // addItem uses it for the cross-axis extent.
        return getOrientation() == Orientation.HORIZONTAL ? v.getMeasuredHeight() : v.getMeasuredWidth();
    }

    private boolean isMaxEdgeUnbounded() {
        return maxEdge == Integer.MAX_VALUE;
    }

    private void layoutItemsBackward(BlockLayout layout) {
        // Packs from the region's right edge toward the first attached item. Each gap is the next
        // item's getMargin plus the block margin, and only x bounds change.
        int offset = layout.getLayoutRegion().right;
        for (int i = getLastAttachedPosition(); i >= getFirstAttachedPosition(); i--) {
            View child = getViewByPosition(i);
            measureChild(child);
            if (i != getLastAttachedPosition()) {
                offset -= getMargin(i + 1) + layout.getMargin();
            }
            child.layout(offset - child.getMeasuredWidth(), child.getTop(), offset, child.getBottom());
            offset -= child.getMeasuredWidth();
        }
    }

    private void layoutItemsForward(BlockLayout layout) {
        // With region left 0, item widths of 200 and gaps of 10 + 20, the lefts come out as 0, 230
        // and 460. The block then refreshes its max bound.
        int offset = layout.getLayoutRegion().left;
        for (int i = getFirstAttachedPosition(); i <= getLastAttachedPosition(); i++) {
            final View child = getViewByPosition(i);
            measureChild(child);
            if (i != getFirstAttachedPosition()) {
                offset += getMargin(i - 1) + layout.getMargin();
            }
            child.layout(offset, child.getTop(), offset + child.getMeasuredWidth(), child.getBottom());
            offset += child.getMeasuredWidth();
        }
        updateBlockMax(getLastAttachedPosition());
    }

    private void dispatchFocusToChild(View view, int moveDirection) {
        // Shakes only when the direction is not forbidden and the view holds focus, and shakes the
        // focused inner child when there is one.
        if (((mShakeForbidden & moveDirection) == 0)) {
            if (view != null && view.hasFocus()) {
                if (view instanceof ViewGroup) {
                    View child = ((ViewGroup) view).getFocusedChild();
                    if (child != null) {
                        view = child;
                    }
                }
                mBlocksView.shakeView(view, moveDirection);
            }
        }
    }

    protected void trimHead(int startTrimPosition) {
        int first = firstAttachedPosition;
        // Scanning from the first item, the first item ending past startTrimPosition -
        // recycleOffset - 50dp is kept and everything before it is recycled. If 50dp comes to
        // 150px, with recycleOffset 100 and start 0, items ending at or above -250 are scrapped.
        for (int i = getFirstAttachedPosition(); i <= getLastAttachedPosition(); i++) {
            if (getItemEndOffset(i) > (startTrimPosition - getRecycleOffset() - DensityUtil.dip2px(getContext(), 50.0F))) {
                recycleItems(getFirstAttachedPosition(), i);
                break;
            }
        }
        int last = firstAttachedPosition;
        if (first != last) {
            updateBlockMin(last);
        }

    }

    protected void recycleItems(int from, int to) {
        if (from == to) {
            return;
        }
        BlockLayout layout = null;
        // Tail case: each approved step scraps the current last item and moves that end inward.
        // For example, from 20 to 17 removes up to 20, 19 and 18. The block is looked up again
        // only when i leaves the current one, and a missing block always approves.
        if (from > to) {
            for (int i = from; i >= to + 1; i--) {
                if (layout == null || layout.isOutRang(i)) {
                    layout = getBlockLayout(i);
                }
                if (layout == null || layout.isRecyclable(i, from, to + 1, false)) {
                    scrapItemAt(lastAttachedPosition--);
                }
            }
        } else {
            // Head case mirrors it: from 3 to 6 scraps up to 3, 4 and 5 from the front, moving
            // firstAttachedPosition forward by one for each.
            for (int i = from; i <= to - 1; i++) {
                if (layout == null || layout.isOutRang(i)) {
                    layout = getBlockLayout(i);
                }
                if (layout == null || layout.isRecyclable(i, from, to - 1, true)) {
                    scrapItemAt(firstAttachedPosition++);
                }
            }
        }
    }

    private int getFillEnd() {
        // Forward fill limit in content coordinates: with viewport 1080, scroll 500 and
        // recycleOffset 100, items are appended until 1680 is covered.
        int end = getViewportSize()
                + (getOrientation() == Orientation.HORIZONTAL ? mBlocksView.getScrollX() : mBlocksView.getScrollY())
                + getRecycleOffset();
        return end;
    }

    private boolean fillBlocks(boolean expand) {
        boolean result = false;
        final int offset = getScrollOffsetStart();
        // Prepends back to recycleOffset before the scroll position, and when items were added
        // carries out any deferred focus request.
        result = mLayoutHelper.prependItems(offset, expand);
        if (result) {
            notifyLayoutChanged();
        }
        return result;
    }

    private int getViewSize(View child) {
        int size = getOrientation() == Orientation.HORIZONTAL ? child.getMeasuredWidth() : child.getMeasuredHeight();
        return size;
    }

    private BlocksView.ViewHolder getViewHolder(View child) {
        if (child == null) {
            return null;
        }

        BlocksView.LayoutParams lp = (BlocksView.LayoutParams) child.getLayoutParams();
        return lp.mViewHolder;

    }

    private void requestFocusOnView(View child, boolean isSmooth) {
        // changeForward runs before focusPosition is updated, so it compares the target with the
        // old focus. Focus-change notifications fire only for a focusable new position.
        int index = getChildViewPosition(child);
        changeForward(index);
        boolean isFocusable = isFocusable(index);
        if (focusPosition != index && isFocusable) {
            switchFocusPosition(index);
            focusPosition = index;
        }

        // Focus is requested only while the BlocksView already holds focus, so that a layout does
        // not pull focus into the list.
        if (!child.hasFocus() && mBlocksView.hasFocus() && isFocusable && child.isFocusable()) {
            child.requestFocus();
        }

        // A nested view is scrolled by way of the item at focusPosition. The scroll is recomputed
        // only during layout or for a new target, and a zero delta clears the target.
        final View sibling = (child.getParent() != mBlocksView) ? getFocusView() : child;

        if (isLayouting || (sibling != mScrollingView)) {
            mScrollingView = sibling;
            mBlocksView.onFocusPositionChanged(focusPosition);
            if (computeScrollDelta(mScrollingView, sScrollDelta)) {
                scrollToDelta(sScrollDelta[0], sScrollDelta[1], isSmooth);
            } else {
                mScrollingView = null;
            }
        }
    }

    private void scrollToDelta(int dx, int dy, boolean animate) {
        if (dx != 0 || dy != 0) {
            if (animate) {
                smoothScrollBy(dx, dy);
            } else {
                // Without animation only one axis is scrolled, the non-zero one, through a clamped
                // and recycling scrollBy of type 0.
                int delta = (dx == 0 ? dy : dx);
                scrollBy(delta, 0);
            }
        }
    }

    private boolean computeScrollDelta(View child, int[] delta) {
        boolean ret = false;
        if (child == null) {
            return false;
        }

        final int focusPlace = getFocusPlaceOffset(child);
        final int center = getViewCenter(child);

        // Outside layout, a view already centered on its focus place needs no scroll. During
        // layout the delta is always recomputed.
        if (!isLayouting && center == focusPlace) {
            return false;
        }
        final boolean atMin = isAtMin(child);
        final boolean atMax = isAtMax(child);
        final int targetScroll = computeTargetScroll(child, atMin, atMax);
        int deltaX = 0;
        int deltaY = 0;
        // The target is measured against scrollOffset, and the difference goes on the x slot for a
        // horizontal list and the y slot otherwise.
        final int delta2 = targetScroll - scrollOffset;
        if (mOrientation == Orientation.HORIZONTAL) {
            deltaX = delta2;
        } else {
            deltaY = delta2;
        }
        delta[0] = deltaX;
        delta[1] = deltaY;
        ret = (delta[0] != 0 || delta[1] != 0);
        return ret;
    }

    private int computeTargetScroll(View view, boolean atMin, boolean atMax) {
        int viewport = getViewportSize();
        int place = getFocusPlaceOffset(view);
        int end = viewport - place;
        // Content-coordinate center. For example, with viewport 1080, place 540, visible center
        // 800 and offset 1000, center is 1800. With minEdge 0 and maxEdge 5000 the target is 1260.
        // With maxEdge 2200, the gap of 400 is within 540, so the target is 2200 - 1080 = 1120.
        int center = getViewCenter(view) + scrollOffset;
        // content fits in the viewport: stay at the start edge
        if (!isMinEdgeUnbounded() && !isMaxEdgeUnbounded() && (maxEdge - minEdge) <= viewport) {
            return minEdge;
        }
        // view is at or near one edge: return that edge
        if (!isMinEdgeUnbounded() && (atMin || (center - minEdge) <= place)) {
            return minEdge;
        }

        if (!isMaxEdgeUnbounded() && (atMax || (maxEdge - center) <= end)) {
            return maxEdge - viewport;
        }

        return center - place;
    }

    // ////////////////////////////////////////
    // size measure utils
    // ////////////////////////////////////////
    protected int getItemSize(int position) {
        // Returned unchanged when the position has no block layout.
        int result = ViewGroup.LayoutParams.WRAP_CONTENT;

        int blocksViewWidth = getWidth();
        int blocksViewHeight = getHeight();

        int spanSize = mLayoutHelper.getSpanCount(position);
        BlockLayout layout = mLayoutHelper.getBlockLayout(position);
        // The list's own padding across the axis bounds the blocks too (BlockLayout.getLayoutStart,
        // getLayoutEnd): an item as wide as the list stops at its padding, as it starts after it.
        int padding = getPaddingStart() + getPaddingEnd();
        if (null != layout) {
            if (getOrientation() == Orientation.HORIZONTAL) {
                // A horizontal list divides its height using verticalMargin and the block's min
                // and max padding. A vertical one divides its width using horizontalMargin and the
                // block's start and end padding.
                result = (blocksViewHeight - padding - (spanSize - 1) * verticalMargin - layout.getPaddingMin()
                        - layout.getPaddingMax()) / spanSize;
            } else {
                result = (blocksViewWidth - padding - (spanSize - 1) * horizontalMargin - layout.getPaddingStart()
                        - layout.getPaddingEnd()) / spanSize;
            }

        }
        return result;
    }

}
