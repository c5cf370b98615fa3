/*
 * Fans out each player state callback to a set of weakly held OnStateChangedListener instances, so
 * one object registered with the player can relay every event. The listener collection comes from
 * the Observable base. Each method walks getListeners(), skips entries that are null or whose
 * referent has been garbage-collected, and calls the same method on each live listener with the
 * arguments unchanged. Because listeners sit behind WeakReference, the dispatcher never keeps one
 * alive: a listener with no other strong reference drops out silently once collected.
 */
package com.norlelor.video.player.player;

import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.utils.Observable;

import java.lang.ref.WeakReference;

class OnStateChangedListenerDispatcher extends Observable<WeakReference<IMediaPlayer.OnStateChangedListener>> implements IMediaPlayer.OnStateChangedListener
{
  /**
   * Every callback below repeats this loop and differs only in the forwarded method and its
   * arguments, so a change to the skip rules has to be made in each of them.
   */
  public void onAdEnd(IMediaPlayer mp, IMedia ad, int from)
  {
    // The loop variable is a raw WeakReference, so get() yields Object and must be cast back to
    // the listener type.
    for (WeakReference reference : getListeners())
    {
      // A null entry in the list is skipped rather than dereferenced.
      if (reference == null)
        continue;

      IMediaPlayer.OnStateChangedListener listener = ((IMediaPlayer.OnStateChangedListener)reference.get());
      // get() returns null once the listener has been collected; such stale entries are skipped,
      // and this loop does not remove them.
      if (listener == null)
        continue;
      listener.onAdEnd(mp, ad, from);
    }
  }

  public void onAdPaused(IMediaPlayer mp, IMedia ad)
  {
    for (WeakReference reference : getListeners())
    {
      if (reference == null)
        continue;

      IMediaPlayer.OnStateChangedListener listener = ((IMediaPlayer.OnStateChangedListener)reference.get());
      if (listener == null)
        continue;
      listener.onAdPaused(mp, ad);
    }
  }

  public void onAdResumed(IMediaPlayer mp, IMedia ad)
  {
    for (WeakReference reference : getListeners())
    {
      if (reference == null)
        continue;

      IMediaPlayer.OnStateChangedListener listener = ((IMediaPlayer.OnStateChangedListener)reference.get());
      if (listener == null)
        continue;
      listener.onAdResumed(mp, ad);
    }
  }

  /**
   * from and isFirstAd are passed through untouched; the dispatcher does not interpret them.
   */
  public void onAdStarted(IMediaPlayer mp, IMedia ad, int from, boolean isFirstAd)
  {
    for (WeakReference reference : getListeners())
    {
      if (reference == null)
        continue;

      IMediaPlayer.OnStateChangedListener listener = ((IMediaPlayer.OnStateChangedListener)reference.get());
      if (listener == null)
        continue;
      listener.onAdStarted(mp, ad, from, isFirstAd);
    }
  }

  public void onCompleted(IMediaPlayer mp, IMedia video)
  {
    for (WeakReference reference : getListeners())
    {
      if (reference == null)
        continue;

      IMediaPlayer.OnStateChangedListener listener = ((IMediaPlayer.OnStateChangedListener)reference.get());
      if (listener == null)
        continue;
      listener.onCompleted(mp, video);
    }
  }

  /**
   * Each listener's boolean result is discarded and the method returns false whatever the
   * listeners answer, so a caller of the dispatcher sees false even when a listener returned true.
   */
  public boolean onError(IMediaPlayer mp, IMedia video, ISdkError error)
  {
    for (WeakReference reference : getListeners())
    {
      if (reference == null)
        continue;

      IMediaPlayer.OnStateChangedListener listener = ((IMediaPlayer.OnStateChangedListener)reference.get());
      if (listener == null)
        continue;
      listener.onError(mp, video, error);
    }

    return false;
  }

  public void onPaused(IMediaPlayer mp, IMedia video)
  {
    for (WeakReference reference : getListeners())
    {
      if (reference == null)
        continue;

      IMediaPlayer.OnStateChangedListener listener = ((IMediaPlayer.OnStateChangedListener)reference.get());
      if (listener == null)
        continue;
      listener.onPaused(mp, video);
    }
  }

  public void onPrepared(IMediaPlayer mp, IMedia video)
  {
    for (WeakReference reference : getListeners())
    {
      if (reference == null)
        continue;

      IMediaPlayer.OnStateChangedListener listener = ((IMediaPlayer.OnStateChangedListener)reference.get());
      if (listener == null)
        continue;
      listener.onPrepared(mp, video);
    }
  }

  /**
   * No state is kept between calls, so the dispatcher does not check the order of paired events
   * such as onPreparing and onPrepared; it forwards whatever order the player uses.
   */
  public void onPreparing(IMediaPlayer mp, IMedia video)
  {
    for (WeakReference reference : getListeners())
    {
      if (reference == null)
        continue;

      IMediaPlayer.OnStateChangedListener listener = ((IMediaPlayer.OnStateChangedListener)reference.get());
      if (listener == null)
        continue;
      listener.onPreparing(mp, video);
    }
  }

  public void onSleeped(IMediaPlayer mp, IMedia video)
  {
    for (WeakReference reference : getListeners())
    {
      if (reference == null)
        continue;

      IMediaPlayer.OnStateChangedListener listener = ((IMediaPlayer.OnStateChangedListener)reference.get());
      if (listener == null)
        continue;
      listener.onSleeped(mp, video);
    }
  }

  public void onStarted(IMediaPlayer mp, IMedia video, boolean isWithAd)
  {
    for (WeakReference reference : getListeners())
    {
      if (reference == null)
        continue;

      IMediaPlayer.OnStateChangedListener listener = ((IMediaPlayer.OnStateChangedListener)reference.get());
      if (listener == null)
        continue;
      listener.onStarted(mp, video, isWithAd);
    }
  }

  public void onStopped(IMediaPlayer mp, IMedia video)
  {
    for (WeakReference reference : getListeners())
    {
      if (reference == null)
        continue;

      IMediaPlayer.OnStateChangedListener listener = ((IMediaPlayer.OnStateChangedListener)reference.get());
      if (listener == null)
        continue;
      listener.onStopped(mp, video);
    }
  }

  public void onStopping(IMediaPlayer mp, IMedia video)
  {
    for (WeakReference reference : getListeners())
    {
      if (reference == null)
        continue;

      IMediaPlayer.OnStateChangedListener listener = ((IMediaPlayer.OnStateChangedListener)reference.get());
      if (listener == null)
        continue;
      listener.onStopping(mp, video);
    }
  }

  public void onWakeuped(IMediaPlayer mp, IMedia video)
  {
    for (WeakReference reference : getListeners())
    {
      if (reference == null)
        continue;

      IMediaPlayer.OnStateChangedListener listener = ((IMediaPlayer.OnStateChangedListener)reference.get());
      if (listener == null)
        continue;
      listener.onWakeuped(mp, video);
    }
  }
}
