/*
 * Wraps one rendering View chosen at construction: a texture-backed view when one is requested and
 * the platform supports it, otherwise a surface view. The wrapper is not itself a View; callers
 * put getRealVideoView() into their layout and size it through getVideoSizeable().
 */
package com.norlelor.video.player.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.norlelor.sdk.player.IVideoSizeable;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.player.player.surface.IVideoViewFactory;
import com.norlelor.video.player.player.surface.SurfaceViewFactory;
import com.norlelor.video.player.player.surface.TextureViewFactory;
import com.norlelor.video.player.utils.UniplayerUtils;

public class VideoSurfaceView
{
  private static String TAG;
  /**
   * These values match the fixed-size-type literals that SurfaceUtils reads: 100, 101, 103 and
   * 104.
   */
  public static final int SET_NONE_FIXED_SIZE = 100;
  public static final int SET_VIDEO_SIZE = 101;
  public static final int SET_VIEW_FULL_FIT_SIZE = 103;
  public static final int SET_VIEW_SIZE_NEW = 104;
  public static final float RATIO_4_BY_3 = 1.3333334F;
  public static final float RATIO_16_BY_9 = 1.7777778F;
  /**
   * These match the force-size modes that SurfaceUtils reads; only 202 changes its behaviour
   * there.
   */
  public static final int FORCE_VIDEO_SIZE_MODE_DEFAULT = 200;
  public static final int FORCE_VIDEO_SIZE_MODE_VIEW_SIZE = 201;
  public static final int FORCE_VIDEO_SIZE_MODE_SCREEN_SIZE = 202;
  private View mVideoView;
  private boolean mWantTextureSurface = false;

  public VideoSurfaceView(Context context, boolean wantTextureSurface)
  {
    init(context, wantTextureSurface);
    // TAG is static and shared, so each instance built through this constructor replaces the tag
    // used by every instance.
    TAG = "VideoSurfaceView@" + hashCode();
  }

  public VideoSurfaceView(Context context, AttributeSet attrs, boolean wantTextureSurface)
  {
    init(context, wantTextureSurface);
  }

  public VideoSurfaceView(Context context, AttributeSet attrs, int defStyle, boolean wantTextureSurface)
  {
    init(context, wantTextureSurface);
  }

  private void init(Context context, boolean wantTextureSurface)
  {
    mWantTextureSurface = wantTextureSurface;
    LogUtils.d(TAG,"wantTextureSurface="+wantTextureSurface);
    IVideoViewFactory factory;

    if (mWantTextureSurface && UniplayerUtils.isSupportTextureView())
      factory = new TextureViewFactory();
    else
      factory = new SurfaceViewFactory();
    mVideoView = factory.createView(context);
  }

  public View getRealVideoView()
  {
    return mVideoView;
  }

  public IVideoSizeable getVideoSizeable()
  {
    // The cast assumes the factory returned a view implementing IVideoSizeable; any other view
    // throws ClassCastException here.
    return (IVideoSizeable) mVideoView;
  }
}
