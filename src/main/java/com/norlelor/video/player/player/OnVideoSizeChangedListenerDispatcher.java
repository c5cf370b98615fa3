/*
 * Relays video size changes to weakly held OnVideoSizeChangedListener instances, skipping null
 * references and collected listeners.
 */
package com.norlelor.video.player.player;

import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.utils.Observable;

import java.lang.ref.WeakReference;

class OnVideoSizeChangedListenerDispatcher extends Observable<WeakReference<IMediaPlayer.OnVideoSizeChangedListener>> implements IMediaPlayer.OnVideoSizeChangedListener
{
  /**
   * width and height are not validated, so zero or negative sizes reach listeners unchanged.
   */
  public void onVideoSizeChanged(IMediaPlayer mp, IMedia video, int width, int height)
  {
    for (WeakReference reference : getListeners())
    {
      if (reference == null)
        continue;

      IMediaPlayer.OnVideoSizeChangedListener listener = ((IMediaPlayer.OnVideoSizeChangedListener)reference.get());
      if (listener == null)
        continue;
      listener.onVideoSizeChanged(mp, video, width, height);
    }
  }
}
