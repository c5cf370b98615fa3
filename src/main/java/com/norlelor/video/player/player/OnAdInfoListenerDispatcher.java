package com.norlelor.video.player.player;

import com.norlelor.sdk.player.IAdController;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.utils.Observable;
import java.lang.ref.WeakReference;

/**
 * Fans each call out to every listener still reachable, in the order they were added.
 */
class OnAdInfoListenerDispatcher extends Observable<WeakReference<IMediaPlayer.OnAdInfoListener>> implements IMediaPlayer.OnAdInfoListener
{
  public void onAdInfo(IMediaPlayer mp, int what, Object extra)
  {
    for (WeakReference<IMediaPlayer.OnAdInfoListener> reference : getListeners())
    {
      IMediaPlayer.OnAdInfoListener listener = reference == null ? null : reference.get();
      if (listener == null)
        continue;
      listener.onAdInfo(mp, what, extra);
    }
  }

  /**
   * The first non-empty answer of a listener that is an ad controller; "" when none gives one.
   */
  public String getAdInfo(IMediaPlayer mp, int what, Object extra)
  {
    for (WeakReference<IMediaPlayer.OnAdInfoListener> reference : getListeners())
    {
      IMediaPlayer.OnAdInfoListener listener = reference == null ? null : reference.get();
      if (listener instanceof IAdController)
      {
        String info = ((IAdController) listener).getAdInfo(mp, what, extra);
        if (info != null && info.length() > 0)
          return info;
      }
    }
    return "";
  }
}
