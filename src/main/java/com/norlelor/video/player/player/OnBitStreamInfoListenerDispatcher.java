package com.norlelor.video.player.player;

import com.norlelor.sdk.player.AudioStream;
import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.VideoStream;
import com.norlelor.sdk.utils.Observable;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Fans each call out to every listener still reachable, in the order they were added.
 */
class OnBitStreamInfoListenerDispatcher extends Observable<WeakReference<IMediaPlayer.OnBitStreamInfoListener>> implements IMediaPlayer.OnBitStreamInfoListener
{
  public void onVideoStreamListUpdated(IMediaPlayer mp, IMedia video, List<VideoStream> streams)
  {
    for (WeakReference<IMediaPlayer.OnBitStreamInfoListener> reference : getListeners())
    {
      IMediaPlayer.OnBitStreamInfoListener listener = reference == null ? null : reference.get();
      if (listener == null)
        continue;
      listener.onVideoStreamListUpdated(mp, video, streams);
    }
  }

  public void onAudioStreamListUpdated(IMediaPlayer mp, IMedia video, List<AudioStream> streams)
  {
    for (WeakReference<IMediaPlayer.OnBitStreamInfoListener> reference : getListeners())
    {
      IMediaPlayer.OnBitStreamInfoListener listener = reference == null ? null : reference.get();
      if (listener == null)
        continue;
      listener.onAudioStreamListUpdated(mp, video, streams);
    }
  }

  public void onBitStreamSelected(IMediaPlayer mp, IMedia video, BitStream bitStream)
  {
    for (WeakReference<IMediaPlayer.OnBitStreamInfoListener> reference : getListeners())
    {
      IMediaPlayer.OnBitStreamInfoListener listener = reference == null ? null : reference.get();
      if (listener == null)
        continue;
      listener.onBitStreamSelected(mp, video, bitStream);
    }
  }
}
