/*
 * Concrete web view event that passes its accelerate-exclude flag unchanged to the WebViewEvent
 * base.
 */
package com.bralazo.wonderland.app.epg.web.event;

import com.norlelor.video.webview.event.WebViewEvent;

public class WebViewEventImpl extends WebViewEvent {
   public WebViewEventImpl(boolean isAccelerateExclude) {
      super(isAccelerateExclude);
   }
}
