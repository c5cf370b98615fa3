package com.norlelor.video.player.player;

import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.utils.Observable;

import java.lang.ref.WeakReference;

/**
 * Fans each state callback out to every registered listener. Listeners are held through
 * WeakReference, so registering here does not keep a listener alive. Empty slots and collected
 * listeners are skipped, not removed.
 */
class OnStateChangedListenerDispatcher extends Observable<WeakReference<IMediaPlayer.OnStateChangedListener>> implements IMediaPlayer.OnStateChangedListener
{
  /**
   * Listeners are called in the order getListeners() returns them. An exception thrown by one
   * listener stops the call from reaching the rest.
   */
  public void onAdEnd(IMediaPlayer mp, IMedia ad, int from)
  {
    for (WeakReference localWeakReference : getListeners())
    {
      // A null entry in the list is tolerated and skipped.
      if (localWeakReference == null)
        continue;

      // get() returns null once the listener has been garbage collected. The check below keeps
      // that null from being called.
      IMediaPlayer.OnStateChangedListener localOnStateChangedListener = ((IMediaPlayer.OnStateChangedListener)localWeakReference.get());
      if (localOnStateChangedListener == null)
        continue;
      localOnStateChangedListener.onAdEnd(mp, ad, from);
    }
  }

  public void onAdPaused(IMediaPlayer mp, IMedia ad)
  {
    for (WeakReference localWeakReference : getListeners())
    {
      if (localWeakReference == null)
        continue;

      IMediaPlayer.OnStateChangedListener localOnStateChangedListener = ((IMediaPlayer.OnStateChangedListener)localWeakReference.get());
      if (localOnStateChangedListener == null)
        continue;
      localOnStateChangedListener.onAdPaused(mp, ad);
    }
  }

  public void onAdResumed(IMediaPlayer mp, IMedia ad)
  {
    for (WeakReference localWeakReference : getListeners())
    {
      if (localWeakReference == null)
        continue;

      IMediaPlayer.OnStateChangedListener localOnStateChangedListener = ((IMediaPlayer.OnStateChangedListener)localWeakReference.get());
      if (localOnStateChangedListener == null)
        continue;
      localOnStateChangedListener.onAdResumed(mp, ad);
    }
  }

  /**
   * All arguments, including isFirstAd, are passed to every listener unchanged.
   */
  public void onAdStarted(IMediaPlayer mp, IMedia ad, int from, boolean isFirstAd)
  {
    for (WeakReference localWeakReference : getListeners())
    {
      if (localWeakReference == null)
        continue;

      IMediaPlayer.OnStateChangedListener localOnStateChangedListener = ((IMediaPlayer.OnStateChangedListener)localWeakReference.get());
      if (localOnStateChangedListener == null)
        continue;
      localOnStateChangedListener.onAdStarted(mp, ad, from, isFirstAd);
    }
  }

  public void onCompleted(IMediaPlayer mp, IMedia video)
  {
    for (WeakReference localWeakReference : getListeners())
    {
      if (localWeakReference == null)
        continue;

      IMediaPlayer.OnStateChangedListener localOnStateChangedListener = ((IMediaPlayer.OnStateChangedListener)localWeakReference.get());
      if (localOnStateChangedListener == null)
        continue;
      localOnStateChangedListener.onCompleted(mp, video);
    }
  }

  /**
   * Each listener's boolean result is ignored and this always returns false, whether or not any
   * listener returned true. Callers cannot learn through the dispatcher that the error was
   * handled.
   */
  public boolean onError(IMediaPlayer mp, IMedia video, ISdkError error)
  {
    for (WeakReference localWeakReference : getListeners())
    {
      if (localWeakReference == null)
        continue;

      IMediaPlayer.OnStateChangedListener localOnStateChangedListener = ((IMediaPlayer.OnStateChangedListener)localWeakReference.get());
      if (localOnStateChangedListener == null)
        continue;
      localOnStateChangedListener.onError(mp, video, error);
    }

    // The result is false even when the list is empty or every reference has been cleared.
    return false;
  }

  public void onPaused(IMediaPlayer mp, IMedia video)
  {
    for (WeakReference localWeakReference : getListeners())
    {
      if (localWeakReference == null)
        continue;

      IMediaPlayer.OnStateChangedListener localOnStateChangedListener = ((IMediaPlayer.OnStateChangedListener)localWeakReference.get());
      if (localOnStateChangedListener == null)
        continue;
      localOnStateChangedListener.onPaused(mp, video);
    }
  }

  public void onPrepared(IMediaPlayer mp, IMedia video)
  {
    for (WeakReference localWeakReference : getListeners())
    {
      if (localWeakReference == null)
        continue;

      IMediaPlayer.OnStateChangedListener localOnStateChangedListener = ((IMediaPlayer.OnStateChangedListener)localWeakReference.get());
      if (localOnStateChangedListener == null)
        continue;
      localOnStateChangedListener.onPrepared(mp, video);
    }
  }

  public void onPreparing(IMediaPlayer mp, IMedia video)
  {
    for (WeakReference localWeakReference : getListeners())
    {
      if (localWeakReference == null)
        continue;

      IMediaPlayer.OnStateChangedListener localOnStateChangedListener = ((IMediaPlayer.OnStateChangedListener)localWeakReference.get());
      if (localOnStateChangedListener == null)
        continue;
      localOnStateChangedListener.onPreparing(mp, video);
    }
  }

  public void onSleeped(IMediaPlayer mp, IMedia video)
  {
    for (WeakReference localWeakReference : getListeners())
    {
      if (localWeakReference == null)
        continue;

      IMediaPlayer.OnStateChangedListener localOnStateChangedListener = ((IMediaPlayer.OnStateChangedListener)localWeakReference.get());
      if (localOnStateChangedListener == null)
        continue;
      localOnStateChangedListener.onSleeped(mp, video);
    }
  }

  public void onStarted(IMediaPlayer mp, IMedia video, boolean isWithAd)
  {
    for (WeakReference localWeakReference : getListeners())
    {
      if (localWeakReference == null)
        continue;

      IMediaPlayer.OnStateChangedListener localOnStateChangedListener = ((IMediaPlayer.OnStateChangedListener)localWeakReference.get());
      if (localOnStateChangedListener == null)
        continue;
      localOnStateChangedListener.onStarted(mp, video, isWithAd);
    }
  }

  public void onStopped(IMediaPlayer mp, IMedia video)
  {
    for (WeakReference localWeakReference : getListeners())
    {
      if (localWeakReference == null)
        continue;

      IMediaPlayer.OnStateChangedListener localOnStateChangedListener = ((IMediaPlayer.OnStateChangedListener)localWeakReference.get());
      if (localOnStateChangedListener == null)
        continue;
      localOnStateChangedListener.onStopped(mp, video);
    }
  }

  public void onStopping(IMediaPlayer mp, IMedia video)
  {
    for (WeakReference localWeakReference : getListeners())
    {
      if (localWeakReference == null)
        continue;

      IMediaPlayer.OnStateChangedListener localOnStateChangedListener = ((IMediaPlayer.OnStateChangedListener)localWeakReference.get());
      if (localOnStateChangedListener == null)
        continue;
      localOnStateChangedListener.onStopping(mp, video);
    }
  }

  public void onWakeuped(IMediaPlayer mp, IMedia video)
  {
    for (WeakReference localWeakReference : getListeners())
    {
      if (localWeakReference == null)
        continue;

      IMediaPlayer.OnStateChangedListener localOnStateChangedListener = ((IMediaPlayer.OnStateChangedListener)localWeakReference.get());
      if (localOnStateChangedListener == null)
        continue;
      localOnStateChangedListener.onWakeuped(mp, video);
    }
  }
}
