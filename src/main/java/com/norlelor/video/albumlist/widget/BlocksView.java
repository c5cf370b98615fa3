package com.norlelor.video.albumlist.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import com.norlelor.video.albumlist.layout.BlockLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A TV list of blocks: an Adapter supplies item views by position, the LayoutManager lays them out
 * block by block (lists, grids ...), keeps only the visible ones attached, moves focus with the
 * D-pad and scrolls the focused item to its focus place. Listeners hear of clicks, focus changes,
 * attach/detach and scrolling.
 */
public class BlocksView extends ViewGroup {
    public static final int SCROLL_STATE_IDLE = 1;
    public static final int SCROLL_STATE_SCROLLING = 2;

    public abstract static class ViewHolder {
        public final View itemView;
        int mPosition = -1;
        int mItemViewType;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public int getLayoutPosition() {
            return mPosition;
        }

        public int getAdapterPosition() {
            return mPosition;
        }

        public int getItemViewType() {
            return mItemViewType;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private BlocksView mHost;

        public abstract int getCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public int getItemViewType(int position) {
            return 0;
        }

        public boolean isFocusable(int position) {
            return true;
        }

        public void onViewRecycled(VH holder) {
        }

        final VH createViewHolder(ViewGroup parent, int viewType) {
            VH holder = onCreateViewHolder(parent, viewType);
            holder.mItemViewType = viewType;
            return holder;
        }

        final void bindViewHolder(VH holder, int position) {
            holder.mPosition = position;
            onBindViewHolder(holder, position);
        }

        void setHost(BlocksView host) {
            this.mHost = host;
        }

        public void notifyDataSetChanged() {
            if (mHost != null) {
                mHost.onDataSetChanged();
            }
        }

        public void notifyDataSetUpdate() {
            if (mHost != null) {
                mHost.onDataSetUpdate();
            }
        }

        public void notifyItemRangeInserted(int positionStart, int itemCount) {
            if (mHost != null) {
                mHost.mLayoutManager.onItemsAdded(positionStart, itemCount);
                mHost.onDataSetChanged();
            }
        }

        /**
         * Items were appended at positionStart; the third argument is taken as given and the
         * inserted range is laid out like notifyItemRangeInserted.
         */
        public void notifyDataSetAdd(int positionStart, int itemCount, boolean animate) {
            notifyItemRangeInserted(positionStart, itemCount);
        }

        public void notifyItemRangeRemoved(int positionStart, int itemCount) {
            if (mHost != null) {
                mHost.mLayoutManager.onItemsRemoved(positionStart, itemCount);
                mHost.onDataSetChanged();
            }
        }

        public void notifyItemRemoved(int position) {
            notifyItemRangeRemoved(position, 1);
        }

        public void notifyItemInserted(int position) {
            notifyItemRangeInserted(position, 1);
        }

        public void notifyItemChanged(int position) {
            if (mHost != null) {
                mHost.onItemChanged(position);
            }
        }
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public ViewHolder mViewHolder;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public ViewHolder getViewHolder() {
            return mViewHolder;
        }
    }

    public abstract static class ItemDecoration {
        public abstract int getItemOffsets(int position, BlocksView parent);
    }

    public interface OnItemClickListener {
        void onItemClick(ViewGroup parent, ViewHolder holder);
    }

    public interface OnItemFocusChangedListener {
        void onItemFocusChanged(ViewGroup parent, ViewHolder holder, boolean hasFocus);
    }

    public interface OnFocusPositionChangedListener {
        void onFocusPositionChanged(ViewGroup parent, int position, boolean hasFocus);
    }

    public interface OnItemStateChangeListener {
        void onItemAttached(ViewGroup parent, ViewHolder holder);

        void onItemDetached(ViewGroup parent, ViewHolder holder);
    }

    public interface OnFirstLayoutListener {
        void onFirstLayout(ViewGroup parent);
    }

    public interface OnLayoutFinishedListener {
        void onLayoutFinished(ViewGroup parent);
    }

    public interface OnFocusLostListener {
        void onFocusLost(ViewGroup parent, ViewHolder holder);
    }

    public interface OnFocusSearchListener {
        View onFocusSearch(ViewGroup parent, View focused, View result, int direction);
    }

    public interface OnMoveToTheBorderListener {
        void onMoveToTheBorder(ViewGroup parent, View focused, int direction);
    }

    public interface OnItemAnimatorListener {
        void onItemAnimatorStart(ViewGroup parent);

        void onItemAnimatorFinished(ViewGroup parent);
    }

    public abstract static class OnScrollListener {
        public void onScrollStart(ViewGroup parent) {
        }

        public void onScroll(ViewGroup parent, int delta) {
        }

        public void onScrollStop(ViewGroup parent) {
        }

        public void recomputeScrollPlace(ViewGroup parent, ViewHolder holder) {
        }
    }

    protected LayoutManager mLayoutManager;
    private Adapter mAdapter;
    ItemDecoration mItemDecoration;
    private final SparseArray<ViewHolder> mAttached = new SparseArray<ViewHolder>();
    private final SparseArray<List<ViewHolder>> mScrap = new SparseArray<List<ViewHolder>>();
    private boolean mStructureChanged = true;
    private boolean mAttachedToWindow;
    private boolean mFirstLayoutDone;
    private boolean mRequestFocusAfterLayout;
    private int mScrollState = SCROLL_STATE_IDLE;
    private int mDirection = View.FOCUS_DOWN;
    private boolean mClipCanvas;
    private float mScrollRote;
    private Rect mLeavingRect;

    private OnItemClickListener mOnItemClickListener;
    private OnItemFocusChangedListener mOnItemFocusChangedListener;
    private OnFocusPositionChangedListener mOnFocusPositionChangedListener;
    private OnItemStateChangeListener mOnItemStateChangeListener;
    private OnFirstLayoutListener mOnFirstLayoutListener;
    private OnLayoutFinishedListener mOnLayoutFinishedListener;
    private OnFocusLostListener mOnFocusLostListener;
    private OnFocusSearchListener mOnFocusSearchListener;
    private OnMoveToTheBorderListener mOnMoveToTheBorderListener;
    private OnItemAnimatorListener mOnItemAnimatorListener;
    private OnScrollListener mOnScrollListener;
    private OnAttachStateChangeListener mOnAttachStateChangeListener;

    public BlocksView(Context context) {
        this(context, null);
    }

    public BlocksView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlocksView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mLayoutManager = new BlockGridLayoutManager(this);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        setFocusable(true);
        setChildrenDrawingOrderEnabled(true);
        setClipChildren(false);
        setWillNotDraw(true);
    }

    // ---- adapter and layouts ----

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.setHost(null);
        }
        recycleAllViews();
        mScrap.clear();
        mAdapter = adapter;
        if (adapter != null) {
            adapter.setHost(this);
        }
        mLayoutManager.onAdapterChanged(adapter);
        mStructureChanged = true;
        requestLayout();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public LayoutManager getLayoutManager() {
        return mLayoutManager;
    }

    public int getCount() {
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    public void setItemDecoration(ItemDecoration decoration) {
        this.mItemDecoration = decoration;
    }

    public BlockLayout getBlockLayout(int position) {
        return mLayoutManager.getBlockLayout(position);
    }

    public void setOrientation(LayoutManager.Orientation orientation) {
        mLayoutManager.setOrientation(orientation);
        mDirection = orientation == LayoutManager.Orientation.VERTICAL ? View.FOCUS_DOWN : View.FOCUS_RIGHT;
    }

    public void setFocusPlace(LayoutManager.FocusPlace place) {
        mLayoutManager.setFocusPlace(place);
    }

    public void setFocusPlace(int low, int high) {
        mLayoutManager.setFocusPlace(low, high);
    }

    public void setFocusMode(int mode) {
        mLayoutManager.setScrollMode(mode);
    }

    public void setFocusMemorable(boolean memorable) {
        mLayoutManager.setFocusMemorable(memorable);
    }

    public void setFocusLoop(int directions) {
        mLayoutManager.setFocusLoop(directions);
    }

    public void setFocusLeaveForbidden(int directions) {
        mLayoutManager.setFocusLeaveForbidden(directions);
    }

    public void setShakeForbidden(int directions) {
        mLayoutManager.setShakeForbidden(directions);
    }

    public void setHorizontalMargin(int margin) {
        mLayoutManager.setHorizontalMargin(margin);
    }

    public void setVerticalMargin(int margin) {
        mLayoutManager.setVerticalMargin(margin);
    }

    public void setRecycleOffset(int offset) {
        mLayoutManager.setRecycleOffset(offset);
    }

    public void setClipCanvas(boolean clip) {
        this.mClipCanvas = clip;
    }

    /**
     * The item to focus; the next layout is built around it.
     */
    public void setFocusPosition(int position) {
        setFocusPosition(position, true);
    }

    public void setFocusPosition(int position, boolean relayout) {
        mLayoutManager.setFocusPosition(position);
        if (relayout) {
            mStructureChanged = true;
            requestLayout();
        }
    }

    public int getFocusPosition() {
        return mLayoutManager.getFocusPosition();
    }

    public View getFocusView() {
        return mLayoutManager.getFocusView();
    }

    public int getFirstAttachedPosition() {
        return mLayoutManager.getFirstAttachedPosition();
    }

    public int getLastAttachedPosition() {
        return mLayoutManager.getLastAttachedPosition();
    }

    public int getScrollState() {
        return mScrollState;
    }

    public int getDirection() {
        return mDirection;
    }

    public boolean isAttached() {
        return mAttachedToWindow;
    }

    public boolean isStructureChanged() {
        return mStructureChanged;
    }

    public boolean isQuickSmooth() {
        return false;
    }

    public boolean isOnTop() {
        return mLayoutManager.isOnTop();
    }

    public boolean isCanScroll(boolean forward) {
        return mLayoutManager.isCanScroll(forward);
    }

    // ---- listeners ----

    public void setOnItemClickListener(OnItemClickListener l) {
        mOnItemClickListener = l;
    }

    public void setOnItemFocusChangedListener(OnItemFocusChangedListener l) {
        mOnItemFocusChangedListener = l;
    }

    public void setOnFocusPositionChangedListener(OnFocusPositionChangedListener l) {
        mOnFocusPositionChangedListener = l;
    }

    public void setOnItemStateChangeListener(OnItemStateChangeListener l) {
        mOnItemStateChangeListener = l;
    }

    public void setOnFirstLayoutListener(OnFirstLayoutListener l) {
        mOnFirstLayoutListener = l;
    }

    /** The next layout with items is a first layout again (that of new data, not of a loading item before it). */
    public void resetFirstLayout() {
        mFirstLayoutDone = false;
    }

    public void setOnLayoutFinishedListener(OnLayoutFinishedListener l) {
        mOnLayoutFinishedListener = l;
    }

    public void setOnFocusLostListener(OnFocusLostListener l) {
        mOnFocusLostListener = l;
    }

    public void setOnFocusSearchListener(OnFocusSearchListener l) {
        mOnFocusSearchListener = l;
    }

    public void setOnMoveToTheBorderListener(OnMoveToTheBorderListener l) {
        mOnMoveToTheBorderListener = l;
    }

    public void setOnItemAnimatorListener(OnItemAnimatorListener l) {
        mOnItemAnimatorListener = l;
    }

    public void setOnScrollListener(OnScrollListener l) {
        mOnScrollListener = l;
    }

    public void setOnAttachStateChangeListener(OnAttachStateChangeListener l) {
        if (mOnAttachStateChangeListener != null) {
            removeOnAttachStateChangeListener(mOnAttachStateChangeListener);
        }
        mOnAttachStateChangeListener = l;
        if (l != null) {
            addOnAttachStateChangeListener(l);
        }
    }

    // ---- views by position ----

    public static boolean containsView(ViewGroup parent, View view) {
        for (View v = view; v != null; ) {
            if (v == parent) {
                return true;
            }
            ViewParent p = v.getParent();
            v = p instanceof View ? (View) p : null;
        }
        return false;
    }

    public View getViewByPosition(int position) {
        ViewHolder holder = mAttached.get(position);
        return holder == null ? null : holder.itemView;
    }

    public ViewHolder getViewHolderByPosition(int position) {
        return mAttached.get(position);
    }

    public ViewHolder getViewHolder(View child) {
        if (child == null || !(child.getLayoutParams() instanceof LayoutParams)) {
            return null;
        }
        return ((LayoutParams) child.getLayoutParams()).mViewHolder;
    }

    /** Position of a direct child, or -1. */
    public int getViewPosition(View view) {
        ViewHolder holder = getViewHolder(view);
        return holder == null ? -1 : holder.getLayoutPosition();
    }

    /** Position of the item holding the view (the view or one of its ancestors), or -1. */
    public int getChildViewPosition(View view) {
        View v = view;
        while (v != null && v.getParent() != this) {
            ViewParent p = v.getParent();
            v = p instanceof View ? (View) p : null;
        }
        return v == null ? -1 : getViewPosition(v);
    }

    View obtainView(int position) {
        int type = mAdapter.getItemViewType(position);
        List<ViewHolder> scrap = mScrap.get(type);
        ViewHolder holder = (scrap == null || scrap.isEmpty()) ? null : scrap.remove(scrap.size() - 1);
        if (holder == null) {
            holder = mAdapter.createViewHolder(this, type);
        }
        View view = holder.itemView;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        LayoutParams blp;
        if (lp instanceof LayoutParams) {
            blp = (LayoutParams) lp;
        } else if (lp != null) {
            blp = new LayoutParams(lp);
        } else {
            blp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        blp.mViewHolder = holder;
        view.setLayoutParams(blp);
        mAdapter.bindViewHolder(holder, position);
        mAttached.put(position, holder);
        final ViewHolder clicked = holder;
        // A view that handles its own clicks (the small player window, the small TV) keeps them.
        if (!view.hasOnClickListeners()) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(BlocksView.this, clicked);
                    }
                }
            });
        }
        if (view.getParent() != this) {
            addViewInLayout(view, -1, view.getLayoutParams(), true);
        }
        view.setVisibility(VISIBLE);
        if (mOnItemStateChangeListener != null) {
            mOnItemStateChangeListener.onItemAttached(this, holder);
        }
        return view;
    }

    void detachItemView(View view, boolean recycle) {
        ViewHolder holder = getViewHolder(view);
        if (holder == null) {
            return;
        }
        if (mAttached.get(holder.mPosition) == holder) {
            mAttached.remove(holder.mPosition);
        }
        if (view.hasFocus()) {
            view.clearFocus();
        }
        removeViewInLayout(view);
        if (mOnItemStateChangeListener != null) {
            mOnItemStateChangeListener.onItemDetached(this, holder);
        }
        if (recycle) {
            addScrapHolder(holder);
        }
    }

    private void addScrapHolder(ViewHolder holder) {
        mAdapter.onViewRecycled(holder);
        List<ViewHolder> list = mScrap.get(holder.mItemViewType);
        if (list == null) {
            list = new ArrayList<ViewHolder>();
            mScrap.put(holder.mItemViewType, list);
        }
        holder.mPosition = -1;
        list.add(holder);
    }

    void addScrapView(View view) {
        ViewHolder holder = getViewHolder(view);
        if (holder != null) {
            mAttached.remove(holder.mPosition);
            if (view.getParent() == this) {
                removeViewInLayout(view);
            }
            addScrapHolder(holder);
        }
    }

    public void recycleAllViews() {
        // The focused item loses its focus: the list keeps it itself while the items go (no item
        // takes it and keeps a focused look once recycled), and the layout that follows brings it
        // back to the kept position.
        int focusPosition = getFocusPosition();
        if (getFocusedChild() != null) {
            notifyItemFocusChanged(focusPosition, false);
        }
        int focusability = getDescendantFocusability();
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        for (int i = mAttached.size() - 1; i >= 0; i--) {
            ViewHolder holder = mAttached.valueAt(i);
            detachItemView(holder.itemView, mAdapter != null);
        }
        setDescendantFocusability(focusability);
        mAttached.clear();
        mLayoutManager.setFocusPosition(focusPosition);
    }

    /** Removes children that are no item of the list any more. */
    public void removeUnattachedViews() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            ViewHolder holder = getViewHolder(child);
            if (holder == null || mAttached.get(holder.mPosition) != holder) {
                removeViewInLayout(child);
            }
        }
    }

    void updateItem(ViewHolder holder, int position) {
        if (mAdapter != null && position >= 0 && position < mAdapter.getCount()) {
            mAdapter.bindViewHolder(holder, position);
        }
    }

    private void onItemChanged(int position) {
        ViewHolder holder = mAttached.get(position);
        if (holder != null) {
            updateItem(holder, position);
        }
    }

    void onDataSetChanged() {
        mStructureChanged = true;
        requestLayout();
    }

    void onDataSetUpdate() {
        mLayoutManager.onUpdateChildren();
        requestLayout();
    }

    // ---- measure and layout ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        mLayoutManager.onLayoutChildren();
        mStructureChanged = false;
        if (!mFirstLayoutDone && getCount() > 0) {
            mFirstLayoutDone = true;
            if (mOnFirstLayoutListener != null) {
                mOnFirstLayoutListener.onFirstLayout(this);
            }
        }
        if (mRequestFocusAfterLayout) {
            mRequestFocusAfterLayout = false;
            View focus = getViewByPosition(getFocusPosition());
            if (focus != null && hasFocus()) {
                focus.requestFocus();
            }
        }
        if (mOnLayoutFinishedListener != null) {
            mOnLayoutFinishedListener.onLayoutFinished(this);
        }
    }

    void onItemLaidOut(View view) {
    }

    void onFastLayoutStart() {
    }

    void onFastLayoutEnd() {
    }

    void requestFocusAfterLayout() {
        mRequestFocusAfterLayout = true;
        requestLayout();
    }

    /** Focus leaving the items for a view outside the list is a focus change for the item it leaves. */
    private final ViewTreeObserver.OnGlobalFocusChangeListener mFocusLeaveListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
        @Override
        public void onGlobalFocusChanged(View oldFocus, View newFocus) {
            if (oldFocus != null && oldFocus != BlocksView.this && containsView(BlocksView.this, oldFocus)
                    && (newFocus == null || !containsView(BlocksView.this, newFocus))) {
                notifyItemFocusChanged(getFocusPosition(), false);
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalFocusChangeListener(mFocusLeaveListener);
        mAttachedToWindow = true;
        mStructureChanged = true;
        requestLayout();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnGlobalFocusChangeListener(mFocusLeaveListener);
        mAttachedToWindow = false;
        mLayoutManager.onDetachedFromWindow();
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    // ---- scrolling ----

    public int scrollBy(int delta) {
        return mLayoutManager.scrollBy(delta, 0);
    }

    public void smoothScrollBy(int dx, int dy) {
        int delta = dx != 0 ? dx : dy;
        if (delta == 0) {
            return;
        }
        mScrollState = SCROLL_STATE_SCROLLING;
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStart(this);
        }
        int done = mLayoutManager.scrollBy(delta, 0);
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(this, done);
        }
        stopViewFlinger();
    }

    public void stopViewFlinger() {
        if (mScrollState != SCROLL_STATE_IDLE) {
            mScrollState = SCROLL_STATE_IDLE;
            mLayoutManager.onScrollStop();
            if (mOnScrollListener != null) {
                mOnScrollListener.onScrollStop(this);
            }
        }
    }

    public boolean isScrolling() {
        return mScrollState != SCROLL_STATE_IDLE;
    }

    /**
     * Back to the first item, focus included.
     */
    public void scrollToTop() {
        if (getCount() == 0) {
            return;
        }
        mLayoutManager.setFocusPosition(0);
        mStructureChanged = true;
        requestLayout();
    }

    /**
     * Scroll speed settings of the list's fling; the list scrolls at once here, so they are kept
     * only.
     */
    public void setScrollRoteScale(float rote, float scale, float minScale) {
        this.mScrollRote = rote;
    }

    public void scrollToView(View view) {
        mLayoutManager.scrollToView(view);
    }

    public boolean isChildVisible(View child, boolean fully) {
        Rect rect = new Rect(getScrollX(), getScrollY(), getScrollX() + getWidth(), getScrollY() + getHeight());
        if (fully) {
            return rect.contains(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
        }
        return Rect.intersects(rect, new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom()));
    }

    // ---- focus ----

    void notifyItemFocusChanged(final int position, boolean hasFocus) {
        // The layout manager tells of a gained focus before it moves its focus position: the
        // listeners hear of it once getFocusPosition() names the item, unless focus moved on.
        if (hasFocus && position != getFocusPosition()) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (position == getFocusPosition()) {
                        notifyItemFocusChanged(position, true);
                    }
                }
            });
            return;
        }
        ViewHolder holder = mAttached.get(position);
        if (holder != null && mOnItemFocusChangedListener != null) {
            mOnItemFocusChangedListener.onItemFocusChanged(this, holder, hasFocus);
        }
    }

    void onFocusPositionChanged(int position) {
        if (mOnScrollListener != null) {
            mOnScrollListener.recomputeScrollPlace(this, mAttached.get(position));
        }
        if (mOnFocusPositionChangedListener != null) {
            mOnFocusPositionChangedListener.onFocusPositionChanged(this, position, hasFocus());
        }
    }

    void onFocusLeave(View view) {
        ViewHolder holder = getViewHolderByPosition(getChildViewPosition(view));
        mLayoutManager.onFocusLost(holder);
        if (holder != null && mOnFocusLostListener != null) {
            mOnFocusLostListener.onFocusLost(this, holder);
        }
    }

    /**
     * The next focus outside the list, found from the list's parent. The search starts from the
     * list, so that the list's own next focus ids hold, at the item that focus leaves: from the
     * item itself UP and DOWN, from the list's side at the item's height LEFT and RIGHT
     * (getFocusedRect).
     */
    View searchFocusOutside(View view, int direction) {
        ViewParent parent = getParent();
        if (parent == null) {
            return null;
        }
        mLeavingRect = new Rect();
        view.getDrawingRect(mLeavingRect);
        offsetDescendantRectToMyCoords(view, mLeavingRect);
        if (direction != FOCUS_UP && direction != FOCUS_DOWN) {
            mLeavingRect.left = getScrollX();
            mLeavingRect.right = getScrollX() + getWidth();
        }
        View next = parent.focusSearch(this, direction);
        mLeavingRect = null;
        return containsView(this, next) ? null : next;
    }

    /** While focus leaves the list, the rectangle that the search starts from. */
    @Override
    public void getFocusedRect(Rect r) {
        if (mLeavingRect != null) {
            r.set(mLeavingRect);
        } else {
            super.getFocusedRect(r);
        }
    }

    void lineFeed() {
    }

    void shakeView(View view, int direction) {
        if (mOnMoveToTheBorderListener != null) {
            mOnMoveToTheBorderListener.onMoveToTheBorder(this, view, direction);
        }
    }

    boolean handleRepeatKeyByItem() {
        return false;
    }

    void handleRepeatKey() {
    }

    void handleKeyDown() {
    }

    void handleKeyUp() {
    }

    @Override
    public View focusSearch(View focused, int direction) {
        if (!containsView(this, focused) || focused == this) {
            return super.focusSearch(focused, direction);
        }
        View result = mLayoutManager.focusSearch(focused, direction);
        if (mOnFocusSearchListener != null) {
            View custom = mOnFocusSearchListener.onFocusSearch(this, focused, result, direction);
            if (custom != null) {
                result = custom;
            }
        }
        return result;
    }

    private static int getDirection(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                return View.FOCUS_UP;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return View.FOCUS_DOWN;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return View.FOCUS_LEFT;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return View.FOCUS_RIGHT;
            default:
                return 0;
        }
    }

    /**
     * D-pad keys move focus here, so the list works whether or not the window's own focus
     * navigation runs.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int direction = getDirection(event.getKeyCode());
        if (direction != 0) {
            mLayoutManager.dispatchKeyEvent(event, direction);
        }
        if (super.dispatchKeyEvent(event)) {
            return true;
        }
        if (direction == 0 || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        View focused = findFocus();
        if (focused == null || focused == this) {
            return false;
        }
        mDirection = direction;
        View next = focusSearch(focused, direction);
        if (next == null) {
            return false;
        }
        if (next != focused) {
            next.requestFocus(direction);
        }
        return true;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // Focus coming to the items from outside them (or from the list itself) is a focus change
        // for the item it lands on: told here unless the layout manager switches its focus position
        // to that item (which tells it); during a layout the position names it only afterwards.
        int kept = getFocusedChild() == null ? getFocusPosition() : -2;
        int position = getViewPosition(child);
        super.requestChildFocus(child, focused);
        mLayoutManager.onRequestChildFocus(child, focused);
        if (kept != -2 && (position == kept || position != getFocusPosition())) {
            notifyItemFocusChanged(position, true);
        }
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        return mLayoutManager.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        if (getDescendantFocusability() == FOCUS_BLOCK_DESCENDANTS || !mLayoutManager.onAddFocusables(views, direction, focusableMode)) {
            super.addFocusables(views, direction, focusableMode);
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        mLayoutManager.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        // The focused child draws last, so its zoom covers its neighbours.
        View focused = getFocusedChild();
        int index = focused == null ? -1 : indexOfChild(focused);
        if (index < 0) {
            return drawingPosition;
        }
        if (drawingPosition == childCount - 1) {
            return index;
        }
        return drawingPosition >= index ? drawingPosition + 1 : drawingPosition;
    }
}
