package com.norlelor.video.player.player;

import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.utils.Observable;
import java.lang.ref.WeakReference;

/**
 * Fans each call out to every listener still reachable, in the order they were added.
 */
class OnSeekRangeUpdateListenerDispatcher extends Observable<WeakReference<IMediaPlayer.OnSeekRangeUpdateListener>> implements IMediaPlayer.OnSeekRangeUpdateListener
{
  public void onSeekRangeUpdate(int duration, int timeshiftDuration, boolean forward, boolean forceReset)
  {
    for (WeakReference<IMediaPlayer.OnSeekRangeUpdateListener> reference : getListeners())
    {
      IMediaPlayer.OnSeekRangeUpdateListener listener = reference == null ? null : reference.get();
      if (listener == null)
        continue;
      listener.onSeekRangeUpdate(duration, timeshiftDuration, forward, forceReset);
    }
  }
}
