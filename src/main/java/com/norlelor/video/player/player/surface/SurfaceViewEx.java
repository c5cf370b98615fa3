/*
 * Wraps a SurfaceView so a player can size it to the video and follow the life of its surface.
 * Holder callbacks registered in every constructor are passed to an OnGalaSurfaceObserable with
 * source type 1, and listeners are added, removed or cleared through it. The setters store the
 * video size, the configured ratio and the fixed size, and onMeasure reads them back and hands
 * them to SurfaceUtils whenever the ratio it gets is positive. The mIgnoreWindowChange flag keeps
 * the view from being detached or hidden, and release() stops callback delivery.
 */
package com.norlelor.video.player.player.surface;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.norlelor.sdk.player.IGalaSurfaceHolder;
import com.norlelor.sdk.player.IVideoSizeable;
import com.norlelor.sdk.player.OnGalaSurfaceListener;
import com.norlelor.sdk.player.utils.LogUtils;

public class SurfaceViewEx extends SurfaceView implements IGalaSurfaceHolder, IVideoSizeable, IVideoSizeForInner
{
  /**
   * Static, so all instances share one value; the one-argument constructor overwrites it with its
   * own hash.
   */
  private static String TAG;
  /**
   * onLayout reuses this buffer for getLocationOnScreen, so no array is allocated on each pass;
   * index 0 is x and index 1 is y.
   */
  private int[] mScreenLocation = new int[2];

  public SurfaceViewEx(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initListener();
  }

  public SurfaceViewEx(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    initListener();
  }

  public SurfaceViewEx(Context context) {
    super(context);
    initListener();
    TAG = "SurfaceViewEx@" + hashCode();
  }

  private OnGalaSurfaceObserable mOnGalaSurfaceObserable;

  /**
   * Every constructor calls this, so the observable exists before a holder callback can fire or a
   * listener can be added.
   */
  private void initListener()
  {
    this.mOnGalaSurfaceObserable = new OnGalaSurfaceObserable();

    getHolder().addCallback(this.mSHCallback);
  }

  public void addOnGalaSurfaceListener(OnGalaSurfaceListener listener)
  {
    this.mOnGalaSurfaceObserable.addListener(listener);
  }

  public void draw(Canvas canvas) {
    LogUtils.d(TAG, "draw() ");
    super.draw(canvas);
  }

  public Display getDisplay() {
    LogUtils.i(TAG, "getDisplay() "); if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      LogUtils.i(TAG, "isAttachedToWindow() " + isAttachedToWindow());
    }
    return super.getDisplay();
  }

  public int getFixedSizeHeight()
  {
    return this.mFixedHeight;
  }

  public int getFixedSizeType()
  {
    return mFixSizeType;
  }

  public int getFixedSizeWidth()
  {
    return this.mFixedWidth;
  }

  public boolean getIgnoreWindowChange()
  {
    return this.mIgnoreWindowChange;
  }

  public int getVideoRatio()
  {
    return this.mVideoConfigRatio;
  }

  protected void onAttachedToWindow()
  {
    LogUtils.i(TAG,"onAttachedToWindow() ");
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
    {
      com.norlelor.sdk.player.utils.LogUtils.i(TAG,"isAttachedToWindow() " , Boolean.valueOf(isAttachedToWindow()));
    }
    super.onAttachedToWindow();
  }

  protected void onDetachedFromWindow()
  {
    LogUtils.i(TAG,"onDetachedFromWindow() " + this.mIgnoreWindowChange);
    // While ignoring window changes, the superclass detach handling is skipped entirely.
    if (!(this.mIgnoreWindowChange))
      super.onDetachedFromWindow();
  }

  protected void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    getLocationOnScreen(this.mScreenLocation);
    com.norlelor.sdk.player.utils.LogUtils.i(TAG,"onLayout() getScreenLocationX = " , Integer.valueOf(this.mScreenLocation[0]) , " getScreenLocationY = " , 
      Integer.valueOf(this.mScreenLocation[1]));
    super.onLayout(changed, left, top, right, bottom);
  }

  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    // A positive ratio lets measureFixedRatio fit the view from the specs, the ratio setting, the
    // video size, the shared fixed-size type and the fixed size, and its result replaces the
    // default measurement; zero or less falls back to normal SurfaceView measuring.
    float ratio = SurfaceUtils.getRatioValue(this.mVideoConfigRatio, this.mVideoWidth, this.mVideoHeight);
    LogUtils.i(TAG,"onMeasure() ratio:" + ratio + ",mVideoConfigRatio=" + this.mVideoConfigRatio + ",mVideoWidth/mVideoHeight" + this.mVideoWidth + "/" + this.mVideoHeight);
    if (ratio > 0.0F) {
      SurfaceUtils.GalaVideoSize size = SurfaceUtils.measureFixedRatio(TAG, widthMeasureSpec, 
        heightMeasureSpec, ratio, this.mVideoConfigRatio, this.mVideoWidth, this.mVideoHeight, 
        mFixSizeType, this.mFixedWidth, this.mFixedHeight);

      setMeasuredDimension(size.width, size.height);
    } else {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);

      LogUtils.i(TAG, "onMeasure: super measured w/h=" + getMeasuredWidth() + "/" + getMeasuredHeight());
    }
  }

  protected void onVisibilityChanged(View changedView, int visibility) {
    LogUtils.i(TAG,"onVisibilityChanged(" + changedView + "+" + visibility + ", ");
    super.onVisibilityChanged(changedView, visibility);
  }

  protected void onWindowVisibilityChanged(int visibility)
  {
    LogUtils.i(TAG,"onWindowVisibilityChanged(" + visibility + ") " + this.mIgnoreWindowChange);
    // While ignoring window changes, only VISIBLE is passed on; hide transitions are swallowed.
    if ((!(this.mIgnoreWindowChange)) || (visibility == View.VISIBLE))
      super.onWindowVisibilityChanged(visibility);
  }

  /**
   * initListener is private, so nothing can re-register the callback after this, and this view's
   * listeners get no more surface events.
   */
  public void release()
  {
    getHolder().removeCallback(this.mSHCallback);
    this.mOnGalaSurfaceObserable.clear();
  }

  public void removeOnGalaSurfaceListener(OnGalaSurfaceListener listener)
  {
    this.mOnGalaSurfaceObserable.removeListener(listener);
  }

  public void requestLayout()
  {
    com.norlelor.sdk.player.utils.LogUtils.i(TAG,"requestLayout() ");
    super.requestLayout();
  }

  /**
   * Stores the size for onMeasure and the getters, and also fixes the holder's buffer size; both
   * fields stay 0 until this is first called.
   */
  public void setFixedSize(int width, int height)
  {
    LogUtils.i(TAG,"setFixedSize holder(" + width + "/" + height + ") ");
    this.mFixedWidth = width;
    this.mFixedHeight = height;
    getHolder().setFixedSize(width, height);
  }

  public void setFixedSizeType(int type)
  {
    mFixSizeType = type;
  }

  public void setFormat(int format) {
    getHolder().setFormat(format);
  }

  public void setIgnoreWindowChange(boolean ignored)
  {
    this.mIgnoreWindowChange = ignored;
  }

  public void setVideoRatio(int ratio)
  {
    // A ratio of 0 is ignored and the previous setting stays; any other value is stored, and a
    // layout pass is requested so onMeasure uses it.
    if (ratio == 0) {
      return;
    }
    LogUtils.i(TAG,"setVideoRatio: " + ratio + ")");
    this.mVideoConfigRatio = ratio;
    requestLayout();
  }

  public void setVideoSize(int videoW, int videoH)
  {
    LogUtils.i(TAG,"setVideoSize(" + videoW + ", " + videoH + ")");
    // Only stores the size and requests no layout, so it takes effect on the next measure pass,
    // such as the one after setVideoRatio.
    this.mVideoWidth = videoW;
    this.mVideoHeight = videoH;
  }

  public void setVisibility(int visibility) {
    LogUtils.i(TAG,"setVisibility(" + visibility + ") " + this.mIgnoreWindowChange);

    // While ignoring, INVISIBLE and GONE are dropped and only VISIBLE is applied, so this method
    // cannot hide the view.
    if ((!(this.mIgnoreWindowChange)) || (visibility == View.VISIBLE))
      super.setVisibility(visibility);
  }

  /**
   * Static, so setFixedSizeType on any instance changes the type that every instance uses when
   * measuring.
   */
  private static int mFixSizeType = 100;

  protected int mFixedWidth;

  protected int mFixedHeight;

  /**
   * -1 marks a video size that has not been set yet.
   */
  protected int mVideoWidth = -1;

  protected int mVideoHeight = -1;

  protected int mVideoConfigRatio = 1;

  private boolean mIgnoreWindowChange = false;

  private boolean mUseFixedSize = false;

  /**
   * Each callback forwards the holder with source type 1; surfaceChanged passes on the new width
   * and height but not the pixel format.
   */
  private SurfaceHolder.Callback mSHCallback = new SurfaceHolder.Callback()
  {
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
      SurfaceViewEx.this.mOnGalaSurfaceObserable.OnChanged(holder, width, height, 1);
    }

    public void surfaceCreated(SurfaceHolder holder)
    {
      LogUtils.i(SurfaceViewEx.TAG,"surfaceCreated: holder=" + holder);
      SurfaceViewEx.this.mOnGalaSurfaceObserable.OnCreate(holder, 1);
    }

    public void surfaceDestroyed(SurfaceHolder holder)
    {
      LogUtils.i(SurfaceViewEx.TAG,"surfaceDestroyed: holder=" + holder);
      SurfaceViewEx.this.mOnGalaSurfaceObserable.OnDestoryed(holder, 1);
    }
  };

  public int getVideoViewTag() {
    return IVideoViewFactory.TAG_SURFACEVIEW;
  }
}
