package com.norlelor.video.player.player;

import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.InteractInfo;
import com.norlelor.sdk.utils.Observable;
import java.lang.ref.WeakReference;

/**
 * Fans each call out to every listener still reachable, in the order they were added.
 */
class OnInteractInfoListenerDispatcher extends Observable<WeakReference<IMediaPlayer.OnInteractInfoListener>> implements IMediaPlayer.OnInteractInfoListener
{
  public void onInteractInfo(IMediaPlayer mp, IMedia video, InteractInfo info)
  {
    for (WeakReference<IMediaPlayer.OnInteractInfoListener> reference : getListeners())
    {
      IMediaPlayer.OnInteractInfoListener listener = reference == null ? null : reference.get();
      if (listener == null)
        continue;
      listener.onInteractInfo(mp, video, info);
    }
  }
}
