/*
 * Exposes a fixed width and height as plain int getters.
 */
package com.norlelor.video.player.player.surface;

public abstract interface IVideoSizeForInner
{
  public abstract int getFixedSizeWidth();

  public abstract int getFixedSizeHeight();
}
