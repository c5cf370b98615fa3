package com.norlelor.video.player.player;

import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.IMixViewSceneInfo;
import com.norlelor.sdk.utils.Observable;
import java.lang.ref.WeakReference;

/**
 * Fans each call out to every listener still reachable, in the order they were added.
 */
class OnMixViewSceneInfoListenerDispatcher extends Observable<WeakReference<IMediaPlayer.OnMixViewSceneInfoListener>> implements IMediaPlayer.OnMixViewSceneInfoListener
{
  public void onMixViewSceneInfo(IMediaPlayer mp, IMedia video, IMixViewSceneInfo info)
  {
    for (WeakReference<IMediaPlayer.OnMixViewSceneInfoListener> reference : getListeners())
    {
      IMediaPlayer.OnMixViewSceneInfoListener listener = reference == null ? null : reference.get();
      if (listener == null)
        continue;
      listener.onMixViewSceneInfo(mp, video, info);
    }
  }
}
