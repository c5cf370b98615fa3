/*
 * Combines trunk ad control with the ad-info and player-state callbacks, and adds release and
 * screen switching, so a single presenter type can receive every player event.
 */
package com.norlelor.video.player.ads;

import com.norlelor.sdk.ext.trunkad.ITrunkAdController;
import com.norlelor.sdk.player.IMediaPlayer;

public abstract interface IAdPresenter extends ITrunkAdController, IMediaPlayer.OnAdInfoListener, IMediaPlayer.OnStateChangedListener
{
  public abstract void release();

  public abstract void switchScreen(boolean isFullScreen, float zoomRatio);
}
