/*
 * Contract for an ad view that takes key events, shows or hides by AdType, redirects from a given
 * view, and accepts WebView parameters.
 */
package com.norlelor.video.player.ads;

import android.view.KeyEvent;
import android.view.View;

import com.norlelor.sdk.player.AdType;
import com.norlelor.video.player.ui.ad.WebViewParams;

public abstract interface IGalaAdView
{
  public abstract void dispatchKeyEvent(KeyEvent event);

  public abstract boolean onHide(AdType adType);

  public abstract boolean onShow(AdType adType);

  public abstract void redirect(View view);

  public abstract void setWebViewParams(WebViewParams webViewParams);
}
