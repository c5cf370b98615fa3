package com.norlelor.video.player.player;

import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.utils.Observable;
import java.lang.ref.WeakReference;

/**
 * Fans each call out to every listener still reachable, in the order they were added.
 */
class OnSeekChangedListenerDispatcher extends Observable<WeakReference<IMediaPlayer.OnSeekChangedListener>> implements IMediaPlayer.OnSeekChangedListener
{
  public void onSeekStarted(IMediaPlayer mp, IMedia video, int position)
  {
    for (WeakReference<IMediaPlayer.OnSeekChangedListener> reference : getListeners())
    {
      IMediaPlayer.OnSeekChangedListener listener = reference == null ? null : reference.get();
      if (listener == null)
        continue;
      listener.onSeekStarted(mp, video, position);
    }
  }

  public void onSeekCompleted(IMediaPlayer mp, IMedia video, int position)
  {
    for (WeakReference<IMediaPlayer.OnSeekChangedListener> reference : getListeners())
    {
      IMediaPlayer.OnSeekChangedListener listener = reference == null ? null : reference.get();
      if (listener == null)
        continue;
      listener.onSeekCompleted(mp, video, position);
    }
  }
}
