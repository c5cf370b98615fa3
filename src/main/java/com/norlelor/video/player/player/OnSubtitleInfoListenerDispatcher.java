/*
 * Relays subtitle events to weakly held OnSubtitleInfoListener instances with the same loop as the
 * state dispatcher. Each method reads getListeners() from the Observable base, skips null
 * references and collected listeners, and forwards its arguments unchanged. Nothing is kept
 * between calls and nothing is returned.
 */
package com.norlelor.video.player.player;

import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.ISubtitle;
import com.norlelor.sdk.utils.Observable;

import java.lang.ref.WeakReference;
import java.util.List;

class OnSubtitleInfoListenerDispatcher extends Observable<WeakReference<IMediaPlayer.OnSubtitleInfoListener>> implements IMediaPlayer.OnSubtitleInfoListener
{
  /**
   * duration is passed through as received; its unit is set by the caller.
   */
  public void onShowSubtitle(IMediaPlayer player, String subtitle, int duration)
  {
    for (WeakReference reference : getListeners())
    {
      if (reference == null)
        continue;

      IMediaPlayer.OnSubtitleInfoListener listener = ((IMediaPlayer.OnSubtitleInfoListener)reference.get());
      if (listener == null)
        continue;
      listener.onShowSubtitle(player, subtitle, duration);
    }
  }

  /**
   * The same subtitleList reference goes to every listener, so a listener that modifies it changes
   * what later listeners in the loop receive.
   */
  public void onSubtitleListUpdated(IMediaPlayer mp, List<ISubtitle> subtitleList)
  {
    for (WeakReference reference : getListeners())
    {
      if (reference == null)
        continue;

      IMediaPlayer.OnSubtitleInfoListener listener = ((IMediaPlayer.OnSubtitleInfoListener)reference.get());
      if (listener == null)
        continue;
      listener.onSubtitleListUpdated(mp, subtitleList);
    }
  }

  public void onSubtitleSelected(IMediaPlayer player, ISubtitle subtitle)
  {
    for (WeakReference reference : getListeners())
    {
      if (reference == null)
        continue;

      IMediaPlayer.OnSubtitleInfoListener listener = ((IMediaPlayer.OnSubtitleInfoListener)reference.get());
      if (listener == null)
        continue;
      listener.onSubtitleSelected(player, subtitle);
    }
  }

  public void onSubtitleSwitched(IMediaPlayer player, ISubtitle subtitle)
  {
    for (WeakReference reference : getListeners())
    {
      if (reference == null)
        continue;

      IMediaPlayer.OnSubtitleInfoListener listener = ((IMediaPlayer.OnSubtitleInfoListener)reference.get());
      if (listener == null)
        continue;
      listener.onSubtitleSwitched(player, subtitle);
    }
  }

  /**
   * current and target are forwarded as given and neither is checked, so a null from the player
   * reaches every listener.
   */
  public void onSubtitleSwitching(IMediaPlayer player, ISubtitle current, ISubtitle target)
  {
    for (WeakReference reference : getListeners())
    {
      if (reference == null)
        continue;

      IMediaPlayer.OnSubtitleInfoListener listener = ((IMediaPlayer.OnSubtitleInfoListener)reference.get());
      if (listener == null)
        continue;
      listener.onSubtitleSwitching(player, current, target);
    }
  }
}
