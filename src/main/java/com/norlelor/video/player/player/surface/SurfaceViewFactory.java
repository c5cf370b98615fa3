package com.norlelor.video.player.player.surface;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;

public class SurfaceViewFactory
  implements IVideoViewFactory
{
  public View createView(Context context)
  {
    SurfaceView view = new SurfaceViewEx(context);
    // The tag matches getVideoViewTag(), so the kind of view is readable from its tag.
    view.setTag(Integer.valueOf(TAG_SURFACEVIEW));
    return view;
  }
}
