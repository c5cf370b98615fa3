/*
 * Creates a video View from a Context; the int tags label invalid, surface and texture view kinds.
 */
package com.norlelor.video.player.player.surface;

import android.content.Context;
import android.view.View;

public abstract interface IVideoViewFactory
{
  public static final int TAG_VIEW_INVALID = -1;
  public static final int TAG_SURFACEVIEW = 1;
  public static final int TAG_TEXTUREVIEW = 2;

  public abstract View createView(Context context);
}
