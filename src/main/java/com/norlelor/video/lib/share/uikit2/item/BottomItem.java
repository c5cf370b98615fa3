/*
 * Bottom item with a fixed type code and a width of -1.
 */
package com.norlelor.video.lib.share.uikit2.item;

public class BottomItem extends Item
{
  @Override
  public int getType()
  {
    return 2035;
  }

  @Override
  public int getWidth()
  {
    return -1;
  }
}
