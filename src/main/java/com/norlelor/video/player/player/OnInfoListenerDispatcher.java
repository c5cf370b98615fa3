package com.norlelor.video.player.player;

import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.utils.Observable;
import java.lang.ref.WeakReference;

/**
 * Fans each call out to every listener still reachable, in the order they were added.
 */
class OnInfoListenerDispatcher extends Observable<WeakReference<IMediaPlayer.OnInfoListener>> implements IMediaPlayer.OnInfoListener
{
  public void onInfo(IMediaPlayer mp, IMedia video, int what, Object extra)
  {
    for (WeakReference<IMediaPlayer.OnInfoListener> reference : getListeners())
    {
      IMediaPlayer.OnInfoListener listener = reference == null ? null : reference.get();
      if (listener == null)
        continue;
      listener.onInfo(mp, video, what, extra);
    }
  }
}
