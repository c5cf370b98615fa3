/*
 * A loading indicator that spins an ImageView with a rotation ObjectAnimator. Only two calls build
 * the image view and set mIsInit: the (context, type) constructor when given an Activity, and
 * init(type). Until one of them runs, the start and stop tasks return at once. Attaching and
 * detaching run TASK_START or TASK_STOP at once. Visibility changes, start and stop instead post
 * the task through GalaViewCompatHelper after removing any pending opposite task. The animator is
 * created on the first start that passes the checks and reused after that.
 */
package com.norlelor.video.lib.share.common.widget;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norlelor.video.lib.share.helper.GalaViewCompatHelper;
import com.norlelor.video.lib.share.utils.LogUtils;
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 全局Loading条件<p>
 *   根据业务需求，分为大/小条件，默认是小条件
 * */
public class ProgressBarGlobal extends FrameLayout {

    private static final String TAG = "LoadingGlobalView";

    @IntDef({LOADING_BIG, LOADING_SMALL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LoadingType {

    }

    public static final int LOADING_BIG = 0;

    public static final int LOADING_SMALL = 1;

    /**
     * Small unless the type constructor or init picks otherwise; initView uses it to choose
     * between the 47dp and 67dp size.
     */
    private int mLoadingType = LOADING_SMALL;

    /**
     * 旋转图标
     * */
    private ImageView mIv;

    private Context mContext =null;

    /**
     * 旋转动画
     * */
    private ObjectAnimator loadingAnimator = null;

    /**
     * This constructor and the next three leave mIsInit false, so a view created this way shows
     * nothing until init is called.
     */
    public ProgressBarGlobal(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    public ProgressBarGlobal(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ProgressBarGlobal(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ProgressBarGlobal(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
    }

    public ProgressBarGlobal(@NonNull Context context , @LoadingType int type) {
        super(context);
        LogUtils.d(TAG,"init.");
        // With a non-Activity context nothing is built, mContext stays null and mIsInit stays
        // false.
        if (context instanceof Activity) {
            mContext = context;
            mLoadingType = type;
            initView();
        }else{
            LogUtils.d(TAG,"context should be actvity");
        }
    }

    private void initLoading() {
        // One turn from 0 to 359 degrees every 700 ms, repeated without end (-1 is
        // ValueAnimator.INFINITE), at constant speed because the interpolator is linear.
        loadingAnimator = ObjectAnimator.ofFloat(mIv, "rotation", 0f, 359f);
        loadingAnimator.setDuration(700);
        loadingAnimator.setRepeatCount(-1);
        loadingAnimator.setInterpolator(new LinearInterpolator());
    }

    /**
     * Set by initView; TASK_START and TASK_STOP check it so they do nothing before the image view
     * exists.
     */
    boolean mIsInit = false;
    private void initView() {
        mIsInit = true;
        LogUtils.d(TAG,"initView.");
        setBackgroundResource(R.color.transparent);
        int LAYOUT_WIDTH = ResourceHelper.getDimen(mLoadingType == LOADING_SMALL ? R.dimen.dimen_47dp : R.dimen.dimen_67dp);
        int LAYOUT_HEIGHT = ResourceHelper.getDimen(mLoadingType == LOADING_SMALL ? R.dimen.dimen_47dp : R.dimen.dimen_67dp);
        // The first call creates and adds the image. Later calls only resize it, for example when
        // init switches it from small to big, which goes from 47dp to 67dp.
        if(mIv == null) {
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(LAYOUT_WIDTH, LAYOUT_HEIGHT);
            mIv = new ImageView(mContext);
            mIv.setImageResource(R.drawable.loading_global);
            addView(mIv, lp);
        }else{
            ViewGroup.LayoutParams lp = mIv.getLayoutParams();
            lp.width = LAYOUT_WIDTH;
            lp.height = LAYOUT_WIDTH;
            mIv.setLayoutParams(lp);
        }
    }

    public void init(@LoadingType int type) {
        LogUtils.d(TAG,"init.");
        mLoadingType = type;
        initView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtils.d(TAG,"attached from window.");
        // The pending stop is dropped first so it cannot cancel this start, and the start task
        // runs directly rather than posted, so the spin begins in this same pass.
        removeCallbacks(TASK_STOP);
        TASK_START.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.d(TAG,"detached from window.");
        // Any queued start is dropped so it cannot restart the animator after detach, and the stop
        // runs immediately.
        removeCallbacks(TASK_START);
        TASK_STOP.run();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        LogUtils.d(TAG,"visibility changed to =" + visibility);
        // changedView may be this view or an ancestor, and only the new value is checked;
        // TASK_START's isShown check still blocks a start while some ancestor is hidden.
        if(visibility == VISIBLE){
            start();
        }else{
            stop();
        }
    }

    public void start() {
        removeCallbacks(TASK_STOP);
        GalaViewCompatHelper.post(this,TASK_START);
    }

    private final Runnable TASK_START = new Runnable() {
        @Override
        public void run() {
            if(!mIsInit) return;
            // isShown is false unless this view and every ancestor are visible and attached to a
            // window, so a start requested while hidden does nothing.
            if(!isShown()) return;
            if(loadingAnimator ==null){
                initLoading();
            }
            // A running animator is left alone, so repeated start calls don't make the rotation
            // jump back to 0.
            if (!loadingAnimator.isStarted()) {
                LogUtils.d(TAG,"start.");
                loadingAnimator.start();
            }
        }
    };

    public void stop() {
        removeCallbacks(TASK_START);
        GalaViewCompatHelper.post(this,TASK_STOP);
    }

    private final Runnable TASK_STOP = new Runnable() {
        @Override
        public void run() {
            if(!mIsInit) return;
            if (loadingAnimator != null) {
                LogUtils.d(TAG,"stop.");
                // cancel leaves the image at the angle it had reached; the next start plays the
                // animator again from 0 degrees.
                loadingAnimator.cancel();
            }
        }
    };
}
