package com.norlelor.video.player.player;

import android.os.Bundle;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.utils.Observable;
import com.norlelor.video.player.ui.OnAdStateChangeListener;
import java.lang.ref.WeakReference;

/**
 * Fans each call out to every listener still reachable, in the order they were added.
 */
class OnAdStateChangeListenerDispatcher extends Observable<WeakReference<OnAdStateChangeListener>> implements OnAdStateChangeListener
{
  public void onAdDynamicTipShow(String tipText)
  {
    for (WeakReference<OnAdStateChangeListener> reference : getListeners())
    {
      OnAdStateChangeListener listener = reference == null ? null : reference.get();
      if (listener == null)
        continue;
      listener.onAdDynamicTipShow(tipText);
    }
  }

  public void onAdSkip(int majorId, int minorId, String link)
  {
    for (WeakReference<OnAdStateChangeListener> reference : getListeners())
    {
      OnAdStateChangeListener listener = reference == null ? null : reference.get();
      if (listener == null)
        continue;
      listener.onAdSkip(majorId, minorId, link);
    }
  }

  public void onAdTipClicked(int majorId, int minorId, String link)
  {
    for (WeakReference<OnAdStateChangeListener> reference : getListeners())
    {
      OnAdStateChangeListener listener = reference == null ? null : reference.get();
      if (listener == null)
        continue;
      listener.onAdTipClicked(majorId, minorId, link);
    }
  }

  public void onClickThroughAdHide(int majorId, int minorId, String link, Bundle bundle)
  {
    for (WeakReference<OnAdStateChangeListener> reference : getListeners())
    {
      OnAdStateChangeListener listener = reference == null ? null : reference.get();
      if (listener == null)
        continue;
      listener.onClickThroughAdHide(majorId, minorId, link, bundle);
    }
  }

  public void onClickThroughAdShow(int majorId, int minorId, String link)
  {
    for (WeakReference<OnAdStateChangeListener> reference : getListeners())
    {
      OnAdStateChangeListener listener = reference == null ? null : reference.get();
      if (listener == null)
        continue;
      listener.onClickThroughAdShow(majorId, minorId, link);
    }
  }
}
