/*
 * Forwards each of the three surface callbacks to every listener registered through the Observable
 * base. Unlike the player dispatchers, it holds listeners directly rather than through
 * WeakReference and does not skip null entries.
 */
package com.norlelor.video.player.player.surface;

import com.norlelor.sdk.player.OnGalaSurfaceListener;
import com.norlelor.sdk.utils.Observable;

public class OnGalaSurfaceObserable extends Observable<OnGalaSurfaceListener> implements OnGalaSurfaceListener
{
  public void OnChanged(Object surface, int width, int height, int format)
  {
    for (OnGalaSurfaceListener listener : getListeners())
    {
      listener.OnChanged(surface, width, height, format);
    }
  }

  public void OnCreate(Object surface, int type)
  {
    for (OnGalaSurfaceListener listener : getListeners())
    {
      listener.OnCreate(surface, type);
    }
  }

  public void OnDestoryed(Object surface, int type)
  {
    for (OnGalaSurfaceListener listener : getListeners())
    {
      listener.OnDestoryed(surface, type);
    }
  }
}
