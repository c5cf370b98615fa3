/*
 * Shows a bottom overlay of branch-choice buttons for an interactive video block, drives it from
 * remote-control keys, and picks the default branch when a countdown runs out. setData stores the
 * block and builds size rules from its UI type; showInteracView then inflates and attaches the
 * view once, rebuilds buttons, title and optional guide text, and slides it in. When the slide-in
 * ends, the default button gets focus and the countdown bar starts, unless the guide is still up;
 * hiding the guide (after 5 s or on a key) starts it instead. A user click or the countdown's end
 * reports the choice to the listener, and the hide animation ends in reset, which clears
 * mHasChooseStoryLine, mIsHiding and mIsAutoClicked for the next block.
 */
package com.norlelor.video.player.feature.interact.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallback;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.playercore.R;
import com.norlelor.sdk.player.interact.InteractBlockInfo;
import com.norlelor.sdk.player.interact.InteractButtonInfo;
import com.norlelor.video.player.utils.DisPlayUtils;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.player.utils.AnimationUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class InteractBlockBranchView extends FrameLayout implements IInteractBlockView
{
    private final static String TAG = "InteractBlockBranchView";
    /**
     * Preference file and key that persist whether the guide text has ever been shown; isShowGuide
     * reads the flag and updateShowInteractGuide sets it.
     */
    private static final String SHARED_PREFERENCE_NAME = "interact_video";
    private static final String SHARED_PREFERENCE_KEY = "hasShowGuide";
    /**
     * UI type codes this view accepts, filled in the constructor and matched by isAdaptable;
     * generateUIRules has one branch for each of these codes.
     */
    private final List<String> ADAPTED_UI_TYPE = new ArrayList<String>();
    private LinearLayout mHorizontalScrollView; //选集区域
    private TextView mTitle;  //标题
    /**
     * Set by a click or by the countdown's end; while true, both key methods consume every key so
     * a second choice can't be made, and only reset clears it.
     */
    private boolean mHasChooseStoryLine;//标记是否选了故事线
    private InteractBlockInfo mBlockInfo; //Blockinfo 信息
    private ViewGroup mRootView;
    private InteractBlockUiRules mInteractBlockUiRules;
    private final int DEFUALT_TIME = 16;
    private CountDownTimer mCountDownTimer;
    private IInetractViewListener mInetractViewListener;//点击 和 动画onend
    /**
     * Durations in milliseconds handed to AnimationUtil.bottomViewAnimation for the slide-in and
     * slide-out.
     */
    private static final int ANIMATION_SHOW_DURATION = 1000;
    private static final int ANIMATION_HIDE_DURATION = 150;
    private View mProgressBar; //倒计时进度条，随倒计时缩小
    /**
     * Delay before the HIDE_GUIDE message removes the guide text if no key has done so first.
     */
    private final int GUIDE_SHOW_DURATION = 5 * 1000; //5s
    /**
     * Countdown length in milliseconds, copied from the block duration; onTick divides the
     * remaining time by it to get the bar's scale.
     */
    private int mProgressDuration = 0;
    private FrameLayout mFrameLayout; //背景，蒙层都放在该view里面
    private TextView mGuideView; //教育文案
    private InteractButtonListener mInteractButtonListener; //按钮的回调
    private Context mContext;
    private GradientDrawable mGradientDrawable;//渐变色
    private Animation.AnimationListener mHidelistener;//隐藏事件Listener
    private Animation.AnimationListener mShowlistener;//显示事件Listener
    /**
     * True from showInteracView until a button animation end or the countdown's no-default path
     * calls hide.
     */
    private boolean mIsNeedShow = false;
    private boolean mHasInit;
    private String mVipLogoUrl;
    /**
     * -1 means no fallback drawable; loadVipLogo only uses this resource on failure when it
     * differs from -1.
     */
    private int mDefaultRes = -1;
    /**
     * True when the block has no positive duration; handleProgressAni then returns at once, so the
     * bar stays full and nothing is auto-picked.
     */
    private boolean mIsProgressPermanent;
    private static final int HIDE_GUIDE = 2;
    /**
     * Posts the delayed HIDE_GUIDE message; reset and hideGuideView remove pending messages from
     * it.
     */
    private Handler mMainHandler = new MessageHandler(this);
    /**
     * External switch; isShowGuide needs it true as well as the preference flag unset.
     */
    private boolean mIsNeedShowGuide = true;
    /**
     * True from hideInteractView until reset; blocks button clicks and stops hide from starting a
     * second hide animation.
     */
    private boolean mIsHiding = false;//是否在隐藏过程中

    /**
     * Set only by the countdown's end and handed to the listener by notifyClick, so it can tell an
     * automatic pick from a user's.
     */
    private boolean mIsAutoClicked = false;//是否自动点击

    /**
     * The view starts GONE and is not yet in rootView; init adds it on the first show.
     */
    public InteractBlockBranchView(Context context, ViewGroup rootView)
    {
        super(context);

        mContext = context;
        mRootView = rootView;

        setVisibility(View.GONE);

        ADAPTED_UI_TYPE.add("UI0001");
        ADAPTED_UI_TYPE.add("UI0002");
        ADAPTED_UI_TYPE.add("UI0003");
        ADAPTED_UI_TYPE.add("UI0004");
        ADAPTED_UI_TYPE.add("UI0006");
        ADAPTED_UI_TYPE.add("UI0007");
        ADAPTED_UI_TYPE.add("UI0013");
        ADAPTED_UI_TYPE.add("UI0014");
    }

    /**
     * Holds the view weakly so a pending delayed message does not keep it alive; HIDE_GUIDE is the
     * only message it acts on.
     */
    private static class MessageHandler extends Handler {

        private final WeakReference<InteractBlockBranchView> mOuterView;

        MessageHandler(InteractBlockBranchView outerView) {
            this.mOuterView = new WeakReference<InteractBlockBranchView>(outerView);
        }

        @Override
        public void handleMessage(Message message) {
            InteractBlockBranchView outerView = mOuterView.get();
            if (outerView != null && message.what == HIDE_GUIDE) {
                outerView.hideGuideView();
            }
        }
    }

    @Override
    public boolean isAdaptable(String uiType)
    {
        // Exact, case-sensitive match through List.contains, so a code such as "UI0005" or
        // "ui0001" is rejected.
        return ADAPTED_UI_TYPE.contains(uiType);
    }

    /**
     * Runs only once: inflates the layout into this view, adds this view to mRootView at full size
     * with bottom gravity, looks up the children and builds the listeners; configView and
     * dispatchKeyEvent rely on the fields set here.
     */
    private void init()
    {
        if (mHasInit)
        {
            return;
        }

        mHasInit = true;

        LayoutInflater.from(getContext()).inflate(R.layout.player_interact_story_selection_view, this);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.BOTTOM;
        mRootView.addView(this, params);

        mTitle = (TextView) findViewById(R.id.player_interact_story_selection_view_title);
        mProgressBar = findViewById(R.id.player_interact_story_selection_view_title_progress);
        mProgressBar.setBackgroundResource(R.color.color_b2ffffff);
        // Sets the pivot so the countdown's setScaleX shrinks the bar about that x position rather
        // than about its left edge.
        mProgressBar.setPivotX(DisPlayUtils.getScreenWidth() / 2);

        mHorizontalScrollView = (LinearLayout) findViewById(R.id.player_interact_story_selection_view_button_layout);
        mFrameLayout = (FrameLayout)findViewById(R.id.player_interact_story_selection_view_layout);
        mGuideView = (TextView) findViewById(R.id.player_interact_story_selection_view_guide);

        // Fully transparent at the top to opaque black at the bottom, behind the buttons.
        int colors[] = {Color.parseColor("#00000000"), Color.parseColor("#FF000000")};

        mGradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        mFrameLayout.setBackgroundDrawable(mGradientDrawable);

        mHidelistener = new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A slide-out that runs to its end is what finally clears the flags and sets the
                // view GONE.
                reset();
            }
        };

        mShowlistener = new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                LogUtils.d(TAG, "showListener onAnimationEnd mGuideView.isViewShown() = " + mGuideView.isShown());

                // With no default-select button nothing gets focus here, and the first arrow key
                // then focuses child 0 in dispatchKeyEvent.
                View view = getDefaultFocusView();
                if (view != null)
                {
                    view.requestFocus();
                }

                // While the guide is visible the countdown waits; hideGuideView starts it later so
                // the user gets the full duration after reading.
                if (mGuideView.getVisibility() == View.GONE)//是否有教育文案
                {
                    handleProgressAni();
                }
            }
        };


        mInteractButtonListener = new InteractButtonListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                LogUtils.d(TAG, "onFocusChange hasFocus = " + hasFocus);

                if (hasFocus)
                {
                    // Scrolling only on gaining focus keeps the row in step with left/right moves
                    // made by dispatchKeyEvent.
                    int index = indexOfButton(v);
                    if (index != -1)
                    {
                        calculateScrollBy(index);
                    }
                }
            }

            @Override
            public void onClick(View v) {
                // Clicks during the slide-out are ignored so no second choice is sent for a block
                // already closing.
                if (mIsHiding) {
                    return;
                }

                // Set before notifying, so keys are swallowed from now on and the countdown's
                // onFinish does nothing if it fires later.
                mHasChooseStoryLine = true;

                if (mCountDownTimer != null)
                    mCountDownTimer.cancel();

                int index = indexOfButton(v);
                LogUtils.d(TAG, "onClick index = " + index);
                // The child index equals the list index because generateInteractButton adds
                // exactly one button per list entry, in order.
                notifyClick(mBlockInfo.getButtonList().get(index));
            }

            @Override
            public void onAnimEnd() {
                // Hide cancels the countdown and starts the animated slide-out unless one is
                // already running.
                mIsNeedShow = false;
                hide();
            }
        };
    }


    //动态调整滚动位置，使焦点按钮尽量居中
    private void calculateScrollBy(int index)
    {
        LogUtils.d(TAG, "calculateScrollBy index = ", index);

        // Each slot is the item width plus a margin on both sides; restLength is how many whole
        // slots fit in the row (integer division). Once the content is wider than the row and the
        // focused index is at least half a row in, it scrolls so that index sits about half a row
        // from the left, capped at absoluteWidth. Example: row 1920, item 208, margin 16 gives
        // slot 240, restLength 8; with 10 children total 2400 and the cap is 2400 - 1920 + 8 =
        // 488, so index 6 scrolls to 480 and index 9 is capped at 488.
        int ScrollViewWidth = mHorizontalScrollView.getWidth();

        int ItemWidth = mInteractBlockUiRules.getItemWidth();

        int ItemMargin = mInteractBlockUiRules.getItemMargin();//有两条* 2

        int restLength = ScrollViewWidth / (ItemMargin * 2 + ItemWidth);

        int ChildCount = mHorizontalScrollView.getChildCount();

        int itemTotalLength = ChildCount * (ItemMargin * 2 + ItemWidth);

        int absoluteWidth = itemTotalLength - ScrollViewWidth + restLength;

        LogUtils.d(TAG, "calculateScrollBy itemTotalLength = ", itemTotalLength , " ScrollViewWidth = ",
                ScrollViewWidth ," restLength = ",  restLength);


        if (itemTotalLength > ScrollViewWidth)
        {
            // Indexes below half a row make no scrollTo call at all.
            if (index >= restLength / 2)
            {
                int needScrollX = (index - restLength / 2) * (ItemMargin * 2 + ItemWidth);

                if (needScrollX > absoluteWidth)
                {
                    needScrollX = absoluteWidth;
                }

                LogUtils.d(TAG, "calculateScrollBy needScrollX = ", needScrollX, " restLength = ", restLength);
                mHorizontalScrollView.scrollTo(needScrollX, 0);
            }
        }
    }

    private void notifyClick(InteractButtonInfo buttonInfo)
    {
        if (null != mInetractViewListener)
        {
            // Carries mIsAutoClicked so the listener can tell a countdown pick from a user click;
            // a null button means no default existed.
            mInetractViewListener.onInteractBtnClick(mBlockInfo, buttonInfo, mIsAutoClicked);
        }
    }

    @Override
    public boolean isViewShown() {
        return isShown();
    }

    public void chooseDefaultSelection()
    {
        // Reports the default button, or null when none is marked, as an automatic pick unless a
        // choice was already made; it neither sets mHasChooseStoryLine nor hides the view.
        LogUtils.d(TAG, "chooseDefaultSelection mHasChooseStoryLine =  ", mHasChooseStoryLine);

        if (!mHasChooseStoryLine && mInetractViewListener != null)
        {
            int index = getDefaultPosition();
            if (index != - 1)
            {
                mInetractViewListener.onInteractBtnClick(mBlockInfo, mBlockInfo.getButtonList().get(index), true);
            }
            else
            {
                mInetractViewListener.onInteractBtnClick(mBlockInfo, null, true);
            }
        }
    }

    @Override
    public boolean onInterceptKeyEvent(KeyEvent event)
    {
        // Returns true to claim a key: every key once a choice is made, otherwise only the keys in
        // isinterceptKey and only while the view is on screen.
        LogUtils.d(TAG, "onInterceptKeyEvent event = " + event + ", mHasChooseStoryLine = " + mHasChooseStoryLine);

        if (mHasChooseStoryLine)
        {
            return true;
        }

        if (isViewShown() && isinterceptKey(event))
        {
            return true;
        }

        LogUtils.d(TAG, "onInterceptKeyEvent retur false ");
        return false;
    }

    private boolean isinterceptKey(KeyEvent event)
    {
        // Menu, the four arrows, enter, centre and back are claimed; any other key stays with the
        // player.
        return (event.getKeyCode() == KeyEvent.KEYCODE_MENU
                ||event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT
                ||event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT
                ||event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP
                ||event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN
                ||event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                ||event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
                ||event.getKeyCode() == KeyEvent.KEYCODE_BACK);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Once a choice is made every key is swallowed; before init it returns false. Otherwise it
        // returns true for every event, key-up and unlisted keys included.
        LogUtils.d(TAG, "dispatchKeyEvent event = " + event + ", mHasChooseStoryLine = " + mHasChooseStoryLine);

        if (mHasChooseStoryLine)
        {
            return true;
        }

        if(!mHasInit)
        {
            return false;
        }

        if (mGuideView.getVisibility() == View.VISIBLE) //方向键按下时隐藏教育文案，并消费该事件
        {
            if(event.getAction() == KeyEvent.ACTION_DOWN && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN
                    || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP
                    || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT
                    || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT))
            {
                hideGuideView();
                return true;
            }

            // Unlike the arrow case there is no return here, so the same enter press also falls
            // through and clicks the focused button.
            if(event.getAction() == KeyEvent.ACTION_DOWN &&( event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER))
            {
                hideGuideView();
            }
        }

        if(event.getAction() == KeyEvent.ACTION_DOWN)
        {
            // -1 when no button has focus; the arrow cases use that to focus the first button.
            int index = indexOfButton(getFocusedView());
            switch (event.getKeyCode())
            {
                case KeyEvent.KEYCODE_BACK:
                    // Back only dismisses the guide; it does not close the overlay.
                    if (mGuideView.getVisibility() == View.VISIBLE)
                    {
                        hideGuideView();
                    }
                    break;
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                {
                    // Only the first down event of a held key clicks, so holding enter can't fire
                    // repeated choices.
                    if (event.getRepeatCount() == 0)
                    {
                        FrameLayout focusedView = getFocusedView();
                        if(focusedView!=null)
                        {
                            focusedView.performClick();
                        }
                    }
                }
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                {
                    // The row is one line, so up and down only shake the focused button, or focus
                    // the first button when none has focus.
                    if (getFocusedView() != null)
                    {
                        AnimationUtil.shakeAnimation(mContext, getFocusedView(), View.FOCUS_RIGHT, 500, 3, 4);
                    }
                    else if (mHorizontalScrollView.getChildCount() > 0)
                    {
                        mHorizontalScrollView.getChildAt(0).requestFocus();
                    }
                }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // Moves focus one button left, shakes the first button at the left end, or
                    // focuses the first button when none has focus.
                    if (index > 0)
                    {
                        mHorizontalScrollView.getChildAt(index -1).requestFocus();
                    }
                    if (index == 0 && getFocusedView() != null)
                    {
                        AnimationUtil.shakeAnimation(mContext, getFocusedView(), View.FOCUS_LEFT, 500, 3, 4);
                    }
                    if (index == -1 && mHorizontalScrollView.getChildCount() > 0)
                    {
                        mHorizontalScrollView.getChildAt(0).requestFocus();
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // Moves focus one button right, shakes the last button at the right end, or
                    // focuses the first button when none has focus; with index -1 the first test
                    // already focuses child 0.
                    if (index < mHorizontalScrollView.getChildCount() - 1)
                    {
                        mHorizontalScrollView.getChildAt(index +1).requestFocus();
                    }
                    if (index == mHorizontalScrollView.getChildCount() -1 && getFocusedView() != null)
                    {
                        AnimationUtil.shakeAnimation(mContext, getFocusedView(), View.FOCUS_RIGHT, 500, 3, 4);
                    }
                    if (index == -1 && mHorizontalScrollView.getChildCount() > 0)
                    {
                        mHorizontalScrollView.getChildAt(0).requestFocus();
                    }
                    break;
            }
        }
        return true;
    }

    private InteractButton getFocusedView()
    {
        // Scans every child and keeps the last one whose hasFocus is true, which also covers focus
        // held by a descendant; the cast holds because generateInteractButton adds only
        // InteractButton children.
        InteractButton focusView = null;

        for(int i = 0; i < mHorizontalScrollView.getChildCount() ; i ++)
        {
            if (mHorizontalScrollView.getChildAt(i).hasFocus())
            {
                focusView = (InteractButton)mHorizontalScrollView.getChildAt(i);
            }
        }

        return focusView;
    }

    private View getDefaultFocusView()
    {

        View focusView = null;
        // The default's list position is used as a child index, which relies on buttons being
        // added in list order.
        int position = getDefaultPosition();

        if (position != -1)
        {
            focusView = mHorizontalScrollView.getChildAt(position);
        }

        return focusView;
    }

    private int indexOfButton(View view)
    {
        // Compares by identity and returns -1 for a view that is not a child, null included; if a
        // view appeared twice the last index would win.
        int index = -1;
        for (int i = 0 ; i < mHorizontalScrollView.getChildCount() ; i ++)
        {
            if (view == mHorizontalScrollView.getChildAt(i))
            {
                index = i;
            }
        }

        return index;
    }

    @Override
    public void showInteracView(int showType)
    {
        LogUtils.d(TAG, "showStorySelectionView");

        // setData must come first; without block info nothing is built or shown.
        if (mBlockInfo == null)
            return;

        mIsNeedShow = true;

        if(!mHasInit)
        {
            init();
        }

        // Rebuilds buttons, title and guide for the current block on every show, since the view is
        // reused across blocks.
        configView();

        LogUtils.d(TAG, "show ");

        setVisibility(View.VISIBLE);

        if (mInetractViewListener != null)
        {
            mInetractViewListener.onInteractViewShow(mBlockInfo);
        }

        // The guide is marked as seen in preferences only when a listener is set.
        if (mGuideView.getVisibility() == View.VISIBLE)
        {
            if (mInetractViewListener != null)
            {
                mInetractViewListener.onInteractGuideShow();
                updateShowInteractGuide();
            }
        }

        // The slide-in's end handler gives focus to the default button and may start the
        // countdown.
        AnimationUtil.bottomViewAnimation(InteractBlockBranchView.this, true, ANIMATION_SHOW_DURATION, 1, mShowlistener);
    }

    @Override
    public void hideInteractView(int reason)
    {
        // Set first so clicks and further hide calls are ignored while closing.
        mIsHiding = true;

        // Reason 2 resets at once with no animation; any other value animates out and resets when
        // the animation ends.
        if (reason == 2) //无动画，直接重置
        {
            reset();
        }
        else
        {
            AnimationUtil.bottomViewAnimation(InteractBlockBranchView.this, false, ANIMATION_HIDE_DURATION, 1, mHidelistener);
        }

        // The listener is told straight away in both cases, before any slide-out finishes.
        if (mInetractViewListener != null)
        {
            mInetractViewListener.onInteractViewHide();
        }
    }

    @Override
    public void setInteractViewListener(IInetractViewListener listener)
    {
        mInetractViewListener = listener;
    }

    @Override
    public void setData(InteractBlockInfo data)
    {
        // data must be non-null, since it is dereferenced right away.
        LogUtils.d(TAG, "setData uitype = ", data.getInteractUIType());
        mBlockInfo = data;
        // A zero or negative duration means no countdown; reset clears this flag, so each block
        // needs its own setData before showing.
        mIsProgressPermanent = (mBlockInfo.getDuration() <= 0); //没有倒计时
        mInteractBlockUiRules = generateUIRules();
    }

    @Override
    public void setVideoImageUrl(String url)
    {
        //not used
    }

    @Override
    public void setVipLogo(String url, int defaultRes)
    {
        // Stored for buttons built later: loadVipLogo reads these when a "vip" button is
        // generated, so they must be set before the show.
        mVipLogoUrl = url;
        mDefaultRes = defaultRes;
    }

    private boolean isShowGuide()
    {
        // Private preference file shared with updateShowInteractGuide.
        SharedPreferences preferences = mContext.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);

        boolean isShown = preferences.getBoolean(SHARED_PREFERENCE_KEY, false);

        // Shows the guide only if it has never been recorded as shown and the external switch
        // allows it.
        return !isShown && mIsNeedShowGuide; //如果没显示过
    }

    private InteractBlockUiRules generateUIRules()
    {
        String uiType = mBlockInfo.getInteractUIType();

        // Starts from shared base dimensions, then each known UI type overrides title visibility,
        // text limits and button count; an unknown type keeps only the base values.
        InteractBlockUiRules uiRule = new InteractBlockUiRules();

        uiRule.setTextSize((int)mContext.getResources().getDimensionPixelSize(R.dimen.dimen_24dp));

        uiRule.setItemWidth(mContext.getResources().getDimensionPixelSize(R.dimen.dimen_208dp));

        uiRule.setItemHeight(mContext.getResources().getDimensionPixelSize(R.dimen.dimen_80dp));

        uiRule.setItemMargin(mContext.getResources().getDimensionPixelSize(R.dimen.dimen_16dp));

        uiRule.setTextWidth((int)getResources().getDimensionPixelSize(R.dimen.dimen_168dp));

        uiRule.setTextLeftMargin(getResources().getDimensionPixelSize(R.dimen.dimen_20dp));

        uiRule.setTextRightMargin(getResources().getDimensionPixelSize(R.dimen.dimen_20dp));

        // UI0001, UI0003, UI0006 and UI0013 show the title; the others hide it.
        if (TextUtils.equals(uiType, "UI0001")) {
            uiRule.setIsShowTile(true);
            uiRule.setMaxTitleTxtSize(12);
            uiRule.setMaxBtntxtSize(7);
            uiRule.setMaxButtonSize(12);

        }
        else if (TextUtils.equals(uiType, "UI0002"))
        {
            uiRule.setIsShowTile(false);
            uiRule.setMaxBtntxtSize(7);
            uiRule.setMaxButtonSize(12);
        }
        else if (TextUtils.equals(uiType, "UI0003"))
        {
            uiRule.setIsShowTile(true);
            uiRule.setMaxTitleTxtSize(12);
            uiRule.setMaxBtntxtSize(7);
            uiRule.setMaxButtonSize(5);
        }
        else if (TextUtils.equals(uiType, "UI0004"))
        {
            uiRule.setIsShowTile(false);
            uiRule.setMaxBtntxtSize(7);
            uiRule.setMaxButtonSize(5);
        }
        else if (TextUtils.equals(uiType, "UI0006"))
        {
            uiRule.setIsShowTile(true);
            uiRule.setMaxBtntxtSize(7);
            uiRule.setMaxButtonSize(5);
        }
        else if (TextUtils.equals(uiType, "UI0007"))
        {
            uiRule.setIsShowTile(false);
            uiRule.setMaxBtntxtSize(7);
            uiRule.setMaxButtonSize(12);
        }
        else if (TextUtils.equals(uiType, "UI0013"))
        {
            uiRule.setIsShowTile(true);
            uiRule.setMaxTitleTxtSize(12);
            uiRule.setMaxBtntxtSize(17);
            uiRule.setMaxButtonSize(4);
            // UI0013 is the one type that also changes text size, item height, text margins and
            // text width.
            uiRule.setTextSize(mContext.getResources().getDimensionPixelSize(R.dimen.dimen_20dp));
            uiRule.setItemHeight(mContext.getResources().getDimensionPixelSize(R.dimen.dimen_88dp));
            uiRule.setTextLeftMargin(getResources().getDimensionPixelSize(R.dimen.dimen_14dp));
            uiRule.setTextRightMargin(getResources().getDimensionPixelSize(R.dimen.dimen_14dp));
            uiRule.setTextWidth((int)getResources().getDimensionPixelSize(R.dimen.dimen_181dp));
        }
        else if (TextUtils.equals(uiType, "UI0014"))
        {
            uiRule.setIsShowTile(false);
            uiRule.setMaxBtntxtSize(17);
            uiRule.setMaxButtonSize(4);
        }

        return uiRule;
    }


    private int getDefaultPosition()
    {
        // Returns the index of the last button marked default-select, or -1 when none is marked or
        // the list is missing.
        int position  = -1;
        if(mBlockInfo != null && mBlockInfo.getButtonList() != null)
        {
            for (int i = 0 ; i < mBlockInfo.getButtonList().size(); i++)
            {
                if (mBlockInfo.getButtonList().get(i).isDefaultSelect())
                {
                    position = i;
                }
            }
        }

        return position;
    }


    private void handleProgressAni()
    {
        // With no countdown the bar stays full and nothing is picked automatically.
        if (mIsProgressPermanent) //永久出现
        {
            return;
        }

        // Cancels any earlier timer so a restart does not leave two countdowns running.
        if (mCountDownTimer != null)
        {
            mCountDownTimer.cancel();
        }

        mProgressDuration = 0;

        LogUtils.d(TAG, "handleProgressAni BlockInfo.getDuration() = " , mBlockInfo != null ? mBlockInfo.getDuration(): 0);

        if (mBlockInfo != null)
        {
            mProgressDuration = mBlockInfo.getDuration();
        }
        if (mProgressDuration > 0)
        {
            // Ticks every 16 ms; each tick sets the bar's scale to remaining time over total, so
            // 2500 ms left of 10000 gives 0.25.
            mCountDownTimer = new CountDownTimer(mProgressDuration, 16)  //约60Hz的刷新间隔
            {
                @Override
                public void onTick(long millisUntilFinished)
                {

                    float scale = (float) millisUntilFinished / mProgressDuration;

                    // Skips a scale of zero so a tick never collapses the bar completely.
                    if (mProgressBar != null && scale > 0)
                    {
                        mProgressBar.setScaleX(scale);
                    }
                }

                @Override
                public void onFinish()
                {
                    // Does nothing if the user already chose; both flags are set before any click
                    // so onClick reports it as automatic.
                    if (!mHasChooseStoryLine)
                    {
                        mHasChooseStoryLine = true;
                        mIsAutoClicked = true;

                        if (mProgressBar != null)
                        {
                            mProgressBar.setVisibility(View.GONE);
                        }

                        // Clicking the default button goes through onClick to the listener; with
                        // no default the listener gets null and the view hides itself.
                        View view = getDefaultFocusView(); //自动点击
                        if (view != null)
                        {
                            view.requestFocus();
                            view.performClick();
                        }
                        else
                        {
                            notifyClick(null);
                            mIsNeedShow = false;
                            hide();
                        }
                    }
                }
            };
            mCountDownTimer.start();
        }
    }

    //countdown从这里来达到 关闭的目的
    private void hide()
    {
        // Cancels the countdown, then starts the animated hide only if the view is visible and not
        // already hiding, so calls from a button's animation end and from the countdown start one
        // slide-out between them.
        LogUtils.d(TAG, "hide");

        if (mCountDownTimer != null)
        {
            mCountDownTimer.cancel();
        }

        if (getVisibility() == View.VISIBLE && !mIsHiding)
        {
            hideInteractView(1);
        }
    }

    //重置到 未点击状态
    private void reset()
    {
        // Returns to the state before show: hidden, no choice made, countdown allowed again, guide
        // off, timer stopped and every pending handler message removed so a late HIDE_GUIDE can't
        // act on the next block; mIsHiding is cleared last.
        LogUtils.d(TAG, "reset");

        setVisibility(View.GONE);
        mHasChooseStoryLine = false;
        mIsProgressPermanent = false; //重置倒计时状态，由下一次setData重新设置
        mIsAutoClicked = false;

        if (mGuideView != null)
            mGuideView.setVisibility(View.GONE);

        if (mCountDownTimer != null)
            mCountDownTimer.cancel();

        if (mMainHandler != null)
        {
            mMainHandler.removeCallbacksAndMessages(null);
        }

        mIsHiding = false;
    }

    private void hideGuideView()
    {
        LogUtils.d(TAG, "hideGuideView mGuideView = " + mGuideView);

        // The visibility check makes repeat calls do nothing, so the countdown is started at most
        // once per guide.
        if (mGuideView != null && mGuideView.getVisibility() == View.VISIBLE) //可能还没初始化好
        {
            IInetractViewListener listener = mInetractViewListener;
            if (null != listener)
            {
                listener.onInteractGuideHide();
            }

            // Moves the gradient back from this view to mFrameLayout, undoing the swap made in
            // configView.
            setBackgroundDrawable(null);
            mFrameLayout.setBackgroundDrawable(mGradientDrawable);
            mGuideView.setVisibility(View.GONE);
            mMainHandler.removeMessages(HIDE_GUIDE);

            // The countdown waits for the guide to go and starts from full here.
            handleProgressAni();
        }
    }

    /**
     * 记录教育文案已展示过
     */
    private void updateShowInteractGuide()
    {
        // Writes the flag only when it isn't set yet; apply saves in the background without
        // blocking the UI thread.
        SharedPreferences preferences = mContext.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);

        boolean isShown = preferences.getBoolean(SHARED_PREFERENCE_KEY, false); //getBoolean的初始值默认为false

        if (!isShown)
        {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(SHARED_PREFERENCE_KEY, true);
            editor.apply();
        }
    }

    private void loadVipLogo(final InteractButton logoView)
    {
        // Loads asynchronously; the callback sets the drawable on the given button whenever it
        // arrives.
        ImageRequest request = new ImageRequest(mVipLogoUrl);
        ImageProviderApi.getImageProvider().loadImage(request, new IImageCallback()
        {
            @Override
            public void onSuccess(ImageRequest imageRequest, Bitmap bitmap)
            {
                LogUtils.d(TAG, "onSuccess() ");
                logoView.setVipDrawable(new BitmapDrawable(bitmap));
            }

            @Override
            public void onFailure(ImageRequest imageRequest, Exception e)
            {
                LogUtils.d(TAG, "onFailure() ");
                // On failure the fallback resource is used only when one was set; otherwise the
                // button keeps no VIP drawable.
                if (mDefaultRes != -1)
                {
                    logoView.setVipDrawable(getContext().getResources().getDrawable(mDefaultRes));
                }
            }
        });
    }

    private void generateInteractButton()
    {
        LogUtils.d(TAG, "generateInteractButton uitype = ", mBlockInfo.getInteractUIType());

        // One LayoutParams object is shared by every button: fixed width and height with the same
        // margin on both sides.
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                mInteractBlockUiRules.getItemWidth(), mInteractBlockUiRules.getItemHeight());

        params.leftMargin = mInteractBlockUiRules.getItemMargin();
        params.rightMargin = mInteractBlockUiRules.getItemMargin();

        // Cleared before the empty check, so a block with no buttons shows an empty row instead of
        // the previous block's buttons.
        mHorizontalScrollView.removeAllViews();

        if (mBlockInfo == null || mBlockInfo.getButtonList() == null || mBlockInfo.getButtonList().size() <= 0) {
            return;
        }

        LogUtils.d(TAG, "generateInteractButton size = " + mBlockInfo.getButtonList().size());

        int buttonCount = mBlockInfo.getButtonList().size();

        // If the buttons overflow the screen the row is left-aligned so calculateScrollBy can
        // scroll it; otherwise it is centred. Example: 5 buttons with 208 px width and 16 px
        // margins need 5 × 240 = 1200 px, which fits on a 1920 px screen.
        if ((mInteractBlockUiRules.getItemWidth() + mInteractBlockUiRules.getItemMargin() * 2) * buttonCount > DisPlayUtils.getScreenWidth())
        {
            LogUtils.d(TAG, "generateInteractButton 动态调整gravity > WIDHT");
            mHorizontalScrollView.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        }
        else
        {
            LogUtils.d(TAG, "generateInteractButton 动态调整gravity <= WIDHT");
            mHorizontalScrollView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        }

        for(int i = 0 ; i < buttonCount; i++)
        {
            final InteractButtonInfo buttonInfo = mBlockInfo.getButtonList().get(i);

            InteractButton button = new InteractButton(getContext());

            LogUtils.d(TAG, "generateInteractButton buttonInfo.getMarkType = " + buttonInfo.getMarkType());

            // Only a mark type exactly equal to "vip" loads the logo.
            if (TextUtils.equals(buttonInfo.getMarkType(), "vip"))
            {
                loadVipLogo(button);
            }

            String str = buttonInfo.getText();
            LogUtils.d(TAG, "generateInteractButton btntext = " + str);

            button.setMaxEms(mInteractBlockUiRules.getMaxBtntxtSize());
            button.setTextWidth(mInteractBlockUiRules.getTextWidth());
            // The same text is used for the normal and clicked states.
            button.setNormalTxt(str);
            button.setClickTxt(str);
            button.setNormalStateBg(getResources().getDrawable(R.drawable.player_interact_btn_bg_unfocused));
            button.setSelectedStateBg(getResources().getDrawable(R.drawable.player_interact_btn_bg_focused));
            button.setInteractClickListener(mInteractButtonListener);
            button.setNormalTxtColor(getResources().getColor(R.color.color_btn_common));
            button.setSelectedTxtColor(getResources().getColor(R.color.local_common_focus_background_start_color));
            button.setFocusedTxtColor(getResources().getColor(R.color.color_f8f8f8));
            button.setTextSize(mInteractBlockUiRules.getTextSize());

            button.setTextMargin(mInteractBlockUiRules.getTextLeftMargin(), 0, mInteractBlockUiRules.getTextRightMargin(), 0);

            LogUtils.d(TAG, "generateInteractButton text = " + getResources().getDimensionPixelSize(R.dimen.dimen_30sp));

            mHorizontalScrollView.addView(button, params);
        }
    }

    private void configView()
    {
        // Read before the rebuild; the result decides whether the guide and its timed hide are set
        // up below.
        boolean isShowGuide = isShowGuide();
        LogUtils.d(TAG, "configView mIsShowUserGuide = " + isShowGuide);

        mHorizontalScrollView.removeAllViews();
        generateInteractButton();

        if (mInteractBlockUiRules.isIsShowTile() || TextUtils.isEmpty(mBlockInfo.getTitle()))
        {
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setMaxEms(mInteractBlockUiRules.getMaxTitleTxtSize());
            mTitle.setText(mBlockInfo.getTitle());
        }
        else
        {
            mTitle.setVisibility(View.GONE);
        }

        // Restores the bar to visible and full width, since the last countdown shrank it and its
        // end may have hidden it.
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressBar.setScaleX(1.0f);

        if (isShowGuide)
        {
            // Moves the gradient from the inner layout to this view while the guide shows;
            // hideGuideView moves it back.
            mFrameLayout.setBackgroundDrawable(null);
            setBackgroundDrawable(mGradientDrawable);//此处背景必须位于layout下方

            mGuideView.setVisibility(View.VISIBLE);
            // Hides the guide after 5 s unless a key does it first; reset removes the pending
            // message if the view closes sooner.
            mMainHandler.sendEmptyMessageDelayed(HIDE_GUIDE, GUIDE_SHOW_DURATION);
        }
    }

    @Override
    public View getView() {
        // The view itself is what callers attach and show.
        return this;
    }
    /**
     * 设置是否需要展示引导
     * @param needGuide needGuide
     */
    public void setIsNeedShowGuide(boolean needGuide)
    {
        // False suppresses the guide whatever the stored flag says; it takes effect at the next
        // configView.
        this.mIsNeedShowGuide = needGuide;
    }
}
