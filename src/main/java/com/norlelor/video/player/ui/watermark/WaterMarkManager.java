/*
 * Shows a rotating watermark image over the video in the root view. The constructor picks an image
 * strategy by build type, and that strategy loads each path and reports back through a listener,
 * which either sets the bitmap directly or cross-fades to it. Paths are kept in mImageLists, with
 * mCurIndex pointing at the one on screen. A main-looper handler advances that index every
 * mRotationTime milliseconds. Visibility depends on mShouldShow, mIsFullScreen and mAdShowing,
 * which the player and ad callbacks change before calling show() or hide(). The view's margins are
 * derived from the video size and ratio so the mark stays inside the picture.
 */
package com.norlelor.video.player.ui.watermark;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norlelor.playercore.R;
import com.norlelor.sdk.player.Build;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.ViewPositionManager;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.player.ui.ad.frontad.AdResourceUtils;
import com.norlelor.video.player.utils.DisPlayUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class WaterMarkManager implements IWaterMarkManager {
    private final String TAG = "WaterMarkManager";
    /**
     * Built on the main looper and set to null by release(), so later start() and pause() calls do
     * nothing.
     */
    protected MyHandler mHandler;
    protected List<String> mImageLists;
    /**
     * Only message code used for rotation; start() removes any pending copy before sending, so at
     * most one tick is queued.
     */
    private final int UPDATE_WATER_MARK = 0;
    private Context mContext;
    private ViewGroup mRootView;
    private ImageView mImageView;
    private AbsWaterMarkImageStrategy mWaterMarkImageStrategy;
    private boolean mIsFullScreen;
    /**
     * Delay between rotations in milliseconds, 120000 by default.
     */
    private int mRotationTime = 2 * 60 * 1000;
    /**
     * Starts true, so show() creates the view but keeps it hidden until onAdEnd or onStarted
     * clears this flag.
     */
    private boolean mAdShowing = true;
    // 当前显示的水印.
    protected int mCurIndex = 0;
    // 是否允许显示水印.
    private boolean mShouldShow;
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Passed to DisPlayUtils.getRatioWidthAndHeight; setVideoRatio ignores 0, so the value never
     * becomes 0.
     */
    private int mVideoRatio = 1;



    public WaterMarkManager(Context context, ViewGroup rootView) {
        mContext = context;
        mRootView = rootView;
        
        // 类型1使用厂商水印策略,其余使用基线策略
        if(com.norlelor.sdk.player.Build.getBuildType() == 1) {
            mWaterMarkImageStrategy = new FactoryWaterMarkImageStrategy(new WeakReference<Context>(context));
        } else {
            mWaterMarkImageStrategy = new BaseLineWaterMarkImageStrategy(new WeakReference<Context>(context));
        }
        
        mHandler = new MyHandler(Looper.getMainLooper());
        mWaterMarkImageStrategy.setWaterMarkLoadListener(new IWaterMarkLoadListener() {
            @Override
            public void onFail(Exception exception) {
                LogUtils.d(TAG, "onFail exception = " + exception);
            }

            @Override
            public void onSuccess(Bitmap bitmap) {
                LogUtils.d(TAG, "onSuccess  bitmap = " + bitmap);
                if (mImageView != null && bitmap != null && !bitmap.isRecycled()) {
                    if (mImageView.getDrawable() == null) {
                        mImageView.setImageBitmap(bitmap);
                    } else {
                        // 有渐变效果
                        LogUtils.d(TAG, "onSuccess   animation");
                        showAnimation(bitmap);
                    }
                }

            }
        });
        
        // Seeded with the screen size so updateWaterPos can place the view before the first
        // onVideoSizeChanged call.
        mVideoWidth = DisPlayUtils.getScreenWidth();
        mVideoHeight = DisPlayUtils.getScreenHeight();
    }


    @Override
    public void addImagePath(int position, String path) {
        LogUtils.d(TAG, "addImagePath(" + path + ")");
        // The list is created before the path checks, so even a rejected path leaves the non-null
        // list that updateImagePath requires.
        if (mImageLists == null) {
            mImageLists = new ArrayList<String>();
        }
        if (path == null || path.isEmpty()) {
            return;
        }
        if (mImageLists.contains(path)) {
            return; // 如有重复图片,直接丢弃
        }

        // A path at position 1 is put first and shown at once; for example, [a, b] plus c becomes
        // [c, a, b] with mCurIndex 0.
        if (position == 1) {// 如有新增加的图片,优先显示新增加的图片
            mImageLists.add(0, path);
            mCurIndex = 0;
            updateImageForAdd();
        } else {
            mImageLists.add(path);
            // An appended path refreshes the display only when the view already exists and has no
            // background.
            if (mImageView != null && mImageView.getBackground() == null) {
                updateImageForAdd();
            }
        }

    }


    @Override
    public void addRotationTime(int rotationTime) {
        LogUtils.d(TAG, "addRotationTime(" + rotationTime + ")");
        // Read again by every start() and handler tick, so the new interval applies from the next
        // scheduling.
        mRotationTime = rotationTime;
    }


    @Override
    public void displayRectChanged(int[] origin, int[] size) {
        LogUtils.d(TAG, "displayRectChanged(" + origin + size + ")");
        // The origin and size describe the video rectangle in screen pixels, so r is its right
        // edge; origin needs two elements and size at least one.
        final int l = origin[0], t = origin[1], r = l + size[0];
        if (mImageView != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mImageView.getLayoutParams();
            // The mark sits 46dp in from the video's right edge and 60dp below its top, so a video
            // of 1920 px on a 1920 px screen gets a right margin of just the 46dp.
            int rightMargin = DisPlayUtils.getScreenWidth() - r
                    + AdResourceUtils.getDemins(mContext, R.dimen.dimen_46dp);
            int topMargin = t + AdResourceUtils.getDemins(mContext, R.dimen.dimen_60dp);
            // Layout params are replaced only when a margin actually changed, which avoids a
            // relayout on every call.
            if (params.rightMargin != rightMargin || params.topMargin != topMargin) {
                LogUtils.d(TAG, "displayRectChanged updateview position");
                params.rightMargin = rightMargin;
                params.topMargin = topMargin;
                mImageView.setLayoutParams(params);
            }
        }

    }


    @Override
    public void hide() {
        // 先停止轮询.
        pause();

        if (mImageView != null) {
            mImageView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onAdEnd(IMediaPlayer player, IMedia media, int index) {
        // Only clears the flag; the watermark appears on the next show(), such as from onStarted.
        mAdShowing = false;
    }


    @Override
    public void onAdPaused(IMediaPlayer player, IMedia media) {
        
    }


    @Override
    public void onAdResumed(IMediaPlayer player, IMedia media) {
        
    }


    @Override
    public void onAdStarted(IMediaPlayer player, IMedia media, int index,
            boolean isPlayerOpenAd) {
        LogUtils.d(TAG, "onAdStarted");
        // Only ads that open the player hide the watermark.
        if (isPlayerOpenAd) {
            mAdShowing = true;
            hide();
        } 
    }

    @Override
    public void onCompleted(IMediaPlayer player, IMedia media) {
        
    }

    @Override
    public boolean onError(IMediaPlayer player, IMedia media,
            ISdkError error) {
        return false;
    }

    @Override
    public void onPaused(IMediaPlayer player, IMedia media) {
        
    }

    @Override
    public void onPrepared(IMediaPlayer player, IMedia media) {
        
    }

    @Override
    public void onPreparing(IMediaPlayer player, IMedia media) {
        
    }
    
    @Override
    public void onSleeped(IMediaPlayer player, IMedia video) {
        LogUtils.d(TAG, "onSleeped");
        hide();
    }
    
    @Override
    public void onStarted(IMediaPlayer player, IMedia media,
            boolean isFirstStart) {
        // Build type 1 shows the mark only for non-live media whose live type is not 3, type 0
        // always shows it, and any other type never does; show() still applies its own checks.
        mAdShowing = false;
        LogUtils.d(TAG, "onStarted" + com.norlelor.sdk.player.Build.getBuildType() + "/" + isFirstStart);
        //直播和liveType为3的视频不展示水印
        if (com.norlelor.sdk.player.Build.getBuildType() == 1
                && !media.isLive()
                && media.getLiveType() != 3) {
            show();
            
        }
        if (com.norlelor.sdk.player.Build.getBuildType() == 0) {
            show();
            
        }
    }
    
    @Override
    public void onStopped(IMediaPlayer player, IMedia media) {
        
    }

    @Override
    public void onStopping(IMediaPlayer player, IMedia media) {
        
    }
    
    
    @Override
    public void onVideoSizeChanged(IMediaPlayer player, IMedia media, int width,
            int height) {
        mVideoWidth = width;
        mVideoHeight = height;
        // The new size changes the centred video rectangle and therefore the margins.
        updateWaterPos();
    }
    
    @Override
    public void onWakeuped(IMediaPlayer player, IMedia video) {
        LogUtils.d(TAG, "onWakeuped");
        //直播和liveType为3的视频不展示水印
        if (com.norlelor.sdk.player.Build.getBuildType() == 1
                && !video.isLive()
                && video.getLiveType() != 3) {
            show();
        }
        if (com.norlelor.sdk.player.Build.getBuildType() == 0) {
            show();
            
        }
    }


    @Override
    public void release() {
        LogUtils.d(TAG, "release");
        if (mImageView != null) {
            mImageView.setImageBitmap(null);
            // The view is removed and nulled, so a later show() would build a fresh one.
            mRootView.removeView(mImageView);
            mImageView = null;
        }
        if (mWaterMarkImageStrategy != null) {
            mWaterMarkImageStrategy.release();
        }

        if (mHandler != null) {
            mHandler.removeMessages(UPDATE_WATER_MARK);
            mHandler = null;
        }
    }


    @Override
    public void show() {
        LogUtils.d(TAG, "show(" + mShouldShow + "/" + mIsFullScreen + "/" + mAdShowing + ")");
        // The view is created and positioned before the ad and fullscreen check, so it exists,
        // hidden, even while an ad runs or the player is windowed.
        if (!mShouldShow) {
            return;
        }
        if (mImageView == null) {
            initImageView();
            updateWaterPos();
        }

        if (mAdShowing || !mIsFullScreen) {
            return;
        }
        mImageView.setVisibility(View.VISIBLE);
        // Loads only when nothing is displayed yet; an existing image is kept and rotation resumes
        // from mCurIndex.
        if (mImageView.getDrawable() == null) {
            // 如果图片为null,则需进行更新
            updateImage(mCurIndex);
        }

        start();
    }


    @Override
    public void switchScreen(boolean isFullScreen, float ratio) {
        LogUtils.d(TAG, "switchScreen(" + isFullScreen + ")");
        mIsFullScreen = isFullScreen;
        if (isFullScreen) {
            show();
        } else {
            hide();
        }
    }

    @Override
    public void updateImagePath(int position, String path) {
        // Positions are counted from 1, so position 2 replaces the path at index 1.
        int index = position - 1;
        LogUtils.d(TAG, "receiveUpdateExistImage(" + index + ", " + path + ")");
        if(mImageLists == null) {
            return;
        }
        if (path == null || path.isEmpty()) {
            return;
        }
        if (mImageLists.contains(path)) {
            // 如有重复图片,直接丢弃
            return;
        }
        // Positions past the end of the list are ignored instead of being appended.
        if (index >= mImageLists.size()) {
            LogUtils.d(TAG, "updateExistImage(), ImageLists is : " + mImageLists);
            return;
        } 
        mImageLists.set(index, path);
        updateExistImage(index);
    }
    

    /**
     * Decides whether rotation is scheduled: type 0 always rotates, type 1 only with more than one
     * image, and any other type never.
     */
    private boolean checkUpdateMessage() {
        if(com.norlelor.sdk.player.Build.getBuildType() == 0) {
            //类型0不需要判断数量一直更新.
            return true;
        } else if(com.norlelor.sdk.player.Build.getBuildType() == 1){
            //类型1在图片数量大于1的情况下才更新
            if(mImageLists != null && mImageLists.size() > 1) {
                return true;
            }
        }
        return false;
    }
    
    private void initImageView() {
        LogUtils.d(TAG, "initImageView ");
        mImageView = new ImageView(mContext);
        // Fixed height of 31dp with width wrapping the image, anchored top-right with 32dp margins
        // until updateWaterPos replaces them.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, 
                AdResourceUtils.getDemins(mContext, R.dimen.dimen_31dp));
        params.gravity = Gravity.RIGHT | Gravity.TOP;
        params.rightMargin = AdResourceUtils.getDemins(mContext, R.dimen.dimen_32dp);
        params.topMargin = AdResourceUtils.getDemins(mContext, R.dimen.dimen_32dp);
        mImageView.setVisibility(View.GONE);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // The view is tagged with position 4 and inserted at the child index ViewPositionManager
        // returns for that position in the root view.
        mImageView.setTag(ViewPositionManager.POSITION_TAG, 4);
        // 获取正确位置
        int index = ViewPositionManager.getPosition(mRootView, 4);
        mRootView.addView(mImageView, index, params);
    }


    private void pause() {
        // Cancels only the pending tick; the current image and index stay as they are.
        if (mHandler != null) {
            mHandler.removeMessages(UPDATE_WATER_MARK);
        }
    }
    
    // 渐变
    private void showAnimation(final Bitmap bitmap) {
        // Fades out over 250 ms, swaps the bitmap in the fade-out's end callback while the view is
        // invisible, then fades back in over 250 ms, for 500 ms in total.
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator anim0 = ObjectAnimator.ofFloat(mImageView, "alpha", 1.0f, 0f);
        anim0.setDuration(250);
        anim0.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mImageView != null && bitmap != null && !bitmap.isRecycled()) {
                    mImageView.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                
            }
        });

        ObjectAnimator anim1 = ObjectAnimator.ofFloat(mImageView, "alpha", 0f, 1.0f);
        anim1.setDuration(250);

        set.playSequentially(anim0, anim1);
        set.start();
    }


    private void start() {
        if(mHandler != null && checkUpdateMessage()) {
            // Removing first restarts the full delay, so repeated show() calls never stack ticks.
            mHandler.removeMessages(UPDATE_WATER_MARK);
            mHandler.sendEmptyMessageDelayed(UPDATE_WATER_MARK, mRotationTime);
        }
    }


    // 更新已存在的,图片下标一一对应.
    private void updateExistImage(int pos) {
        LogUtils.d(TAG, "updateExistImage(), pos: " + pos);
        // Only a replacement of the image now on screen is redrawn, and only when no ad is running
        // and the player is fullscreen.
        if (pos == mCurIndex && mAdShowing == false) {
            if (mImageView != null && mIsFullScreen) {
                mImageView.setVisibility(View.VISIBLE);
                // 直接更新当前显示的水印
                updateImage(mCurIndex);
            }
        }
    }


    @Override
    public void setShouldShow(boolean shouldShow) {
        mShouldShow = shouldShow;
    }


    private void updateImage(int index) {
        LogUtils.d(TAG, "updateImage : " + index);
        if (mImageLists == null || mImageLists.isEmpty()) {
            return;
        }
        // Wraps to 0 past the end, so with three paths index 3 becomes 0 and the handler's +1
        // cycles through the list.
        mCurIndex = index >= mImageLists.size() ? 0 : index;
        if(mImageLists.size() > mCurIndex) {
            mWaterMarkImageStrategy.updateImage(mImageLists.get(mCurIndex));
        }
    }

    private void updateImageForAdd() {
        LogUtils.d(TAG, "updateImageForAdd()");
        // Same ad and fullscreen gate as show(); a path added while hidden is shown later by
        // show().
        if (mAdShowing || !mIsFullScreen) {
            return;
        }
        if (mImageView != null) {
            mImageView.setVisibility(View.VISIBLE);
            updateImage(mCurIndex);
            // Restarts the timer so a newly added image stays up for a full interval.
            start();
        }
    }
    
    public void updateWaterPos() {
        LogUtils.d(TAG, "updateWaterPos() " + "orginWidth = " + mVideoWidth + "/ orginHeight "
                + mVideoHeight);
        if (mVideoWidth != 0 && mVideoHeight != 0 && mImageView != null) {
            // The video rectangle comes from the ratio helper and is centred on the screen; if it
            // returns 1440x1080 on a 1920x1080 screen, origin is [240, 0].
            int[] size = DisPlayUtils.getRatioWidthAndHeight(mVideoRatio, mVideoWidth,
                    mVideoHeight);
            final int screenWidth = DisPlayUtils.getScreenWidth();
            final int screenHeight = DisPlayUtils.getScreenHeight();
            final int[] origin = {(screenWidth - size[0]) / 2, (screenHeight - size[1]) / 2};
            displayRectChanged(origin, size);
            LogUtils.d(
                    TAG,
                    "updateWaterPos() + " + origin[0] + "/" + origin[1] + "///" + size[0] + "/"
                            + size[1]);
        }
    }

    // 比例变化.
    @Override
    public void setVideoRatio(int ratio) {
        // A ratio of 0 keeps the previous ratio and skips repositioning.
        if (ratio == 0) {
            return;
        }
        LogUtils.d(TAG, "setVideoRatio ratio = " + ratio);
        mVideoRatio = ratio;
        updateWaterPos();
    }

    /**
     * Inner class holding the manager, whose messages are cleared by release().
     */
    private class MyHandler extends Handler {
        public MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == UPDATE_WATER_MARK) {
                // Advances to the next path, with updateImage wrapping past the end, and
                // reschedules itself, so rotation continues until pause(), hide() or release().
                updateImage(mCurIndex + 1);
                sendEmptyMessageDelayed(UPDATE_WATER_MARK, mRotationTime);
            }
        }
    }
}
