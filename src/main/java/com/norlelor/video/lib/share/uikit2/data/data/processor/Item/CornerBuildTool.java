/*
 * Sets or clears the playing-GIF corner on an item model. It reuses the entry found by its id, or
 * creates and adds one when none exists yet.
 */
package com.norlelor.video.lib.share.uikit2.data.data.processor.Item;

import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;
import com.norlelor.video.lib.share.utils.Project;

import java.util.HashMap;

public class CornerBuildTool
{
  /**
   * Read once when the class loads, so a later change to this control setting is not picked up.
   */
  private static boolean mDisableGifAnim = Project.getInstance().getControl().disableGifAnimForDetailPage();

  public static void buildGifPlayingCorner(ItemInfoModel model, boolean playing)
  {
    HashMap<String, String> cuteShow = model.getCuteShowFromID("ID_PLAYING_GIF");
    if (cuteShow == null)
    {
      cuteShow = new HashMap<String, String>();
      cuteShow.put("id", "ID_PLAYING_GIF");
      model.addCuteShow(cuteShow);
    }
    // When not playing, the entry stays in the model with a null value rather than being removed.
    if (playing)
    {
      if (mDisableGifAnim)
        cuteShow.put("value", "share_playing_gif_6");
      else
        cuteShow.put("value", "share_playing_gif");
    }
    else
      cuteShow.put("value", null);
  }
}
