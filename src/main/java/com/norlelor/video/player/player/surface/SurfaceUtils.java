/*
 * Sizes video views. procVideoChange runs when the video size changes: it reads the fixed-size
 * type and force mode from a Parameter, pushes the size to an IVideoSizeable view, then either
 * sets a fixed size or requests a layout. measureFixedRatio serves the measure pass, returning a
 * preset size for fixed types or fitting the video ratio into the measured space. Both paths share
 * measureWidthHeight, which fits to width or to height, and getRatioValue turns a ratio code into
 * the float that fit uses.
 */
package com.norlelor.video.player.player.surface;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.sdk.player.IVideoSizeable;
import com.norlelor.sdk.player.Parameter;
import com.norlelor.sdk.player.utils.LogUtils;

public class SurfaceUtils
{
  /**
   * View.getDefaultSize gives the spec's size for AT_MOST and EXACTLY and the video dimension for
   * UNSPECIFIED. Types 101, 103 and 104 skip all of that and return the given fixed size truncated
   * to int.
   */
  public static GalaVideoSize measureFixedRatio(String tag, int widthMeasureSpec, int heightMeasureSpec, float originalVideoRatio, float videoRatio, int videoWidth, int videoHeight, int fixSizeType, float fixedWidth, float fixedHeight)
  {
    int width = View.getDefaultSize(videoWidth, widthMeasureSpec);
    int height = View.getDefaultSize(videoHeight, heightMeasureSpec);

    if (isFixedType(fixSizeType)) {
      LogUtils.i(tag, "measureFixedRatio: fixSizeType=" + fixSizeType + ", width=" + fixedWidth + ", height=" + fixedHeight);

      return new GalaVideoSize((int)fixedWidth, (int)fixedHeight);
    }

    float fwidth = width;
    float fheight = height;

    float existingRatio = fwidth / fheight;

    LogUtils.i(tag, "measureFixedRatio: widthMeasureSpec=" + widthMeasureSpec + ", heightMeasureSpec=" + heightMeasureSpec + ", mVideoWidth=" + videoWidth + ", mVideoHeight=" + videoHeight + ", mVideoRatio=" + videoRatio + ", width=" + width + ", height=" + height + ", fwidth=" + fwidth + ", fheight=" + fheight + ",mFixSizeType=" + fixSizeType + ", originalVideoRatio=" + originalVideoRatio + ", existingRatio=" + existingRatio);

    // originalVideoRatio, not videoRatio, drives the fit, and videoRatio is only logged; type 103
    // switches the fit into crop mode.
    return measureWidthHeight(tag, fwidth, fheight, originalVideoRatio, existingRatio, 103 == fixSizeType);
  }

  private static GalaVideoSize measureWidthHeight(String tag, float currentWidth, float currentHeight, float videoRatio, float existingRatio, boolean needFullFitCenterCorp)
  {
    float newWidth = currentWidth;
    float newHeight = currentHeight;

    LogUtils.i(tag, "measureWidthHeight: measured newWidth/newHeight=" + newWidth + "/" + newHeight + ",originalVideoRatio/containerRatio/needFullFitCenterCorp" + videoRatio + "/" + existingRatio + "/" + needFullFitCenterCorp);

    // A zero, negative or NaN ratio counts as invalid: normal mode then fits to width and crop
    // mode fits to height. Example: container 1920x1080 (1.7777778) with a 4:3 video (1.3333334).
    // Normal mode keeps the height and gets width round(1.3333334*1080)=1440. Crop mode keeps the
    // width and gets height round(1920/1.3333334)=1440, overflowing the container.
    boolean isVideoViewRatioInvalid = !((existingRatio > 0.0F) && (videoRatio > 0.0F));

    // fit to width when the video is wider than the container (or a ratio is unknown); the choice is inverted for full-fit crop
    if (needFullFitCenterCorp ? !isVideoViewRatioInvalid && videoRatio <= existingRatio : isVideoViewRatioInvalid || videoRatio > existingRatio)
    {
      // A non-positive size on the chosen side leaves both dimensions as measured.
      if (currentWidth > 0.0F) {
        newWidth = Math.round(currentWidth);
        newHeight = Math.round(currentWidth / videoRatio);
      }

    }
    else if (currentHeight > 0.0F) {
      newWidth = Math.round(videoRatio * currentHeight);
      newHeight = Math.round(currentHeight);
    }

    LogUtils.i(tag, "measureWidthHeight: measured w/h=" + newWidth + "/" + newHeight);

    return new GalaVideoSize((int)newWidth, (int)newHeight);
  }

  /**
   * Returns true when the caller still needs requestLayout and false once setFixedSize has been
   * applied; a null view returns true without reading parameter.
   */
  private static boolean procSetFixedSize(String tag, int w, int h, Parameter parameter, Context context, View video)
  {
    boolean needRequestLayout = true;
    if (video == null)
    {
      return needRequestLayout;
    }

    int fixSizeType = 100;
    if (parameter != null) {
      fixSizeType = parameter.getInt32("i_set_fixed_size_type", 100);
    }

    switch (fixSizeType) {
    case 101:
      LogUtils.d(tag, "prcSetFixedSize:SET_VIDEO_SIZE Width = " + w + ",Height=" + h);

      if ((w > 0) && (h > 0) && (video instanceof IVideoSizeable)) {
        ((IVideoSizeable)video).setFixedSize(w, h);
        needRequestLayout = false;
      }

      break;
    case 103: {
      // The view must have a ViewGroup parent; if that parent has no size yet (zero width or
      // height), nothing is set.
      ViewGroup parent = (ViewGroup)video.getParent();
      int selfWidth = parent.getWidth();
      int selfHeight = parent.getHeight();

      LogUtils.d(tag, "prcSetFixedSize: SET_VIEW_FULL_FIT_SIZE  Width = " + selfWidth + ",Height=" + selfHeight);

      if ((selfWidth > 0) && (selfHeight > 0)) {
        // Example: a 1280x720 video in a 1000x1000 parent compares 1.7777778 against 1.0; crop
        // mode fits to height and gives 1778x1000, wider than the parent.
        float currentRatio = (float) w / h;
        GalaVideoSize size = measureWidthHeight(tag, selfWidth, selfHeight, currentRatio, (float) selfWidth / selfHeight, true);

        if ((video instanceof IVideoSizeable)) {
          ((IVideoSizeable)video).setFixedSize(size.width, size.height);
          needRequestLayout = false;
        }
      }
      break;
    }
    // The view takes the parent's size exactly, whatever the video ratio.
    case 104: {
      ViewGroup parent = (ViewGroup)video.getParent();
      int selfWidth = parent.getWidth();
      int selfHeight = parent.getHeight();

      LogUtils.d(tag, "prcSetFixedSize: SET_VIEW_SIZE_NEW  Width = " + selfWidth + ",Height=" + selfHeight);

      if ((selfWidth > 0) && (selfHeight > 0) && ((video instanceof IVideoSizeable))) {
        ((IVideoSizeable)video).setFixedSize(selfWidth, selfHeight);
        needRequestLayout = false;
      }
      break;
    }
    // Here no fixed size is set, so requestLayout stays true.
    case 100:
    case 102:
    default:
      LogUtils.d(tag, "prcSetFixedSize: not set。default Width = " + w + ",Height=" + h + ",fixSizeType=" + fixSizeType);
    }

    return needRequestLayout;
  }

  /**
   * The type and the video size both reach the view before procSetFixedSize runs, and
   * requestLayout is issued only when no fixed size was applied. Mode 202 replaces w and h with
   * the screen's pixel size, or keeps them when there is no context; 200, 201 and any other mode
   * keep them.
   */
  public static void procVideoChange(String tag, int w, int h, Parameter parameter, Context context, View video)
  {
    int forceVideoSizeMode = 200;
    if (parameter != null) {
      forceVideoSizeMode = parameter.getInt32("i_force_video_size_mode", 200);
    }

    int forceW;
    int forceH;
    if ((forceVideoSizeMode == 202) && (context != null))
    {
      DisplayMetrics dm = context.getResources().getDisplayMetrics();
      forceW = dm.widthPixels;
      forceH = dm.heightPixels;
    } else {
      forceW = w;
      forceH = h;
    }
    LogUtils.i(tag, "procVideoChange onVideoSizeChanged(origin: " + w + "/" + h + ", forceValue: " + forceW + "/" + forceH + "), forceVideoSizeMode=" + forceVideoSizeMode + ", context=" + context);

    if (video == null) {
      return;
    }

    int fixSizeType = 100;
    if (parameter != null) {
      fixSizeType = parameter.getInt32("i_set_fixed_size_type", 100);
    }

    if ((video instanceof IVideoSizeable)) {
      ((IVideoSizeable)video).setFixedSizeType(fixSizeType);
    }

    // A non-positive size is not sent to the view, but procSetFixedSize still runs with it.
    if ((forceW > 0) && (forceH > 0) && ((video instanceof IVideoSizeable))) {
      ((IVideoSizeable)video).setVideoSize(forceW, forceH);
    }

    boolean requestLayout = procSetFixedSize(tag, forceW, forceH, parameter, context, video);
    if (requestLayout)
      video.requestLayout();
  }

  /**
   * Code 2 gives 4:3 and code 3 gives 16:9. Codes 1 and 5 use the actual size, so 1920x1080 gives
   * 1.7777778. A missing dimension or any other code gives -1, which measureWidthHeight counts as
   * an invalid ratio.
   */
  public static float getRatioValue(int ratio, int width, int height)
  {
    switch (ratio) {
    case 2:
      return 1.3333334F;
    case 3:
      return 1.7777778F;
    case 1:
    case 5:
      if ((width > 0) && (height > 0)) {
        return (float) width / height;
      }
      return -1.0F;
    }

    return -1.0F;
  }

  private static boolean isFixedType(int type)
  {
    return (type == 103) || (type == 101) || (type == 104);
  }

  /**
   * The field initializers run before the constructor body, so the values passed to the
   * constructor are the ones kept.
   */
  public static class GalaVideoSize
  {
    public GalaVideoSize(int width, int height)
    {
      this.width = width;
      this.height = height;
    }

    public int width = 0;
    public int height = 0;
  }
}
