/*
 * Shows a countdown badge in the top-right corner of the root view for ad types the rules allow,
 * counting from the time given by setTimeType. The view is inserted at the id-ordered index from
 * AdViewPositionManager, but only when the ad badge is enabled; otherwise it is created without
 * being added to the root. After show or switchScreen, a one-shot global layout listener reports
 * the badge's visibility to an optional listener once it is visible. hide clears the item, so
 * type-2 checks fail until a new item is set.
 */
package com.norlelor.video.player.ui.ad.frontad;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.norlelor.data.SdkConfig;
import com.norlelor.sdk.player.AdItem;
import com.norlelor.sdk.player.Build;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.player.ui.ad.CountDownView;

public class CountdownContent implements IAdCommonContent {

    private static String TAG;
    private Context mContext;
    private ViewGroup mView;
    private float mRatio = 1.0f;
    private CountDownView mCountdown;
    private int mType;
    private int mTime;
    private boolean mIsFullScreen;
    private AdItem mAdItem;
    private OnVisibilityChangedListener mOnVisibilityChangedListener;

    public CountdownContent(Context context, ViewGroup rootView) {
        TAG = "CountdownContent@" + Integer.toHexString(hashCode());
        mContext = context;
        mView = rootView;
        init();
    }

    /**
     * Type 10 never shows and type 1 always shows. Type 2 shows unless there is no item or its
     * deliver type is 4 or 11. Any other type does not show. mType comes from whichever of
     * setAdItem or setTimeType ran last.
     */
    private boolean enableShow() {
        if (mType == 10) {
            return false;
        } else if (mType == 1) {
            return true;
        } else if (mType == 2) {
            if (mAdItem == null
                    || mAdItem.getAdDeliverType() == 4
                    || mAdItem.getAdDeliverType() == 11) {
                return false;
            }
            return true;

        }

        return false;
    }

    private void init() {
        if (mCountdown == null) {
            mCountdown = new CountDownView(mContext);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mCountdown.setLayoutParams(lp);
            mCountdown.setGravity(Gravity.CENTER);
            mCountdown.setVisibility(View.GONE);
            mCountdown.setId(ViewIDParams.COUNTDOWN_ID.get());
            int position = AdViewPositionManager.getInstance().getPosition(mView,
                            ViewIDParams.COUNTDOWN_ID.get());
            LogUtils.d(TAG, "position:" + position);
            if (position < 0) {
                position = 0;
            }

            if(isEnableShowAdBadge()) {
                LogUtils.d(TAG, "isEnableShowAdBadge, true");
                mView.addView(mCountdown, position, lp);
                switchScreen(mIsFullScreen, mRatio);
            }
        }
    }

    private boolean isEnableShowAdBadge() {
        // Only build type 1 consults config, and only an extra value of exactly "0" turns the
        // badge off; a missing value leaves it on.
        int buildType = Build.getBuildType();
        if (buildType == 1) {
            return !"0".equals(SdkConfig.getInstance().getExtraInfo("EnableShowAdBadge"));
        }
        return true;
    }

    private void removeGlobalLayoutListener() {
        if (mCountdown == null) {
            return;
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            mCountdown.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
        } else {
            mCountdown.getViewTreeObserver().removeGlobalOnLayoutListener(mOnGlobalLayoutListener);
        }
    }

    /**
     * Fires once per registration and reports only when an item is set and the countdown is
     * visible.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            removeGlobalLayoutListener();
            if (mAdItem == null) {
                return;
            }
            if (mCountdown == null || mCountdown.getVisibility() != View.VISIBLE) {
                return;
            }
            if (mOnVisibilityChangedListener != null) {
                mOnVisibilityChangedListener.onVisibilityChanged(mCountdown.getVisibility());
            }
        }
    };

    @Override
    public void hide() {
        removeGlobalLayoutListener();
        if (mCountdown != null) {
            mCountdown.setVisibility(View.GONE);
        }
        // Clearing the item makes a pending layout callback report nothing.
        mAdItem = null;
    }

    @Override
    public void setAdItem(AdItem adItem) {
        mAdItem = adItem;
        if (mAdItem == null) {
            return;
        }
        // A null item leaves the previous mType in place.
        mType = mAdItem.getType();
    }

    public void setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        mOnVisibilityChangedListener = listener;
    }

    @Override
    public void setTimeType(int time, int type) {
        mType = type;
        mTime = time;
    }


    @Override
    public void show() {
        LogUtils.d(TAG, "show()" + enableShow() + ", mCountdown.width = " + mCountdown.getWidth() + ", mCountdown.getVisibility = " + mCountdown.getVisibility());
        if (mCountdown != null && enableShow()) {
            // The listener is armed only when the view is not yet shown or not yet measured, so
            // one report follows the first layout.
            if (mCountdown.getVisibility() != View.VISIBLE || mCountdown.getWidth() <= 0) {
                removeGlobalLayoutListener();
                mCountdown.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
            }
            mCountdown.show(mTime);
        }
    }

    @Override
    public void showOpenShowCountDown() {
        if (mCountdown != null) {
            mCountdown.show(mTime);
        }
    }

    @Override
    public void switchScreen(boolean isFullScreen, float ratio) {
        LogUtils.d(TAG, "switchScreen, isFullScreen=" + isFullScreen + ", ratio=" + ratio);
        mIsFullScreen = isFullScreen;
        mRatio = ratio;
        if (mCountdown != null) {
            // Re-arming the listener lets the visibility be reported again after the layout for
            // the new screen mode.
            mCountdown.switchScreen(isFullScreen, ratio);
            removeGlobalLayoutListener();
            mCountdown.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
        }
    }

    /**
     * Left empty: the badge is placed by parent-edge rules, not by the video size or ratio.
     */
    @Override
    public void onVideoSizeChanged(int width, int height) {

    }

    @Override
    public void setInvisible() {

    }

    @Override
    public void setVideoRatio(int ratio) {

    }
}
