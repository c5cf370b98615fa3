package com.norlelor.video.player.player.surface;

import android.content.Context;
import android.view.TextureView;
import android.view.View;

public class TextureViewFactory
  implements IVideoViewFactory
{
  public View createView(Context context)
  {
    TextureView view = new TextureViewEx(context);
    // The tag matches getVideoViewTag(), so the kind of view is readable from its tag.
    view.setTag(Integer.valueOf(TAG_TEXTUREVIEW));
    return view;
  }
}
