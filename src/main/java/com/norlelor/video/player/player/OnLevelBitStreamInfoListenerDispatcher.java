package com.norlelor.video.player.player;

import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.ILanguage;
import com.norlelor.sdk.player.ILevelBitStream;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.IViewScene;
import com.norlelor.sdk.utils.Observable;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Fans each call out to every listener still reachable, in the order they were added.
 */
class OnLevelBitStreamInfoListenerDispatcher extends Observable<WeakReference<IMediaPlayer.OnLevelBitStreamInfoListener>> implements IMediaPlayer.OnLevelBitStreamInfoListener
{
  public void onLevelBitStreamListUpdated(IMediaPlayer mp, IMedia video, List<ILevelBitStream> list)
  {
    for (WeakReference<IMediaPlayer.OnLevelBitStreamInfoListener> reference : getListeners())
    {
      IMediaPlayer.OnLevelBitStreamInfoListener listener = reference == null ? null : reference.get();
      if (listener == null)
        continue;
      listener.onLevelBitStreamListUpdated(mp, video, list);
    }
  }

  public void onLanguageListUpdated(IMediaPlayer mp, IMedia video, List<ILanguage> list)
  {
    for (WeakReference<IMediaPlayer.OnLevelBitStreamInfoListener> reference : getListeners())
    {
      IMediaPlayer.OnLevelBitStreamInfoListener listener = reference == null ? null : reference.get();
      if (listener == null)
        continue;
      listener.onLanguageListUpdated(mp, video, list);
    }
  }

  public void onLevelBitStreamSelected(IMediaPlayer mp, IMedia video, ILevelBitStream bitStream)
  {
    for (WeakReference<IMediaPlayer.OnLevelBitStreamInfoListener> reference : getListeners())
    {
      IMediaPlayer.OnLevelBitStreamInfoListener listener = reference == null ? null : reference.get();
      if (listener == null)
        continue;
      listener.onLevelBitStreamSelected(mp, video, bitStream);
    }
  }

  public void onLanguageSelected(IMediaPlayer mp, IMedia video, ILanguage language)
  {
    for (WeakReference<IMediaPlayer.OnLevelBitStreamInfoListener> reference : getListeners())
    {
      IMediaPlayer.OnLevelBitStreamInfoListener listener = reference == null ? null : reference.get();
      if (listener == null)
        continue;
      listener.onLanguageSelected(mp, video, language);
    }
  }

  public void onViewSceneSelected(IMediaPlayer mp, IMedia video, IViewScene viewScene, boolean isApply)
  {
    for (WeakReference<IMediaPlayer.OnLevelBitStreamInfoListener> reference : getListeners())
    {
      IMediaPlayer.OnLevelBitStreamInfoListener listener = reference == null ? null : reference.get();
      if (listener == null)
        continue;
      listener.onViewSceneSelected(mp, video, viewScene, isApply);
    }
  }
}
