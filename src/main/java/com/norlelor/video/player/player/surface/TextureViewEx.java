/*
 * Wraps a TextureView so a player can size it to the video and draw into a Surface. When the
 * texture becomes available, a Surface is built around it and announced to OnGalaSurfaceObserable
 * listeners with source type 2. Size changes and destruction are relayed the same way, and the
 * Surface is released after the destroy notice. Listener changes and these callbacks lock on the
 * observable, so mSurface and the listener list change together. Sizing uses the same stored
 * values and SurfaceUtils path as SurfaceViewEx, and mIgnoreWindowChange suppresses detach and
 * every window visibility change.
 */
package com.norlelor.video.player.player.surface;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.norlelor.sdk.player.IGalaSurfaceHolder;
import com.norlelor.sdk.player.IVideoSizeable;
import com.norlelor.sdk.player.OnGalaSurfaceListener;
import com.norlelor.sdk.player.utils.LogUtils;

public class TextureViewEx extends TextureView
  implements IGalaSurfaceHolder, IVideoSizeable, IVideoSizeForInner
{
  private static String TAG;
  private SurfaceTexture mSurfaceTexture;
  private Surface mSurface;
  private OnGalaSurfaceObserable mOnGalaSurfaceObserable;

  public TextureViewEx(Context context)
  {
    super(context);
    intView();
    TAG = "TextureViewEx@" + hashCode();
  }

  private void intView() {
    this.mOnGalaSurfaceObserable = new OnGalaSurfaceObserable();
    setSurfaceTextureListener(this.mSurfaceTextureListener);
  }

  /**
   * The null check lets this run twice without effect: once the destroy callback has released and
   * cleared the Surface, a later release() finds null.
   */
  private void releaseSurface()
  {
    if (this.mSurface != null) {
      this.mSurface.release();
      this.mSurface = null;
    }
  }

  public void addOnGalaSurfaceListener(OnGalaSurfaceListener listener)
  {
    synchronized (this.mOnGalaSurfaceObserable) {
      this.mOnGalaSurfaceObserable.addListener(listener);
    }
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

  /**
   * Returns null before the texture is available, and after it is destroyed or release() has run.
   */
  public Surface getSurface()
  {
    LogUtils.i(TAG,"getSurface(" + this.mSurface);
    return this.mSurface;
  }

  public int getVideoRatio()
  {
    return this.mVideoConfigRatio;
  }

  /**
   * True unless both dimensions are still -1, their initial value; setFixedSize(-1, -1) makes the
   * view not fixed again.
   */
  public boolean isFixedSize()
  {
    return ((this.mFixedWidth != -1) || (this.mFixedHeight != -1));
  }

  protected void onAttachedToWindow()
  {
    LogUtils.i(TAG,"onAttachedToWindow() ");
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
    {
      LogUtils.i(TAG,"isAttachedToWindow() " + isAttachedToWindow() + ",isHardwareAccelerated()=" + isHardwareAccelerated());
    }
    super.onAttachedToWindow();
  }

  protected void onDetachedFromWindow()
  {
    LogUtils.i(TAG,"onDetachedFromWindow() " + this.mIgnoreWindowChange);
    if (!(this.mIgnoreWindowChange))
      super.onDetachedFromWindow();
  }

  protected void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    getLocationOnScreen(this.mScreenLocation);
    com.norlelor.sdk.player.utils.LogUtils.i(TAG,"onLayout() getScreenLocationX = " , Integer.valueOf(this.mScreenLocation[0]) , " getScreenLocationY = " , Integer.valueOf(this.mScreenLocation[1]));

    super.onLayout(changed, left, top, right, bottom);
  }

  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    LogUtils.i(TAG,"onMeasure() ");
    // Same rule as SurfaceViewEx: a positive ratio sizes the view through measureFixedRatio, and
    // zero or less uses default TextureView measuring.
    float ratio = SurfaceUtils.getRatioValue(this.mVideoConfigRatio, this.mVideoWidth, this.mVideoHeight);
    if (ratio > 0.0F) {
      SurfaceUtils.GalaVideoSize size = SurfaceUtils.measureFixedRatio(TAG, widthMeasureSpec, 
        heightMeasureSpec, ratio, this.mVideoConfigRatio, this.mVideoWidth, this.mVideoHeight, 
        mFixSizeType, this.mFixedWidth, this.mFixedHeight);

      setMeasuredDimension(size.width, size.height);
    }
    else {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);

      LogUtils.i(TAG, "onMeasure: super measured w/h=" + getMeasuredWidth() + "/" + getMeasuredHeight());
    }
  }

  protected void onVisibilityChanged(View changedView, int visibility) {
    LogUtils.i(TAG, "onVisibilityChanged(" + changedView + "+" + visibility + ", " + "this visibility=" + getVisibility());
    super.onVisibilityChanged(changedView, visibility);
  }

  protected void onWindowVisibilityChanged(int visibility)
  {
    LogUtils.i(TAG,"onWindowVisibilityChanged(" + visibility + ") " + this.mIgnoreWindowChange);
    // Unlike SurfaceViewEx, while ignoring, every window visibility change is dropped here,
    // VISIBLE included.
    if (!(this.mIgnoreWindowChange))
      super.onWindowVisibilityChanged(visibility);
  }

  public void release()
  {
    // The texture listener is cleared first so that no later callback can create or announce a
    // Surface; then the listeners are dropped and the current Surface is released.
    setSurfaceTextureListener(null);
    this.mOnGalaSurfaceObserable.clear();
    releaseSurface();
  }

  public void removeOnGalaSurfaceListener(OnGalaSurfaceListener listener)
  {
    synchronized (this.mOnGalaSurfaceObserable) {
      this.mOnGalaSurfaceObserable.removeListener(listener);
    }
  }

  public void requestLayout()
  {
    LogUtils.i(TAG,"requestLayout() ");
    super.requestLayout();
  }

  public void setFixedSize(int width, int height)
  {
    // The same size returns without a layout pass. A new size is stored and applied only through
    // requestLayout and onMeasure, because a TextureView has no holder buffer to resize.
    if ((this.mFixedWidth == width) && (this.mFixedHeight == height))
      return;
    this.mFixedWidth = width;
    this.mFixedHeight = height;
    requestLayout();
  }

  public void setFixedSizeType(int type)
  {
    mFixSizeType = type;
  }

  public void setFormat(int format)
  {
  }

  public void setIgnoreWindowChange(boolean ignored)
  {
    this.mIgnoreWindowChange = ignored;
  }

  public void setVideoRatio(int ratio)
  {
    if (ratio == 0) {
      return;
    }
    LogUtils.i(TAG,"setVideoRatio: " + ratio);
    this.mVideoConfigRatio = ratio;
    requestLayout();
  }

  public void setVideoSize(int videoW, int videoH)
  {
    LogUtils.i(TAG,"setVideoSize(" + videoW + ", " + videoH + ")");
    this.mVideoWidth = videoW;
    this.mVideoHeight = videoH;
  }

  private int[] mScreenLocation = new int[2];
  private boolean mIgnoreWindowChange = false;

  private TextureView.SurfaceTextureListener mSurfaceTextureListener = new TextureView.SurfaceTextureListener() {
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
      LogUtils.d(TextureViewEx.TAG, "onSurfaceTextureAvailable: surfaceTexture" + surface);
      // Each available texture gets a new Surface, which is built and announced under the
      // observable's lock, so a listener added or removed at the same time sees either the old
      // state or the new one.
      synchronized (TextureViewEx.this.mOnGalaSurfaceObserable) {
        TextureViewEx.this.mSurfaceTexture = surface;
        TextureViewEx.this.mSurface = new Surface(surface);
        TextureViewEx.this.mOnGalaSurfaceObserable.OnCreate(TextureViewEx.this.mSurface, 2); } 
    }

    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
      LogUtils.d(TextureViewEx.TAG, "onSurfaceTextureDestroyed: surfaceTexture" + surface);
      synchronized (TextureViewEx.this.mOnGalaSurfaceObserable) {
        TextureViewEx.this.mSurfaceTexture = surface;
        // Listeners are told while mSurface is still valid, and only then is it released, so they
        // can stop drawing into it first.
        TextureViewEx.this.mOnGalaSurfaceObserable.OnDestoryed(TextureViewEx.this.mSurface, 2);

        TextureViewEx.this.releaseSurface();
      }
      // Returning true tells TextureView to release the SurfaceTexture itself once this callback
      // returns.
      return true;
    }

    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
      synchronized (TextureViewEx.this.mOnGalaSurfaceObserable) {
        TextureViewEx.this.mSurfaceTexture = surface;
        TextureViewEx.this.mOnGalaSurfaceObserable.OnChanged(TextureViewEx.this.mSurface, width, height, 2); }
    }

    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
  };

  /**
   * Static, as in SurfaceViewEx: one setFixedSizeType call changes it for every TextureViewEx.
   */
  private static int mFixSizeType = 100;

  /**
   * -1 means no fixed size, which is what isFixedSize checks for.
   */
  protected int mFixedWidth = -1;

  protected int mFixedHeight = -1;

  protected int mVideoWidth = -1;

  protected int mVideoHeight = -1;

  protected int mVideoConfigRatio = 1;

  public int getVideoViewTag()
  {
    return IVideoViewFactory.TAG_TEXTUREVIEW;
  }
}
