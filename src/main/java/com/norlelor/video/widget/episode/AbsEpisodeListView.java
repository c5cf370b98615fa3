/*
 * Builds a TV episode picker as two rows: a fixed row of ten episode items and, unless the page
 * type is HIDE_PARENT_GROUP, a row of group labels that selects which page of ten episodes is
 * shown. setDataSource builds the rows once and hands the list to an EpisodeDataThreadClass, whose
 * callback stores the paged maps and posts a message so the rows are redrawn through the
 * main-looper handler. dispatchKeyEvent, the RequestFocusDelegator hooks and onFocusChange then
 * share the page indices (mCurChildPage, mCurParentPage, mFocusedChild, mSelectedChild) to move
 * focus, change pages at row edges, recolor, zoom and show a tip popup. The caller must call
 * setItemBackgroundResource before setDimens, and set the page type and popup params before the
 * first setDataSource.
 */
package com.norlelor.video.widget.episode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.norlelor.tvapi.type.PayMarkType;
import com.norlelor.video.widget.ItemPopupWindow;
import com.norlelor.video.widget.util.AnimationUtils;
import com.norlelor.video.widget.util.DebugOptions;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.widget.util.StringUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * @desc 选集基类
 */
@SuppressLint("ClickableViewAccessibility")
public abstract class AbsEpisodeListView extends RelativeLayout implements EpisodeListViewManager, View.OnFocusChangeListener, View.OnClickListener {

    /**
     * Built per instance from the hash code, so log lines from several lists on screen can be told
     * apart.
     */
    protected final String TAG;

    /**
     * 一屏的大项的个数
     */
    private int mParentItemCountPerPage = 5;

    /**
     * 当前childPage
     */
    private int mCurChildPage = -1;

    /**
     * 当前parentPage
     */
    private int mCurParentPage = -1;

    /**
     * 选中的child
     */
    private int mSelectedChild;

    /**
     * 选中的childPage
     */
    private int mSelectedChildPage;

    /**
     * 缓存类
     */
    private EpisodeCache mCache;

    /**
     * 选集数据, key-页数 V-数据
     */
    private HashMap<Integer, List<EpisodeData>> mDataMap;

    /**
     * 大项数据, key-页数 V-数据
     */
    private HashMap<Integer, List<String>> mParentMap;

    /**
     * 背景资源
     */
    private int mItemBgResId = Integer.MIN_VALUE;
    /**
     * 文字大小
     */
    private int mChildTextSize;

    /**
     * 小项高度
     */
    private int mChildHeight;
    /**
     * 父layout 小项之间的间隔
     */
    private int mMarginleft;
    /**
     * 选中具体某一项时的坐标
     */
    private int mTipOffsetXOfAnchorView = -1, mTipOffsetYOfAnchorView = -1;

    /**
     * 小项宽度
     */
    private int mChildWidth;

    /**
     * 大项文字大小
     */
    private int mParentTextSize;

    /**
     * 大项宽度
     */
    private int mParentWidth;

    /**
     * 大项高度
     */
    private int mParentHeight;

    /**
     * 拿焦点的时候的坐标
     */
    private Rect mTempRect = new Rect();

    /**
     * 大项缩放的margintop
     */
    private int mParentMarginTop;

    /**
     * 选集完成的监听
     */
    private EpisodelistReadyListener mEpisodelistReadyListener;

    /**
     * 选集页面点击的监听
     */
    private OnEpisodeClickListener onEpisodeClickListener = null;

    /**
     * 选集页面焦点变化的监听
     */
    private OnEpisodeFocusChangeListener onEpisodeFocusChangeListener = null;

    /**
     * 选集页面滑动的监听
     */
    public interface OnEpisodeSlideListener {
        /**
         * 选集页面滑动
         * @param selectNum 选中的num
         */
        void onEpisodeSlide(int selectNum);
    }

    /**
     * 选集页面焦点变化的监听
     */
    public interface OnEpisodeFocusChangeListener {
        /**
         * @param selectNum 选中的num
         */
        void onEpisodeFocus(int selectNum);
    }

    /**
     * 选集页面点击的监听
     */
    public interface OnEpisodeClickListener {
        /**
         * @param view 选中的view
         * @param order 选中的order
         */
        void onEpisodeClick(View view, int order);

        /**
         * 选集页面点击的监听
         * @param view 选中的view
         * @param order 选中的order
         */
        void onEpisodeClick(View view, EpisodeData order);
    }

    /**
     * 是否启用缩放
     */
    private boolean mZoomEnabled = true;
    /**
     * 提示pop类
     */
    private ItemPopupWindow mTipsWindow = null;

    /**
     * 提示位置
     */
    private ItemPopupWindow.VerticalPosition mTipShowLoc = ItemPopupWindow.VerticalPosition.DROPUP;

    /**
     * 往上的焦点
     */
    private int mNextFocusUpId = -1;

    /**
     * 往下的焦点
     */
    private int mNextFocusDownId = -1;

    /**
     * 根view
     */
    private View mRootView = null;

    /**
     * 上一个的childPage
     */
    private int mPrevChildPage = -1;

    /**
     * 当child焦点变换的时候 焦点的位置
     */
    private int mFocusedChild = -1;

    /**
     * 缩放比例
     */
    private float mAnimRatio = 1.05F;

    /**
     * 大项缩放比例
     */
    private float mParentZoomRatio;

    /**
     * 缩放时间
     */
    private int mAnimDuration = 300;

    /**
     * 大项容器
     */
    private RelativeLayout parentLayout;

    /**
     * 小项容器
     */
    private RelativeLayout childLayout;

    /**
     * 小项容器
     */
    private List<BaseEpisodeItemView> mChildList = new ArrayList<>();

    /**
     * 大项容器
     */
    private List<BaseEpisodeItemView> mParentList = new ArrayList<>();

    /**
     * Only compared against HIDE_PARENT_GROUP: when equal, init builds no parent row and the down
     * key is not taken over; any other value, the default 0 included, shows the parent row.
     */
    private int mPageType;

    /**
     * 自动滑动选中
     */
    private boolean mAutoFocusSelection;
    /**背景延伸内边距*/
    private Rect mBgDrawablePaddings;

    /**是否可用*/
    private boolean mEnable;

    /**
     * Gates showTipsPopWindow on child focus; enableShowTip flips it and shows or hides the tip at
     * once.
     */
    private boolean mEnableShowTip = true;

    /**
     * Value for setPageType that leaves the parent row out; it is read by init, so it must be set
     * before the first setDataSource.
     */
    public static final int HIDE_PARENT_GROUP = 101;

    /**
     * Alternative page type value; it is never compared directly, since the code only checks for
     * HIDE_PARENT_GROUP.
     */
    public static final int SHOW_PARENT_GROUP = 100;

    /**
     * Read once when the class loads, so a debug background and parent focus logging follow the
     * debug setting of that moment.
     */
    private static final boolean DEBUGMODE = DebugOptions.isInDebugMode();

    /**
     * Kept for resource lookups and for building items and the popup; it is set before anything
     * else in the constructor.
     */
    protected Context mContext;

    /**
     * Static, so item ids keep rising across every instance; RIGHT_OF rules use id - 1, which
     * works because each build loop takes consecutive values from the counter.
     */
    private static final AtomicInteger ITEM_BASE_ID_CHILD = new AtomicInteger(45756743);

    /**
     * Same scheme as the child counter, for parent items, with a separate base so the two id
     * ranges stay apart.
     */
    private static final AtomicInteger ITEM_BASE_ID_PARENT = new AtomicInteger(91513486);

    /**
     * 最后收到的焦点
     */
    private View mLastView;
    /**
     * The list last handed to setDataSource or updateDataSource; setDataSource compares it by
     * reference, not by content, to skip reprocessing.
     */
    private List<EpisodeData> mLastList;

    /**
     * Default style; setItemTextStyle replaces it, and it only affects items colored after the
     * replacement.
     */
    private ItemStyleParam itemStyleParam = new ItemStyleParam();

    /**
     * Id source for the child row container, which the parent row is positioned BELOW.
     */
    private static final AtomicInteger BASE_CHILD_LAYOUT_ID = new AtomicInteger(6636321);

    /**
     * Id source for the parent row container, used as the child row's next-focus-down target.
     */
    private static final AtomicInteger BASE_PARENT_LAYOUT_ID = new AtomicInteger(1118481);


    /**
     * The video passed with the data; its tvId decides whether a repeat setDataSource can restore
     * from the cache.
     */
    private EpisodeData mCurrentVideo;

    /**
     * Needed before init runs, because initPopWindow creates the tip window only when these params
     * exist.
     */
    private PopWindowParams mPopWindowParams;

    /**
     * Makes setDataSource build the rows only on its first call.
     */
    private boolean mInited;


    /**
     * Center and Enter act as a click only on the first ACTION_DOWN; repeats and ACTION_UP return
     * false so they pass on.
     */
    private OnKeyListener mChildOnKeyListener = new OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                    onClick(v);
                    return true;
                }
            }
            return false;
        }
    };
    /**
     * Bound to the main looper, so the view updates it performs run on the UI thread whatever
     * thread delivers the data callback.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DATA_READY: {
                    // setSelectedChild redraws the current pages; mFocusedChild is set afterwards,
                    // because the redraw can reset it to 0 when the page changed.
                    setSelectedChild(mSelectedChild, mCurChildPage);
                    mFocusedChild = mSelectedChild;
                    if (mEpisodelistReadyListener != null) {
                        mEpisodelistReadyListener.onReady();
                    }
                    break;
                }
            }
        }

    };

    private static final int MSG_DATA_READY = 100;

    /**
     * Receives the processed pages; onReady moves the visible pages to the selection, while
     * updateReady only changes the selection and leaves the user on the page they are browsing.
     */
    private EpisodelistThreadCallback mEpisodelistThreadCallback = new EpisodelistThreadCallback() {


        @Override
        void onReady(HashMap<Integer, List<EpisodeData>> map, HashMap<Integer, List<String>> parent, int selectedChild, final int childPage, int currentParent) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "onReady map=" + map.size() + "/" + parent.size() + "/" + selectedChild + "/" + childPage+ "/" + currentParent);
            }
            // An empty result is dropped and the previous maps stay in use.
            if (map == null || map.size() == 0) {
                return;
            }
            // The maps are keyed by page number: child pages hold up to ten EpisodeData, and
            // parent pages hold the label strings.
            mDataMap = map;
            mParentMap = parent;
            mSelectedChild = selectedChild;
            mCurChildPage = childPage;
            mSelectedChildPage = childPage;
            mCurParentPage = currentParent;
            // The cache keeps the selection so a later setDataSource with the same list and tvId
            // can restore it without reprocessing.
            if (mCache != null) {
                mCache.setSelectedChild(selectedChild);
                mCache.setCurrentPage(childPage);
                mCache.setCurrentParentPage(mCurParentPage);
            }
            // The redraw and the ready listener run later on the main thread through
            // MSG_DATA_READY.
            mHandler.sendEmptyMessage(MSG_DATA_READY);
        }

        @Override
        void updateReady(HashMap<Integer, List<EpisodeData>> map, HashMap<Integer, List<String>> parent, int selectedChild, int childPage, int currentParent) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "onReady map=" + map.size() + "/" + parent.size());
            }
            if (map == null || map.size() == 0) {
                return;
            }
            mDataMap = map;
            mParentMap = parent;
            mSelectedChild = selectedChild;
            // mCurChildPage and mCurParentPage are left untouched here, so the redraw keeps
            // showing the page the user is on.
            mSelectedChildPage = childPage;
            if (mCache != null) {
                mCache.setSelectedChild(selectedChild);
                mCache.setCurrentPage(childPage);
                mCache.setCurrentParentPage(currentParent);
            }
            mHandler.sendEmptyMessage(MSG_DATA_READY);
        }
    };

    public AbsEpisodeListView(Context context) {
        // Chains to the three-argument constructor with no attributes.
        this(context, null);
    }

    public AbsEpisodeListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造函数
     * @param context
     * @param attrs
     * @param defStyle
     */
    public AbsEpisodeListView(Context mContext, AttributeSet attrs, int defStyle) {
        // No rows are built here; init runs from the first setDataSource, after dimensions and the
        // background resource are known.
        super(mContext, attrs, defStyle);
        this.mContext = mContext;
        this.TAG = "player/widget/AbsEpisodeListView@" + Integer.toHexString(hashCode());
        if (DEBUGMODE) {
            setBackgroundColor(DebugOptions.DEBUG_BG_COLOR);
        }
        Log.d(TAG,"AbsEpisodeListView()");
    }

    /**
     * 子类new小项
     * @return
     */
    abstract BaseEpisodeItemView getEpisodeChildItem();

    /**
     * 子类new大项
     * @return
     */
    abstract BaseEpisodeItemView getEpisodeParentItem();

    /**
     * 额外padding的计算
     * @return
     */
    private Rect getBgDrawablePaddings() {
        // Cached after the first lookup; setItemBackgroundResource clears the cache so the next
        // call rereads the new drawable.
        if (mBgDrawablePaddings != null) {
            return mBgDrawablePaddings;
        }
        Drawable bgDrawable = mContext.getResources().getDrawable(mItemBgResId);
        mBgDrawablePaddings = new Rect();
        // If the drawable yields null, the rect stays all zeros and items get no extra padding.
        if (bgDrawable != null) {
            bgDrawable.getPadding(mBgDrawablePaddings);
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, ">> getBgDrawablePaddings, mBgDrawablePaddings(" + mBgDrawablePaddings.left + ", "
                    + mBgDrawablePaddings.top + ", " + mBgDrawablePaddings.right + ", "
                    + mBgDrawablePaddings.bottom);
        }
        return mBgDrawablePaddings;
    }

    /**
     * 真实的child宽度
     * @return
     */
    private int getChildWidthPadded() {
        // Counts the left padding on both sides, so a 120 px child with a 10 px left padding is
        // laid out 140 px wide.
        int padding = getBgDrawablePaddings().left;
        int width = this.mChildWidth + 2 * padding;
        return width;
    }

    /**
     * 真实的child高度
     * @return
     */
    private int getChildHeightPadded() {
        // Counts the top padding twice, so an 80 px child with 10 px top padding becomes 100 px
        // tall.
        int padding = getBgDrawablePaddings().top;
        int height = this.mChildHeight + 2 * padding;
        return height;
    }

    /**
     * 真实的parent宽度
     * @return
     */
    private int getParentWidthPadded() {
        // Same rule as the child width, applied to the parent width from setDimens.
        int padding = getBgDrawablePaddings().left;
        int width =  this.mParentWidth + 2 * padding;
        return width;
    }

    /**
     * 真实的parent高度
     * @return
     */
    private int getParentHeightPadded() {
        // Same rule as the child height, applied to the parent height.
        int padding = getBgDrawablePaddings().top;
        int height = this.mParentHeight + 2 * padding;
        return height;
    }

    /**
     * 当前childPage下child的个数
     * @param page
     * @return 没有数据时返回-1
     */
    private int getChildSize(int page) {
        // Returns -1 when there is no data or no such page, so callers looping i < size run zero
        // times.
        if (mDataMap != null && mDataMap.size() > 0) {
            List<EpisodeData> dataList = mDataMap.get(page);
            if (dataList != null) {
                return dataList.size();
            }
        }
        return -1;
    }

    /**
     * 当前parentPage下parent的个数
     * @param page
     * @return 没有数据时返回-1
     */
    private int getParentSize(int page) {
        // Same -1 rule for parent pages; dispatchKeyEvent treats a size of 0 or less as nothing to
        // navigate.
        if (mParentMap != null && mParentMap.size() > 0) {
            List<String> dataList = mParentMap.get(page);
            if (dataList != null) {
                return dataList.size();
            }
        }
        return -1;
    }

    /**
     * 获取child在当前页中的位置
     * @param view
     * @return 找不到时返回-1
     */
    private int getChildPosition(View view) {
        // Matches by view id, and only over the slots filled on the current page, so a hidden slot
        // yields -1.
        int size = getChildSize(mCurChildPage);
        for (int i = 0; i < size; i++) {
            if (mChildList.get(i).getId() == view.getId()) {
                LogUtils.d(TAG, "getChildPosition: " + view.getId() + ", focusedChild: " + i);
                return i;
            }
        }
        return -1;
    }

    /**
     * 小项获取焦点时应该聚焦的child
     * @return
     */
    private View getDesiredFocusChild() {
        LogUtils.d(TAG, "getDesiredFocusChild : " + mFocusedChild + "  mSelectedChild =" + mSelectedChild
                + " mPageType=" + mPageType);
        // Without a parent row, mSelectedChild is used directly as a slot index.
        if (mPageType == HIDE_PARENT_GROUP && mSelectedChild >= 0) {
            return mChildList.get(mSelectedChild);
        }
        // A slot remembered from earlier focus wins over the selection.
        if (mFocusedChild >= 0) {
            return mChildList.get(mFocusedChild);
        }
        if (mSelectedChild < 0) {
            return mChildList.get(0);
        }
        // Otherwise mSelectedChild is split into a page of ten and a slot: 23 gives page 2, slot
        // 3, which is used only when page 2 is showing; otherwise slot 0.
        int selectedPage = mSelectedChild / 10;
        int selectedPos = mSelectedChild % 10;
        if (mCurChildPage == selectedPage) {
            return mChildList.get(selectedPos);
        }
        return mChildList.get(0);
    }

    /**
     * 大项获取焦点时应该聚焦的parent
     * @return 没有当前页时返回null
     */
    private View getDesiredFocusParent() {
        // Each parent slot covers one child page, five per parent page, so child page 7 maps to
        // parent slot 2; before any data is shown there is no target.
        if (mCurChildPage < 0) {
            return null;
        }
        return mParentList.get(mCurChildPage % 5);
    }

    /**
     * 添加小项layout
     * @param context
     * @param childGroup
     */
    private void initChildLayout(Context context, RelativeLayout childGroup) {
        // The child row always has ten slots, matching the pages of ten used by the index math;
        // pages with fewer items hide the rest.
        final int childCount = 10;
        for (int i = 0; i < childCount; i++) {
            final int id = ITEM_BASE_ID_CHILD.getAndIncrement();
            BaseEpisodeItemView episodeItem = getEpisodeChildItem();
            episodeItem.setId(id);
            episodeItem.setFocusable(true);
            episodeItem.setOnFocusChangeListener(this);
            episodeItem.setOnKeyListener(mChildOnKeyListener);
            episodeItem.setBackgroundDrawable(mContext.getResources().getDrawable(mItemBgResId));
            // Decides where focus lands whenever the framework asks this child to take focus.
            episodeItem.setRequestFocusDelegator(new BaseEpisodeItemView.RequestFocusDelegator() {
                @Override
                public boolean requestFocus(BaseEpisodeItemView childView, int focusDirection, Rect focusRect) {
                    if (LogUtils.mIsDebug) {
                        LogUtils.d(TAG, "childView.requestFocus, direction=" + focusDirection + ", view=" + childView);
                    }
                    // The view focused anywhere in the window shows whether focus is entering the
                    // list or moving within it.
                    final View focusedView = findRootView().findFocus();
                    // Moving down from outside, or up from the parent row, is redirected to the
                    // desired child, so entering the row lands on the remembered or selected
                    // episode.
                    if ((View.FOCUS_DOWN == focusDirection && !isInViewGroup(AbsEpisodeListView.this, focusedView))
                            || (View.FOCUS_UP == focusDirection && isInViewGroup(AbsEpisodeListView.this, focusedView))) {
                        if (childView == getDesiredFocusChild()) {
                            return childView.superRequestFocus(focusDirection, focusRect);
                        }
                        return getDesiredFocusChild().requestFocus(focusDirection);
                    }
                    // Sideways and sequential moves are accepted as they come, which keeps D-pad
                    // travel along the row normal.
                    if (View.FOCUS_RIGHT == focusDirection || View.FOCUS_LEFT == focusDirection
                            || View.FOCUS_FORWARD == focusDirection || View.FOCUS_BACKWARD == focusDirection) {
                        return childView.superRequestFocus(focusDirection, focusRect);
                    } else {
                        // Any other move, such as up from outside or down within the list, goes to
                        // the parent slot of the current page.
                        BaseEpisodeItemView desiredFocusView = getFocusView(mCurChildPage % 5, mParentList);
                        return requestSettedFocus(false, desiredFocusView, focusDirection);
                    }
                }
            });

            episodeItem.setTextColor(itemStyleParam.getTextNormalColor());
            episodeItem.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, mChildTextSize);
            episodeItem.setGravity(Gravity.CENTER);
            int childWidth = getChildWidthPadded();
            int childHeight = getChildHeightPadded();
            // Each slot gets its padded size; the first sits at the top left, and later ones sit
            // to the right of id - 1 with mMarginleft as the gap.
            LayoutParams turn = new LayoutParams(childWidth, childHeight);
            turn.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            if (i > 0) {
                turn.setMargins(mMarginleft, 0, 0, 0);
                turn.addRule(RelativeLayout.RIGHT_OF, id - 1);
            }
            // Corner icons are inset by the background padding so they sit on the visible part of
            // the item.
            episodeItem.setCornerImagePadding(getBgDrawablePaddings());
            episodeItem.setCornerImageMargin(itemStyleParam.getVipImgMargins()[0], 0, 0, 0);
            childGroup.addView(episodeItem, turn);
            mChildList.add(episodeItem);
        }
        // Scaled items would be clipped at the row bounds without this.
        if (mZoomEnabled) {
            childGroup.setClipChildren(false);
        }
    }

    /**
     * 添加大项layout
     * @param context
     * @param parentGroup
     */
    private void initParentLayout(Context context, RelativeLayout parentGroup) {
        // Builds 5 or 10 slots depending on the layout mode picked in setDimens.
        for (int i = 0; i < mParentItemCountPerPage; i++) {
            final int id = ITEM_BASE_ID_PARENT.getAndIncrement();
            BaseEpisodeItemView episodeItem = getEpisodeParentItem();
            episodeItem.setTextColor(itemStyleParam.getTextNormalColor());
            episodeItem.setId(id);
            episodeItem.setFocusable(true);
            episodeItem.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, mParentTextSize);
            episodeItem.setGravity(Gravity.CENTER);
            episodeItem.setBackgroundDrawable(mContext.getResources().getDrawable(mItemBgResId));
            episodeItem.setOnFocusChangeListener(this);
            episodeItem.setOnClickListener(this);
            // Mirrors the child delegator for parent items.
            episodeItem.setRequestFocusDelegator(new BaseEpisodeItemView.RequestFocusDelegator() {
                @Override
                public boolean requestFocus(BaseEpisodeItemView parentView, int focusDirection, Rect focusRect) {
                    if (LogUtils.mIsDebug) {
                        LogUtils.d(TAG, "parentView.requestFocus, direction=" + focusDirection + ", view=" + parentView);
                    }

                    final View focusedView = findRootView().findFocus();
                    // Moving down from inside the list, or up from below it, is redirected to the
                    // parent slot of the current page; with no page yet the request is refused.
                    if ((View.FOCUS_DOWN == focusDirection && isInViewGroup(AbsEpisodeListView.this, focusedView))
                            || (View.FOCUS_UP == focusDirection && !isInViewGroup(AbsEpisodeListView.this, focusedView))) {
                        BaseEpisodeItemView desiredFocusParent = (BaseEpisodeItemView) getDesiredFocusParent();
                        if (desiredFocusParent == null) {
                            return false;
                        }
                        if (parentView == desiredFocusParent) {
                            return parentView.superRequestFocus(focusDirection, focusRect);
                        }
                        return getDesiredFocusParent().requestFocus(focusDirection);
                    }
                    if (View.FOCUS_RIGHT == focusDirection || View.FOCUS_LEFT == focusDirection
                            || View.FOCUS_FORWARD == focusDirection || View.FOCUS_BACKWARD == focusDirection) {
                        return parentView.superRequestFocus(focusDirection, focusRect);
                    }

                    // Remaining cases, down from outside or up from inside, send focus to the
                    // child row instead.
                    return resetNextFocus();
                }
            });

            int parentWidth = getParentWidthPadded();
            int parentHeight = getParentHeightPadded();

            LayoutParams turn = new LayoutParams(parentWidth, parentHeight);

            turn.addRule(RelativeLayout.ALIGN_PARENT_TOP);

            if (i > 0) {
                turn.setMargins(mMarginleft, 0, 0, 0);
                turn.addRule(RelativeLayout.RIGHT_OF, id - 1);
            }
            parentGroup.addView(episodeItem, turn);
            mParentList.add(episodeItem);
        }
        if (mZoomEnabled) {
            parentGroup.setClipChildren(false);
        }
    }

    /**
     * 初始化小项和大项布局
     * @param context
     */
    private void init(Context context) {
        // A fresh cache is created on each build.
        mCache = new EpisodeCache();

        // Compared with 0 here, while setDimens rejects the unset Integer.MIN_VALUE; both must
        // pass before rows are built.
        if (mItemBgResId == 0) {
            throw new IllegalStateException("please invoke setChildBackgroundResource(), setDimens first!");
        }
        // Clears any earlier views so the rows and the item lists stay in step.
        removeAllViews();
        mParentList.clear();
        mChildList.clear();
        setFocusable(true);
        // Descendants are offered focus first, so the container itself only takes focus when no
        // item can.
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        final int childLayoutId = BASE_CHILD_LAYOUT_ID.getAndIncrement();
        childLayout = new RelativeLayout(context);
        childLayout.setId(childLayoutId);

        LayoutParams childPanelLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        initChildLayout(context, childLayout);
        if (mZoomEnabled) {
            int childMarginStart = getBgDrawablePaddings().left;
            int childMarginTop = getBgDrawablePaddings().top;
            // The row is shifted up and left by the background padding, so the visible edge of the
            // first item lines up with this view's edge while the transparent padding spills
            // outside.
            childPanelLp.leftMargin -= childMarginStart;
            childPanelLp.topMargin -= childMarginTop;
        }

        addView(childLayout, childPanelLp);

        // The parent row is placed BELOW the child row with mParentMarginTop, which setDimens
        // sized to leave room for zoom.
        if (mPageType != HIDE_PARENT_GROUP) {
            parentLayout = new RelativeLayout(context);
            final int parentLayoutId = BASE_PARENT_LAYOUT_ID.getAndIncrement();
            parentLayout.setId(parentLayoutId);
            RelativeLayout.LayoutParams parentPanelLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            parentPanelLp.setMargins(0, mParentMarginTop, 0, 0);
            parentPanelLp.addRule(RelativeLayout.BELOW, childLayoutId);
            initParentLayout(context, parentLayout);

            if (mZoomEnabled) {
                int parentMarginStart = getBgDrawablePaddings().left;
                // Only a horizontal shift is applied here; the vertical gap comes from
                // mParentMarginTop.
                parentPanelLp.leftMargin -= parentMarginStart;
            }
            addView(parentLayout, parentPanelLp);
        }

        // The row containers point sideways at themselves, so focus search from a container does
        // not leave it sideways.
        childLayout.setNextFocusLeftId(childLayout.getId());
        childLayout.setNextFocusRightId(childLayout.getId());
        if (mPageType != HIDE_PARENT_GROUP) {
            this.childLayout.setNextFocusDownId(this.parentLayout.getId());
            this.parentLayout.setNextFocusUpId(this.childLayout.getId());

            parentLayout.setNextFocusLeftId(parentLayout.getId());
            parentLayout.setNextFocusRightId(parentLayout.getId());
        }
        // setNextFocusDownId and setNextFocusUpId only reach items that exist, so values stored
        // before the build are applied again now.
        if (mNextFocusDownId != -1) {
            setNextFocusDownId(mNextFocusDownId);
        }
        if (mNextFocusUpId != -1) {
            setNextFocusUpId(mNextFocusUpId);
        }

        // Every ancestor up to the root stops clipping, so zoomed items and their backgrounds can
        // draw past this view.
        if (mZoomEnabled) {
            ViewParent newParent = this;
            while (newParent instanceof ViewGroup) {
                ((ViewGroup) newParent).setClipChildren(false);
                ((ViewGroup) newParent).setClipToPadding(false);
                newParent = newParent.getParent();
            }
        }

        // The popup is created here only if setPopWindowParams was called earlier.
        initPopWindow();
    }


    /**
     * 根据获得焦点的大项更新小项
     * @param child
     */
    private void updateChild(View child) {
        // Maps the focused parent slot to a child page: on parent page 1, slot 2 gives child page
        // 1 * 5 + 2 = 7.
        int size = getParentSize(mCurParentPage);
        for(int i = 0 ;i < size; i++) {
            int parentId = mParentList.get(i).getId();
            if(parentId == child.getId()) {
                mCurChildPage = mCurParentPage * 5 + i;
                refreshChildData(mCurChildPage);
            }
        }
        LogUtils.i(TAG, "updateChild:" + mCurChildPage);
        refreshChildData(mCurChildPage);
    }

    /**
     * 遍历大项
     * @param child
     */
    private void traverseParent(View child) {
        // A parent is drawn as selected only when it is the view passed in and its slot matches
        // the current child page.
        for (int i = 0; i < mParentList.size(); i++) {
            BaseEpisodeItemView parent = mParentList.get(i);
            LogUtils.d(TAG, "traverseParent i=" + i);
            if (child.getId() == parent.getId() && i == mCurChildPage % 5) {
                setParentColor(parent, true);
            } else {
                setParentColor(parent, false);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_DOWN is handled here; other actions go straight to the default dispatch.
        LogUtils.d(TAG, debugKeyEvent(event));

        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.dispatchKeyEvent(event);
        }

        int childSize = getChildSize(mCurChildPage);
        int parentSize = getParentSize(mCurParentPage);
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, ">> mCurChildPage:" + mCurChildPage + ", mCurParentPage:" + mCurParentPage);
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, ">> childSize:" + childSize + ", parentSize:" + parentSize);
        }
        // With no items on the current pages, every key down is reported unhandled without
        // reaching the items.
        if (childSize > 0 && parentSize > 0) {

            int direction = 0;
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_RIGHT: {
                    // Right on the last filled child slot turns to the next page; the size check
                    // keeps get() in range.
                    if (mChildList.size() > childSize - 1) {
                        if (mChildList.get(childSize - 1).hasFocus()) {
                            leftRightKey(false, true);
                            return true;
                        }
                    } else {
                        LogUtils.e(TAG, "KEYCODE_DPAD_RIGHT mChildList.size ="+ mChildList.size()+" childSize=" +childSize );
                    }
                    if(mParentList.size() > parentSize - 1) {
                        // Right on the last filled parent slot turns the page the same way, with
                        // focus staying in the parent row.
                        if (mParentList.get(parentSize - 1).hasFocus()) {
                            leftRightKey(false, false);
                            return true;
                        }
                    } else {
                        LogUtils.e(TAG, "KEYCODE_DPAD_RIGHT mParentList.size ="+ mParentList.size()+" parentSize=" +parentSize );
                    }
                    break;
                }
                // Left on the first slot turns to the previous page in either row.
                case KeyEvent.KEYCODE_DPAD_LEFT: {
                    if(mChildList.size() > 0) {
                        if (mChildList.get(0).hasFocus()) {
                            leftRightKey(true, true);
                            return true;
                        }
                    } else {
                        LogUtils.e(TAG, "KEYCODE_DPAD_LEFT mChildList.size ="+ mChildList.size());
                    }
                    if(mParentList.size() > 0) {
                        if (mParentList.get(0).hasFocus()) {
                            leftRightKey(true, false);
                            return true;
                        }
                    } else {
                        LogUtils.e(TAG, "KEYCODE_DPAD_LEFT mParentList.size ="+ mParentList.size() );
                    }
                    break;
                }
                case KeyEvent.KEYCODE_DPAD_UP: {
                    // Up from the parent row goes back to the remembered child slot.
                    if(isParentFocus()) {
                        parentUpKey();
                        return true;
                    }
                    break;
                }
                case KeyEvent.KEYCODE_DPAD_DOWN: {
                    // Down from the child row goes to the parent slot only when that row exists.
                    if(isChildFocus()) {
                        if(mPageType != HIDE_PARENT_GROUP) {
                            childDownKey();
                            return true;
                        }
                    }
                    break;
                }
                default:
                    break;
            }

            // Long presses, when enabled, are resolved by searching from the parent container
            // rather than the default item handling.
            if (mEnable && event.getRepeatCount() > 0) {
                // 长按左右键时由父容器查找下一个焦点
                ViewGroup parent = (ViewGroup) getParent();
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (event.getKeyCode()) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            if (event.hasNoModifiers()) {
                                direction = View.FOCUS_LEFT;
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            if (event.hasNoModifiers()) {
                                direction = View.FOCUS_RIGHT;
                            }
                            break;
                    }

                    if (direction != 0) {
                        // The focused rect is moved into the parent's coordinates and then into
                        // the target's, so the target gets the origin of the move in its own
                        // space.
                        View focused = parent.findFocus();
                        if (focused != null) {
                            View v = focused.focusSearch(direction);
                            if (v != null && v != focused) {
                                focused.getFocusedRect(mTempRect);
                                if (parent instanceof ViewGroup) {
                                    LogUtils.d(TAG, "offsetRectIntoDescendantCoords focused.id = "+ focused.getId() + " focusSearch.id="+ v.getId() + " parent.id="+ parent.getId()+"  currentThread= " + Thread.currentThread() );
                                    parent.offsetDescendantRectToMyCoords(focused, mTempRect);
                                    parent.offsetRectIntoDescendantCoords(v, mTempRect);
                                }
                                if (v.requestFocus(direction, mTempRect)) {
                                    return true;
                                }
                            }
                        } else {
                            // With nothing focused under the parent, this view searches from
                            // scratch in the pressed direction.
                            View v = focusSearch(null, direction);
                            if (v != null && v.requestFocus(direction)) {
                                return true;
                            }
                        }
                    }
                }
            }
            return super.dispatchKeyEvent(event);
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Touch input is never consumed here.
        return false;
    }

    /**
     * left / right
     * @param left
     * @param child
     */
    private void leftRightKey(boolean left, boolean child) {
        // Does nothing until data exists and a page is current.
        if(mCurChildPage < 0 || mDataMap== null || mDataMap.size() == 0) {
            return;
        }
        LogUtils.e(TAG, "childRightKey mCurChildPage=" + mCurChildPage +", mCurParentPage="+mCurParentPage);
        if(left) {
            mCurChildPage--;
        } else {
            mCurChildPage++;
    }
        // Wraps around: left from page 0 goes to the last child page and last parent page, and
        // right past the last page returns to page 0 and parent page 0.
        if(mCurChildPage == -1) {
            mCurChildPage = mDataMap.size() - 1;
            mCurParentPage = mParentMap.size() - 1;
        } else if(mCurChildPage == mDataMap.size()) {
            mCurChildPage = 0;
            mCurParentPage = 0;
        } else {
            // Parent pages change every five child pages: left from page 5 to 4 makes (4 + 1) % 5
            // == 0, so the parent page drops by one; right from 4 to 5 raises it.
            if(left) {
                if((mCurChildPage + 1) % 5 == 0) {
                    mCurParentPage -= 1;
                }
            } else {
                if(mCurChildPage != 0 && mCurChildPage % 5 == 0) {
                    mCurParentPage += 1;
                }
            }
        }
        LogUtils.e(TAG, "childRightKey mCurChildPage=" + mCurChildPage +", mCurParentPage="+mCurParentPage);
        // Both rows are redrawn for the new page before focus moves, so the target slot already
        // shows its new content.
        refreshChildData(mCurChildPage);
        if(mPageType != HIDE_PARENT_GROUP) {
            refreshParentData(mCurParentPage);
        }

        setFocus(left, child);
    }

    /**
     * 大项向上
     */
    private void parentUpKey() {
        LogUtils.e(TAG, "parentUpKey: focusedChild=" + mFocusedChild);
        // A negative mFocusedChild is clamped to slot 0 by getFocusView.
        View focusTMP = getFocusView(mFocusedChild, mChildList);
        requestSettedFocus(true, focusTMP, View.FOCUS_UP);
    }

    /**
     * 小项向下
     */
    private void childDownKey() {
        if(LogUtils.mIsDebug) LogUtils.d(TAG, ">> childDownKey");
        // getParentView returns null when the slot has no label on the current parent page, and
        // the request then fails quietly.
        BaseEpisodeItemView focusTMP = getParentView(mCurChildPage % 5);
        requestSettedFocus(true, focusTMP, FOCUS_DOWN);
    }

    /**
     * 是否有child获得焦点
     * @return
     */
    private boolean isChildFocus() {
        boolean isChildFocus = false;
        int size = getChildSize(mCurChildPage);
        // Only filled slots are checked, so a hidden slot holding focus does not count.
        for (int i = 0; i < size; i++) {
            if(mChildList.get(i).hasFocus()) {
                isChildFocus = true;
                LogUtils.e(TAG, "isChildFocus: focused child=" + mChildList.get(i).getId());
                break;
        }
        }
        return isChildFocus;
    }

    /**
     * 是否有parent获得焦点
     * @return
     */
    private boolean isParentFocus(){
        boolean isParentFocus = false;
        // Always false when the parent row is not built.
        if(mPageType != HIDE_PARENT_GROUP) {
            int size = getParentSize(mCurParentPage);
            for (int i = 0; i < size; i++) {
                if (mParentList.get(i).hasFocus()) {
                    isParentFocus = true;
                    LogUtils.e(TAG, "isParentFocus: focused parent=" + mParentList.get(i).getId());
                    break;
                }
            }
        }
        return isParentFocus;
    }

    /**
     * 设置焦点
     * @param left
     * @param child
     */
    private void setFocus(boolean left, boolean child) {
        View focusTMP = null;
        int focusPos = -1;
        if(child) {
            int size = getChildSize(mCurChildPage);
            // Moving left lands on the last filled slot of the new page, and moving right on the
            // first.
            if(left) {
                focusPos = size - 1;
            } else {
                focusPos = 0;
            }
            focusTMP = getFocusView(focusPos, mChildList);
        } else {
            int size = getParentSize(mCurParentPage);
            if (left) {
                focusPos = size - 1;
            } else {
                focusPos = 0;
            }
            focusTMP = getFocusView(focusPos, mParentList);
        }

        if (focusTMP != null && focusPos != -1) {
            // If the target already has focus, as when the same slot stays focused across a page
            // change, the focus-change handler is replayed so color, zoom and tip follow the new
            // data.
            if (focusTMP.hasFocus()) {
                onFocusChange(focusTMP, false);
                onFocusChange(focusTMP, true);
            } else {
                // FOCUS_RIGHT is passed as a sideways direction, so the delegators accept the
                // target instead of redirecting it.
                requestSettedFocus(child, focusTMP, View.FOCUS_RIGHT);
            }
        }
    }

    /**
     * 请求焦点
     * @param isChild 是否为小项
     * @param view
     * @param focusDirection
     * @return
     */
    private boolean requestSettedFocus(boolean isChild, View view, int focusDirection) {
        // A null target reports no focus change.
        if (view == null) {
            return false;
        }
        boolean hasFocus = view.hasFocus();
        LogUtils.d(TAG, "requestSettedFocus isChild:" + isChild + ", focusDirection:" + focusDirection);
        if (isChild) {
            // For children the result means focus was newly gained: a success on a view that
            // already had focus gives false, and a failure gives whether it had focus.
            if (view.requestFocus(focusDirection)) {
                LogUtils.d(TAG, "requestFocus() success");
                return !hasFocus;
            }
            LogUtils.d(TAG, "requestFocus() failed");
            return hasFocus;
        }
        return view.requestFocus(focusDirection);
    }

    /**
     * 设置字体
     * @param order
     * @param child
     * @param episodeData
     */
    private void setOrder(String order, BaseEpisodeItemView child, EpisodeData episodeData) {
            // Parents pass null data, so only their text is set.
            child.setText(order);
        if (episodeData != null) {
            child.setVideo(episodeData);
        }
    }

    /**
     * 设置角标
     * @param episodeData
     * @param child
     */
    private void setVipCornerIcon(EpisodeData episodeData, BaseEpisodeItemView child) {
        // Top-left icon for VIP episodes; a null or non-VIP entry clears it so a reused slot does
        // not keep an old icon.
        if (episodeData != null && episodeData.isVip()) {
            child.setTopLeftCornerImage(itemStyleParam.getVipBitmap());
        } else {
            child.setTopLeftCornerImage(null);
        }
    }

    /**
     *  设置角标
     * @param episodeData
     * @param child
     */
    private void setCornerIcon(EpisodeData episodeData, BaseEpisodeItemView child) {
        // Top-right icon for prevue episodes, cleared otherwise for the same reason.
        if (episodeData != null && episodeData.isPrevue()) {
            child.setTopRightCornerImage(itemStyleParam.getTopRightBitmap());
        } else {
            child.setTopRightCornerImage(null);
        }
    }

    /**
     * 设置大项文字颜色
     * @param parent
     * @param systemColor
     */
    private void setParentColor(BaseEpisodeItemView parent, boolean systemColor) {
        LogUtils.d(TAG, "setParentColor selected=" + systemColor);
        // A focused parent always gets the focused color; otherwise it is selected or normal.
        if(systemColor) {
            parent.setTextColor(parent.hasFocus() ?  itemStyleParam.getTextFocusedColor() : itemStyleParam.getTextSelectedColor());
        } else {
            parent.setTextColor(parent.hasFocus() ? itemStyleParam.getTextFocusedColor() : itemStyleParam.getTextNormalColor());
        }
    }

    /**
     * 重置焦点
     */
    public boolean  resetNextFocus() {
        LogUtils.d(TAG, "resetNextFocus" + " focusedChild:" + mFocusedChild);
        // Focus order: the remembered slot, then the selected slot if its page is showing, then
        // slot 0; FOCUS_FORWARD makes the child delegator accept directly.
        if (mFocusedChild >= 0) {
            View focused = getFocusView(mFocusedChild, mChildList);
            return requestSettedFocus(true, focused, View.FOCUS_FORWARD);
        } else {
            if (mCurChildPage == mSelectedChildPage) {
                // mSelectedChild is used as a slot index here, with no split into a page and a
                // slot.
                View focused = getFocusView(mSelectedChild, mChildList);
                return requestSettedFocus(true, focused, View.FOCUS_FORWARD);
            } else {
                View focused = getFocusView(0, mChildList);
                return requestSettedFocus(true, focused, View.FOCUS_FORWARD);
            }
        }
   }

    /**
     * 获取需要焦点的
     * @param index
     * @param focusViewList
     * @return
     */
    private BaseEpisodeItemView getFocusView(int index, List<BaseEpisodeItemView> focusViewList) {
        // Negative indices become 0, and indices past the list give null.
        if(index < 0) {
            index = 0;
        }
        if (focusViewList != null && focusViewList.size() > index && index >= 0) {
            return focusViewList.get(index);
        } else {
            return null;
        }
    }

    /**
     * 获得父项view
     * @param parent
     * @return
     */
    private BaseEpisodeItemView getParentView(int parent) {
        LogUtils.d(TAG, "getParentView:" + parent + ", mCurParentPage=" + mCurParentPage);
        BaseEpisodeItemView result = null;
        int size = getParentSize(mCurParentPage);
        // Checked against the filled labels of the current parent page, not against the number of
        // slots.
        if(parent >= 0 && parent < size) {
            result = mParentList.get(parent);
        }
        return result;
    }

    /**
     * 添加pop类
     */
    private void initPopWindow() {
        // Only one tip window is created, and only once params exist.
        if (mTipsWindow != null || mPopWindowParams == null) {
            return;
        }
        mTipsWindow = new ItemPopupWindow(mContext, mPopWindowParams);
    }

    /**
     * 判断view是否是小项或大项
     * @param parent
     * @param child
     * @return
     */
    private boolean isInViewGroup(ViewGroup parent, View child) {
        boolean ret = false;

        // Membership is decided by identity against the two item lists only.
        for (int i = 0, size = mChildList.size(); i < size; i++) {
            if (child == mChildList.get(i)) {
                if(LogUtils.mIsDebug) LogUtils.d(TAG, "isInViewGroup = true, inner child layout.");
                return true;
            }
        }

        for (int i = 0, size = mParentList.size(); i < size; i++) {
            if (child == mParentList.get(i)) {
                if(LogUtils.mIsDebug) LogUtils.d(TAG, "isInViewGroup = true, inner parent layout.");
                return true;
            }
        }

        if(LogUtils.mIsDebug) LogUtils.d(TAG, "isInViewGroup = false");
        return ret;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        LogUtils.i(TAG, ">> onFocusChange: {" + view.getId() + "}, " + hasFocus);

        // On gain, the row is found by which list holds focus, so a parent gaining focus switches
        // the child page before anything is drawn.
        if(hasFocus) {
            if (isParentFocus()) {
                LogUtils.d(TAG, "onFocusChange: {" + view.getId() + "} parent focus");

                if (DEBUGMODE) {
                    logParentFocuses();
                }

                // Shows the child page for this parent, marks it, and hides any tip left from the
                // child row.
                updateChild(view);
                traverseParent(view);
                dismissTipsPopWindow();

                if(mZoomEnabled) {
                    AnimationUtils.zoomAnimation(view, hasFocus, mParentZoomRatio,  mAnimDuration, true, null);
                }
            } else if(isChildFocus()) {
                LogUtils.d(TAG, "onFocusChange: {" + view.getId() + "} child focus");

                // The slot is recorded so later up or down moves return to it.
                int position = getChildPosition(view);
                if (position >= 0) {
                    mFocusedChild = position;
                }

                if (view instanceof BaseEpisodeItemView) {
                    setColor((BaseEpisodeItemView) view, mFocusedChild);
                }

                if(mZoomEnabled) {
                    AnimationUtils.zoomAnimation(view, hasFocus, mAnimRatio, mAnimDuration, true, null);
                }
                // Remembered so enableShowTip(true) can show the tip for it later.
                mLastView = view;

                if(mEnableShowTip) {
                    showTipsPopWindow(mLastView);
                }
            }
        } else {
            // On loss, a child is recolored with its own slot so selection styling stays right,
            // and its tip is hidden.
            if(mChildList != null && mChildList.contains(view)) {
                int position = getChildPosition(view);
                LogUtils.i(TAG, "<< onFocusChange position:" + position + ", mFocusedChild=" + mFocusedChild);
                if (view instanceof BaseEpisodeItemView) {
                    setColor((BaseEpisodeItemView) view, position);
                }
                dismissTipsPopWindow();

                if(mZoomEnabled) {
                    AnimationUtils.zoomAnimation(view, hasFocus, mAnimRatio, mAnimDuration, true, null);
                }
            } else if(mParentList != null && mParentList.contains(view)) {
                // A parent keeps its selected color only while focus moves down into the child
                // row.
                if (isChildFocus()) {
                    traverseParent(view);
                }
                if(mZoomEnabled) {
                    AnimationUtils.zoomAnimation(view, hasFocus, mParentZoomRatio, mAnimDuration, true, null);
                }
            }
        }

        LogUtils.i(TAG, "<< onFocusChange: mCurChildPage" + mCurChildPage + ", mCurParentPage" + mCurParentPage);

        // The item, its row container and this view are all invalidated, so zoomed drawing beyond
        // item bounds is repainted.
        view.invalidate();
        ((RelativeLayout)view.getParent()).invalidate();
        invalidate();
    }

    private void logParentFocuses(){
        // Debug aid listing each parent's id and next-focus-down id.
        for (int i = 0; i < mParentList.size(); i++) {
            View parent = mParentList.get(i);
            int downId = parent.getNextFocusDownId();
            int parentId = parent.getId();
            LogUtils.i(TAG, "  parent["+i+"] id/nextId="+parentId +"/"+downId);
        }
    }

    /**
     * 设置小项文字颜色
     * @param view
     * @param order
     */
    private void setColor(BaseEpisodeItemView view, int order) {
        LogUtils.d(TAG, "setColor mCurChildPage=" + mCurChildPage
                + ", mSelectedChildPage=" + mSelectedChildPage
                + ", i=" + order + ", mSelectedChild=" + mSelectedChild);
        boolean isFocus = view.hasFocus();
        // A slot counts as selected only when its page is the selected page and the slot equals
        // mSelectedChild; it then gets style 3 when focused and 1 when not, and other slots get 2
        // or 0.
        if (mCurChildPage == mSelectedChildPage && order == mSelectedChild) {
            if (isFocus) {
                view.setTextColor(itemStyleParam.getTextFocusedColor());
                view.changeItemStyle(3);
            } else {
                view.setTextColor(itemStyleParam.getTextSelectedColor());
                view.changeItemStyle(1);
            }
        } else {
            if (isFocus) {
                view.setTextColor(itemStyleParam.getTextFocusedColor());
                view.changeItemStyle(2);
            } else {
                view.setTextColor(itemStyleParam.getTextNormalColor());
                view.changeItemStyle(0);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View v) {
        LogUtils.d(TAG, "onClick");
        if (v != null) {
            // Only the EpisodeData form of the listener is called, and only when the item holds
            // data.
            EpisodeData video = ((BaseEpisodeItemView) v).getVideo();
            if (onEpisodeClickListener != null && video !=null) {
                LogUtils.d(TAG, "onClick order:" + video.getPlayOrder());
                onEpisodeClickListener.onEpisodeClick(v, video);
            }
        }

        // The tip is dismissed directly rather than posted, so it goes before the click's effects.
        if (mTipsWindow != null) {
            LogUtils.d(TAG, "real dismiss");
            mTipsWindow.dismiss();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        if (LogUtils.mIsDebug) LogUtils.d(TAG, ">> onAttachedToWindow()");
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending tip runnables are removed so none runs after the view leaves the window.
        super.onDetachedFromWindow();
        LogUtils.e(TAG, "onDetachedFromWindow()");
        if (mTipsWindow != null) {
            mTipsWindow.dismiss();
        }
        if(mHandler != null) {
            mHandler.removeCallbacks(mDissmissTipRunnable);
            mHandler.removeCallbacks(mShowTipLocRunnable);
            mHandler.removeCallbacks(mShowTipRunnable);
            LogUtils.e(TAG, "onDetachedFromWindow removeCallbacksAndMessages");
        }
    }

    /**
     * 显示提示
     * @param view
     */
    private void showTipsPopWindow(final View view) {

        // With a parent row, the tip is skipped while this view is not shown.
        if(mPageType != HIDE_PARENT_GROUP && !isShown()) {
            if(LogUtils.mIsDebug) LogUtils.d(TAG, "showTipsPopWindow not shown");
            return;
        }


        if(LogUtils.mIsDebug) LogUtils.d(TAG, "showTipsPopWindow");
        if (view != null) {
            // Posted so it runs after the current focus pass; the weak reference keeps a pending
            // runnable from holding the item.
            mShowTipLocRunnable = new ShowTipWindowRunnable(new WeakReference<View>(view));
            mHandler.post(mShowTipLocRunnable);
        }
    }

    /**
     * 显示提示的runnable
     */
    private ShowTipWindowRunnable mShowTipLocRunnable;
    /**
     * 显示提示的runnable
     */
    private ShowTipWindowRunnable mShowTipRunnable;

    /**
     * 显示提示的runnable
     */
    class ShowTipWindowRunnable implements Runnable {

        /**
         * Weak, so a queued show does not keep a detached item alive.
         */
        private WeakReference<View> mView;

        public ShowTipWindowRunnable(WeakReference<View> view) {
            this.mView = view;
        }

        @Override
        public void run() {
            // Nothing happens if the item was collected before the runnable ran.
            if (mView != null && mView.get() != null) {

                EpisodeData episodeData = ((BaseEpisodeItemView) mView.get()).getVideo();
                if (LogUtils.mIsDebug) LogUtils.d(TAG, " mHandler ShowTipWindowRunnable + mTipsWindow =" + mTipsWindow + " episodeData=" + episodeData);

                // Shown only when the episode has non-empty focus text.
                if (mTipsWindow != null && episodeData != null && !StringUtils.isEmpty(episodeData.getFocus())) {
                    if (LogUtils.mIsDebug) LogUtils.d(TAG, " mHandler mTipsWindow show");
                    // Raised by five quarters of the top padding: 8 px padding gives an offset of
                    // -10.
                    mTipsWindow.show(mView, episodeData.getFocus(), -(getBgDrawablePaddings().top * 5 / 4));
                }
            }
        }
    }

    /**
     * 隐藏提示的runnable
     */
    private DissmissTipWindowRunnable mDissmissTipRunnable;

    /**
     * 隐藏提示的runnable
     */
    class DissmissTipWindowRunnable implements Runnable {
        @Override
        public void run() {
            // Dismisses only if a tip window was ever created.
            if (mTipsWindow != null) {
                LogUtils.d(TAG, "real dismiss");
                mTipsWindow.dismiss();
            }
        }
    }

    /**
     * 隐藏提示
     */
    private void dismissTipsPopWindow() {
        LogUtils.e(TAG, ">>dismissTipsPopWindow");
        // One runnable instance is reused, so onDetachedFromWindow can cancel any pending dismiss
        // by reference.
        if(mDissmissTipRunnable == null) {
            mDissmissTipRunnable= new DissmissTipWindowRunnable();
        }
        mHandler.post(mDissmissTipRunnable);
    }

    public ItemStyleParam getItemStyleParam() {
        // Returns the live object, so changes to it reach items colored afterwards.
        return itemStyleParam;
    }

    public Rect getContentPadding() {
        // The same cached rect the layout uses, so callers can align around the visible part of
        // the items.
        return getBgDrawablePaddings();
    }

    /**
     * @return 选中的child
     */
    public int getSelectedChild() {
        // The value last set by a data callback, a cache restore or resetSelectedChild.
        return mSelectedChild;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setNextFocusDownId(int id) {
        // Stored for init to apply again; when id is this view's own id, each parent points at
        // itself, so down stays on the parent row.
        mNextFocusDownId = id;
        LogUtils.i(TAG, "setNextFocusDownId: applying id:" + id);
        if (id == getId()) {
            for (View parent : mParentList) {
                parent.setNextFocusDownId(parent.getId());
            }
        } else {
            // Only parent items receive the id, since down from the child row is handled by the
            // key dispatch.
            for (View parent : mParentList) {
                parent.setNextFocusDownId(id);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setNextFocusUpId(int id) {
        // Same scheme as down, applied to child items for the up direction.
        mNextFocusUpId = id;
        LogUtils.i(TAG, "setNextFocusUpId: applying id:" + id);
        if (id == getId()) {
            for (View child : mChildList) {
                child.setNextFocusUpId(child.getId());
            }
        } else {
            for (View child : mChildList) {
                child.setNextFocusUpId(id);
            }
        }
    }

    /**
     * The first call builds the rows before any data arrives.
     */
    public void setDataSource(List<EpisodeData> data, EpisodeData video) {
        Log.d(TAG, "setDataSource list:" + (data == null ? -1 : data.size() + "," + data.hashCode()));
        if(!mInited) {
            init(mContext);
            mInited = true;
        }

        // The same list instance with the same tvId restores the cached selection and page, and
        // redraws with no reprocessing.
        if(mLastList != null && mLastList == data && video != null &&
                        mCurrentVideo != null && mCurrentVideo.getTvId().equals(video.getTvId())) {
            mCurrentVideo = video;
            if (mDataMap != null && mParentMap != null) {
                if (mCache != null) {
                    mFocusedChild = mCache.getSelectedChild();
                    mSelectedChild = mCache.getSelectedChild();
                    mCurChildPage = mCache.getLastCurrentPage();
                    mCurParentPage = mCache.getLastCurrentParentPage();
                    mSelectedChildPage = mCache.getLastCurrentPage();
                }
                setSelectedChild(mSelectedChild, mCurChildPage);
            }

            return;
        }

        // Otherwise the list is processed by a new EpisodeDataThreadClass, whose onReady result
        // moves the view to the selected page.
        mLastList = data;
        EpisodeDataThreadClass episodeData = new EpisodeDataThreadClass(mContext);
        mCurrentVideo = video;
        episodeData.setListener(mEpisodelistThreadCallback, false);
        episodeData.setDataSource(data, mCurrentVideo);
        episodeData.start();
    }

    /**
     * Update the data source for all the items.
     */
    public void updateDataSource(List<EpisodeData> data, EpisodeData video) {
        // Always reprocesses and reports through updateReady, so the browsed page is kept; it does
        // not build rows, which setDataSource does on its first call.
        Log.d(TAG, "updateDataSource list:" + (data == null ? -1 : data.size() + "," + data.hashCode())
                + ", mSelectedChild=" + mSelectedChild
        );
        mCurrentVideo = video;
        mLastList = data;
        EpisodeDataThreadClass episodeData = new EpisodeDataThreadClass(mContext);
        episodeData.setListener(mEpisodelistThreadCallback, true);
        episodeData.setDataSource(data, mCurrentVideo);
        episodeData.start();

    }

    /**
     * 恢复焦点
     * @param defaultChildPosition
     */
    public void resetDefaultFocus(int defaultChildPosition) {
        if(LogUtils.mIsDebug) LogUtils.d(TAG, "resetDefaultFocus");
        // Negative values are ignored; nothing is redrawn until the next refresh.
        if (defaultChildPosition >= 0 ) {
            mSelectedChild = defaultChildPosition;
        }

        if(LogUtils.mIsDebug) LogUtils.d(TAG, "resetDefaultFocus mSelectedChild=" + mSelectedChild + ", mCurChildPage=" + mCurChildPage + ", mPrevChildPage=" + mPrevChildPage);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Deprecated
    public void setDataSource(int page, int position) {}

    @Deprecated
    public void setDataSource(int index) {}

    public void setDimens(DimensParamBuilder builder) {
        // The background must come first, because the sizes below read its padding.
        if (mItemBgResId == Integer.MIN_VALUE) {
            throw new IllegalStateException("Item background resource must be set before calling this method!");
        }
        if (builder == null || !builder.isValid()) {
            throw new IllegalArgumentException("Please provide at least 4 valid parameters for setDimen()!");
        }

        // Text sizes are resource ids turned into pixels, while widths, heights and spacing are
        // taken as pixels.
        this.mChildTextSize = getDimensionPixelSize(builder.mChildTextSizeResId);
        this.mChildWidth = builder.mChildWidth;
        this.mChildHeight = builder.mChildHeight;
        int mItemSpacing = builder.mItemSpacing;

        this.mParentHeight = builder.mParentHeight;
        // A height of 0 or less makes parents as tall as children.
        if (mParentHeight <= 0) {
            this.mParentHeight = mChildHeight;
        }

        int mParentTextSizeId = builder.mParentTextSizeResId;
        //为了计算居中以及api定义的时候设置为0才需要特殊处理
        this.mParentTextSize = mParentTextSizeId != 0 ? getDimensionPixelSize(mParentTextSizeId) : mChildTextSize;

        //小项背景边缘缩放是需要使用的变量.
        int childMarginStart = getBgDrawablePaddings().left;
        int childMarginTop = getBgDrawablePaddings().top;
        // The extra space a zoomed child needs is used below as the gap between rows and between
        // items.
        int childLeftMargin = getZoomInSpace(mChildWidth + 2 * childMarginStart, mChildHeight + 2 * childMarginTop);

        ParentLayoutMode parentLayoutMode = builder.mParentLayoutMode;
        switch (parentLayoutMode) {
            // SINGLE_CHILD_WIDTH gives parents the child width and ten slots, and
            // DOUBLE_CHILD_WIDTH gives a computed width and five slots.
            case SINGLE_CHILD_WIDTH:
                this.mParentWidth = mChildWidth;
                mParentItemCountPerPage = 10;
                break;
            case DOUBLE_CHILD_WIDTH:
                this.mParentWidth = getDefaultParentWidth(mChildWidth, mChildHeight, mItemSpacing);
                mParentItemCountPerPage = 5;
                break;
            default:
                throw new IllegalArgumentException(
                        "current layout mode <" + parentLayoutMode + "> is not supported");
        }
        // Example: a zoom space of 6 and spacing of 20 gives 26 px between rows and between items
        // in a row.
        mParentMarginTop = childLeftMargin + mItemSpacing;

        // Parents grow by the same pixels as children: ratio 1.05, a 140 px child and a 300 px
        // parent give 0.05 / (300 / 140) + 1 ≈ 1.0233, and both grow by about 7 px.
        mParentZoomRatio = (mAnimRatio - 1) / (getParentWidthPadded() / (float)getChildWidthPadded()) + 1;

        // Horizontal gaps match the row gap; setMarginleft called afterwards overrides it.
        this.mMarginleft = mParentMarginTop;
    }


    /**
     * 大项居中的宽度计算
     * @return
     */
    private int getDefaultParentWidth(int childWidth, int childHeight, int mItemSpacing) {
        // Spans two padded children plus one zoom gap, minus the two paddings they overlap, plus
        // spacing: padded width 140, padding 10, spacing 20 and zoom space Z give 280 + Z - 20 +
        // 20.
        int childMarginStart = getBgDrawablePaddings().left;
        int childMarginTop = getBgDrawablePaddings().top;
        int childWidthPadded = childWidth + 2 * childMarginStart;
        int childHeightPadded = childHeight + 2 * childMarginTop;
        //由于小项存在内边距, 此时修差值需要缩小
        int childMarginStartDiff = -1 * childMarginStart * 2;

        int defaultWidth =  (childWidthPadded * 2 + getZoomInSpace(childWidthPadded, childHeightPadded) + childMarginStartDiff) + mItemSpacing;
        return defaultWidth;
    }

    /**
     * 伸缩的差值宽度
     * @return
     */
    private int getZoomInSpace(int childWidthPadded, int childHeightPadded) {
        // Half the padded width is how far one side of an item moves outward when it scales about
        // its center.
        float xMoveDistance = childWidthPadded/ 2.0f;

        int deltaW = Math.round(xMoveDistance * (AnimationUtils.getDefaultZoomRatio() - 1));

        int childMarginStart = getBgDrawablePaddings().left;

        LogUtils.d(TAG, "getZoomInSpace: deltaW=" + deltaW);

        // Twice the left padding is taken off, since transparent padding already separates
        // neighbors; large padding can make the result negative.
        int childLeftMargin = deltaW + (-1) * 2 * childMarginStart;

        LogUtils.d(TAG, "getZoomInSpace: result=" + childLeftMargin);
        return childLeftMargin;
    }

    @Deprecated
    public void setCornerIconPositionList(ArrayList<Integer> arrayList) {}

    @Deprecated
    public void setDisableOrderList(List<Integer> disableOrderList) {}

    @Deprecated
    public void setItemDisableTextStyle(int textColor, int bgResId) {}

    public void enableShowTip(boolean enable) {
        // Turning tips on shows one at once for the last focused child, but only while this view
        // has focus.
        mEnableShowTip = enable;
        if(mEnableShowTip) {
            if(hasFocus()) {
                showTipsPopWindow(mLastView);
            }
        } else {
            dismissTipsPopWindow();
        }
    }

    public void setEpisodelistReadyListener(
            EpisodelistReadyListener episodelistReadyListener) {
        mEpisodelistReadyListener = episodelistReadyListener;
    }

    private int getDimensionPixelSize(int stringId) {
        // Expects a dimension resource id and returns its pixel size.
        return mContext.getResources().getDimensionPixelSize(stringId);
    }

    /**
     * 设置背景资源, 并重置背景的padding
     */
    @Override
    public void setItemBackgroundResource(int resId) {
        // The old padding is dropped so the next size computation reads the new drawable.
        mBgDrawablePaddings = null;
        mItemBgResId = resId;
    }

    /**
     *  设置文字样式
     */
    public void setItemTextStyle(ItemStyleParam type) {
        // Only items colored after this call pick up the new style.
        itemStyleParam = type;
    }

    public void setOnEpisodeClickListener(
            OnEpisodeClickListener onEpisodeClickListener) {
        // Only the onEpisodeClick(View, EpisodeData) form is called by onClick.
        this.onEpisodeClickListener = onEpisodeClickListener;
    }

    public void setOnEpisodeFocusChangeListener(
            OnEpisodeFocusChangeListener onEpisodeFocusChangeListener) {
        this.onEpisodeFocusChangeListener = onEpisodeFocusChangeListener;
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        // Read by init and the focus handler, so it should be set before the first setDataSource.
        mZoomEnabled = zoomEnabled;
    }

    /**
     * 设置提示显示的位置
     */
    public void setTipsShowLocation(ItemPopupWindow.VerticalPosition tipShowLoc) {
        mTipShowLoc = tipShowLoc;
    }

    @Deprecated
    public void setVipCornerList(HashMap<Integer, PayMarkType> vipList) {}

    @Deprecated
    public void setVipCornerMap(HashMap<Integer, String> vipMap) {}

    @Deprecated
    public void setTipsContent(HashMap<Integer, String> tipMap) {};

    @Deprecated
    public void setTipsTextSizeResId(int id) {}

    @Deprecated
    public void setTipsTextSizePixel(int pixel) {}

    @Deprecated
    public void setTipsTextColor(int color) {}

    @Deprecated
    public void setTipsBgResId(int resId) {}

    @Deprecated
    public void setTipsMaxTextNum(int num) {}

    public void cleanSelectedState(){
        // Reprocesses the last list with no current video and keeps the browsed page.
        updateDataSource(mLastList, null);
    };

    public void setAnimRatio(float animRatio) {this.mAnimRatio = animRatio;}

    public void setAnimDuration(int duration) {this.mAnimDuration = duration;}

    public void resetSelectedChild(int childPosition) {
        LogUtils.d(TAG, ">>resetSelectedChild: child = " + childPosition + " mCurChildPage = " + mCurChildPage);
        // Negative values become 0; only the current page is redrawn, and the cache is left as it
        // was.
        this.mSelectedChild = childPosition >= 0 ? childPosition : 0;
        refreshChildData(mCurChildPage);
    }

    protected void refreshChildData() {
        refreshChildData(mCurChildPage);
    }

    private void refreshChildData(int page) {
        LogUtils.d(TAG, "refreshChildData" +  page);
        // A missing or empty page leaves the slots showing what they had.
        if(mDataMap != null && mDataMap.size() > 0) {
            List<EpisodeData> dataList = mDataMap.get(page);
            if (dataList != null && dataList.size() > 0) {
                int childSize = dataList.size();
                for(int i = 0; i < mChildList.size(); i++) {
                    // Filled slots get text, data, colors and icons; extra slots are hidden and
                    // cleared so their old data is not clicked or shown in tips.
                    if (i < childSize) {
                        BaseEpisodeItemView child = mChildList.get(i);
                        EpisodeData episodeData = dataList.get(i);
                        setOrder(episodeData.getPlayOrder(), child, episodeData);
                        setColor(child, i);
                        setCornerIcon(episodeData, child);
                        setVipCornerIcon(episodeData, child);
                        child.setVisibility(View.VISIBLE);
                        child.invalidate();
                    } else {
                        BaseEpisodeItemView child = mChildList.get(i);
                        child.setVisibility(View.INVISIBLE);
                        child.clear();
                    }
                }
            }
        }

        //页码更改的时候重置当前聚焦的child的position.
        LogUtils.d(TAG, "refreshChildData: old/new page=" + mPrevChildPage + "/" + mCurChildPage);
        // Compares the current page, not the argument, with the last drawn page; a change puts the
        // remembered slot back to 0.
        if(mCurChildPage != mPrevChildPage) {
            mFocusedChild = 0;
        }
        mPrevChildPage = mCurChildPage;
    }

    private void refreshParentData(int page) {
        LogUtils.d(TAG, "refreshParentData page:" +  page);
        // Same fill-and-hide pattern as the child row, without clearing hidden slots.
        if (mParentMap != null && mParentMap.size() > 0) {
            List<String> dataList = mParentMap.get(page);
            if (dataList != null && dataList.size() > 0) {
                int parentSize = dataList.size();
                for(int i = 0; i < mParentList.size(); i++) {
                    LogUtils.d(TAG, "refreshParentData i:" + i);
                    if(i < parentSize) {
                        BaseEpisodeItemView parent = mParentList.get(i);
                        parent.setVisibility(View.VISIBLE);
                        setOrder(dataList.get(i), parent, null);
                        // The slot matching the current child page is drawn as selected.
                        if (i == mCurChildPage % 5) {
                            setParentColor(parent, true);
                        } else {
                            setParentColor(parent, false);
                        }
                    } else {
                        BaseEpisodeItemView parent = mParentList.get(i);
                        parent.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    /**
     * 设置当前选中的child
     * @param selectedChild
     * @param page
     */
    public void setSelectedChild(int selectedChild, int page) {
        LogUtils.e(TAG, ">>setSelectedChild" + selectedChild + " mCurChildPage = " + page + " mCurParentPage =" + mCurParentPage);
        // The arguments are only logged: mPrevChildPage is set first so refreshChildData sees no
        // page change and keeps mFocusedChild, then the current pages are redrawn.
        mPrevChildPage = mCurChildPage;

        refreshChildData(mPrevChildPage);

        if(mPageType != HIDE_PARENT_GROUP) {
            refreshParentData(mCurParentPage);
        }
    }

    /**
     * 设置显示提示的位置
     * @param x
     * @param y
     */
    public void setShowTipsAtSpecifiedPos(int x, int y) {
        // Stores an anchor offset for the tip.
        mTipOffsetXOfAnchorView = x;
        mTipOffsetYOfAnchorView = y;
    }

    private String debugKeyEvent(KeyEvent event) {
        // Keys other than the D-pad give a null name, and every action other than ACTION_DOWN is
        // labelled UP.
        final int keyCode = event.getKeyCode();
        String keyCodeName = null;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                keyCodeName = "DPAD_UP";
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                keyCodeName = "DPAD_DOWN";
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                keyCodeName = "DPAD_LEFT";
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                keyCodeName = "DPAD_RIGHT";
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                keyCodeName = "DPAD_CENTER";
                break;
        }
        String action = event.getAction() == KeyEvent.ACTION_DOWN ? "DOWN" : "UP";

        View focused = findFocus();
        StringBuilder builder = new StringBuilder();
        builder.append("KeyEvent{");
        builder.append(keyCodeName);
        builder.append(", ");
        builder.append(action);
        builder.append("}");
        if(focused != null) {
            builder.append(", focus={"+focused.getClass().getName()+ ", " +focused.getId()+ "}");
        }

        String result = builder.toString();
        return result;
    }

    public void setEnableRequestFocusByParent(boolean enable) {
        // Enables the long-press focus search in dispatchKeyEvent.
        mEnable = enable;
    }

    public void setAutoFocusSelection(boolean enalbe) {mAutoFocusSelection = enalbe;}

    public void setPageType(int pageType) {
        // Read by init and by many branches, so it should be set before the first setDataSource.
        this.mPageType = pageType;
    }

    public void setMarginleft(int mMarginleft) {
        this.mMarginleft = mMarginleft;
    }

    public void setPopWindowParams(PopWindowParams popParams) {
        mPopWindowParams = popParams;
    }

    private View findRootView() {
        // The topmost ViewGroup ancestor is found once and cached, so a later change of ancestors
        // is not picked up.
        if (mRootView == null) {
            ViewParent newParent = this;
            while (newParent instanceof ViewGroup) {
                mRootView = (View) newParent;
                newParent = newParent.getParent();
            }
        }
        return mRootView;
    }

    @Deprecated
    public void video(int childPage, int order) {}

    @Deprecated
    public void updateDataSource(int index) {
        // DO NOT use this any more
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        LogUtils.e(TAG, "onVisibilityChanged visibility=" + visibility);
        // Ignored while this view itself is GONE, so the reset below runs when an ancestor goes
        // GONE.
        if (getVisibility() == View.GONE) {
            LogUtils.e(TAG, "already gone");
            return;
        }

        if (View.GONE == visibility) {
            onFocusLeave();
            mLastView = null;
            // Without a parent row, hiding returns the list to page 0 with no remembered slot.
            if(mPageType == HIDE_PARENT_GROUP) {
                mFocusedChild = -1;
                mCurChildPage = 0;
                mCurParentPage = 0;
                mPrevChildPage = 0;
                refreshChildData(mCurChildPage);
            }
        }

    }

    private void onFocusLeave() {
        if(LogUtils.mIsDebug) LogUtils.d(TAG, "onFocusLeave");
        // Leaving only hides the tip; focus state is kept.
        dismissTipsPopWindow();
    }

}
