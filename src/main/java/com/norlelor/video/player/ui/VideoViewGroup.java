/*
 * Hosts the video surface inside an inner FrameLayout and can be moved as a unit to another parent
 * container. Construction caches the display size and builds the surface and the frame, and
 * changeParent later relocates the view tree. Each onLayout compares the view's size with 80% of
 * the cached display size, and when the mode flips between windowed and fullscreen it tells each
 * GalaAdView child. The last mode reached is kept in mScreenMode, so repeated layouts with the
 * same outcome do nothing.
 */
package com.norlelor.video.player.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.norlelor.sdk.player.IVideoOverlay;
import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.sdk.player.ViewPositionManager;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.player.ads.GalaAdView;
import com.norlelor.video.player.player.VideoSurfaceView;

/*
 * VideoView's parent view 
 */
public class VideoViewGroup extends FrameLayout implements IVideoOverlay {
    /**
     * Static and rewritten by initView, so every instance logs under the hash of the most recently
     * built instance.
     */
    private static String TAG;
	private static final float sScreenRatio = 0.80f;
	/**
	 * Display size in pixels, shared by all instances and refreshed on each construction; onLayout
	 * compares the view's size against it.
	 */
	private static int sScreenWith = 0;
	private static int sScreenHeight = 0;
	private Context mContext;
	private ViewGroup mParent;
	private VideoSurfaceView mSurfaceView;
	private FrameLayout mVideoFrameLayout;
	/**
	 * Starts as UNKNOWN, so the first switchScreen call always goes ahead; onLayout then sets it
	 * to the mode just computed.
	 */
	private ScreenMode mScreenMode = ScreenMode.UNKNOWN;
	
	public VideoViewGroup(Context context, ViewGroup parent) {
		super(context);
		initView();
		
		parent.addView(this, mFlParams);
	}

	public VideoViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public VideoViewGroup(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	/**
	 * Moves every child of from into to, walking backwards and inserting each child at index 0, so
	 * order is kept: children A,B,C end up as A,B,C ahead of anything to already held. With no
	 * from, only this view is added to to; with no to, nothing happens.
	 */
	private void changeChileParerent(ViewGroup from, ViewGroup to) {
		if (from == null && to == null) {
			return;
		}
		LogUtils.d(TAG, "newParent=" + to + ", oldParent=" + from);
		
		if (from == null && to != null) {
			to.addView(VideoViewGroup.this, mFlParams);
			return;
		}
		
		if (from != null && to != null ) {
			for (int i = from.getChildCount() - 1; i >= 0; --i) {
				View child = from.getChildAt(i);
				if (child != null) {
					LogUtils.d(TAG, "child=" + child);
					from.removeView(child);
					to.addView(child, 0, mFlParams);
				}
			}
		}
	}
	
	/**
	 * The inner frame and the real video view both get position tag 0, and ViewPositionManager
	 * chooses where the frame goes among this view's children. mFlParams is usable here because
	 * field initializers run after super returns and before initView.
	 */
	private void initView() {
		TAG = "VideoViewGroup@" + hashCode();
		LogUtils.d(TAG, "initView()");
		WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        sScreenWith = wm.getDefaultDisplay().getWidth();  
        sScreenHeight = wm.getDefaultDisplay().getHeight(); 
		mSurfaceView = new VideoSurfaceView(this.getContext(), false);
		mSurfaceView.getRealVideoView().setTag(ViewPositionManager.POSITION_TAG,
				Integer.valueOf(0));
		mVideoFrameLayout = new FrameLayout(this.getContext());
		mVideoFrameLayout.addView(mSurfaceView.getRealVideoView(), mFlParams);
		mVideoFrameLayout.setTag(
				ViewPositionManager.POSITION_TAG,
				Integer.valueOf(0));
		this.addView(mVideoFrameLayout,
				ViewPositionManager.getPosition(this, 0), mFlParams);
	}

	private void removeVideoOverlayFromContainerIfNeed(ViewGroup group) {
		if (group == null) {
			return;
		}

		int childViewCount = group.getChildCount();
		for (int i = 0; i < childViewCount; i++) {
			View child = group.getChildAt(i);
			if (child instanceof VideoViewGroup) {
				group.removeView(child);
			}
		}
	}
	
	/**
	 * Only notifies GalaAdView children, last to first, and does not record the mode; onLayout
	 * updates mScreenMode after this returns.
	 */
	private void switchScreen(boolean fullScreen) {
		ScreenMode mode = fullScreen ? ScreenMode.FULLSCREEN : ScreenMode.WINDOWED;
		LogUtils.d(TAG, "switchScreen(mScreenMode=" + mScreenMode + ", targetMode=" + mode + ")");
		if (mScreenMode == mode) {
			return;
		}
		
		for (int i = getChildCount() - 1; i >= 0; --i) {
			View child = getChildAt(i);
			if (child != null && child instanceof GalaAdView) {
				((GalaAdView)child).switchScreen(fullScreen, -1.0f);
			}
		}		
	}

	@Override
	public void changeParent(ViewGroup newParent, ScreenMode mode) {
		LogUtils.d(TAG, "changeParent(" + newParent + ")");
		if (newParent == null) {
			return;
		}
		
		ViewGroup oldParent = (ViewGroup) this.getParent();
		if (oldParent == newParent) {
			newParent.setVisibility(View.VISIBLE);
			return;
		}
		mSurfaceView.getVideoSizeable().setIgnoreWindowChange(true);
		if (oldParent != null) {
			oldParent.setVisibility(View.INVISIBLE);
		}
		newParent.setVisibility(View.VISIBLE);
		changeChileParerent(oldParent, newParent);
		if (oldParent != null) {
			oldParent.removeAllViews();
		}
		mSurfaceView.getVideoSizeable().setIgnoreWindowChange(false);
	}


	@Override
	public FrameLayout getVideoFrameLayout() {
		return mVideoFrameLayout;
	}

	@Override
	public View getVideoSurfaceView() {
		return mSurfaceView.getRealVideoView();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		LogUtils.d(TAG, "onLayout()");
		super.onLayout(changed, left, top, right, bottom);
		
		// Full screen when the view covers more than sScreenRatio of the screen in both dimensions
		boolean refreshPreview = getHeight() > sScreenHeight * sScreenRatio && getWidth() > sScreenWith * sScreenRatio;
		LogUtils.d(TAG, "onLayout(), isFullScreen=" + refreshPreview);
		switchScreen(refreshPreview);

		// With a 1920x1080 display the thresholds are 1536x864, so a 1920x1080 layout is
		// fullscreen, while 1920x720 fails the height test and is windowed.
		if (refreshPreview) {
			mScreenMode = ScreenMode.FULLSCREEN;
		} else {
			mScreenMode = ScreenMode.WINDOWED;
		}
	}

	FrameLayout.LayoutParams mFlParams = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT,
			Gravity.CENTER);

	SurfaceHolder.Callback mSHCallback = new SurfaceHolder.Callback() {

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			LogUtils.d(TAG, "surfaceChanged(" + holder + ", " + format + ", " + width + ", " + height +")");
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			LogUtils.d(TAG, "surfaceCreated(" + holder + ")");
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			LogUtils.d(TAG, "surfaceDestroyed(" + holder + ")");
		}
		
	};
	
}
