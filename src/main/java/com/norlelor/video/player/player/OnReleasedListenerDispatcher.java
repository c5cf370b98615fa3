package com.norlelor.video.player.player;

import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.utils.Observable;
import java.lang.ref.WeakReference;

/**
 * Fans each call out to every listener still reachable, in the order they were added.
 */
class OnReleasedListenerDispatcher extends Observable<WeakReference<IMediaPlayer.OnStateReleasedListener>> implements IMediaPlayer.OnStateReleasedListener
{
  public void onReleased(IMediaPlayer mp)
  {
    for (WeakReference<IMediaPlayer.OnStateReleasedListener> reference : getListeners())
    {
      IMediaPlayer.OnStateReleasedListener listener = reference == null ? null : reference.get();
      if (listener == null)
        continue;
      listener.onReleased(mp);
    }
  }
}
