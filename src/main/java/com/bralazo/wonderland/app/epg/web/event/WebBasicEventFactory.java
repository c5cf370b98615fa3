/*
 * Creates the web view event; the URL is only logged, and every event is built with the
 * accelerate-exclude flag set to true.
 */
package com.bralazo.wonderland.app.epg.web.event;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.webview.event.WebBaseEvent;

public class WebBasicEventFactory {
   public static WebBaseEvent createEvent(String url) {
      LogUtils.d("WebBasicEventFactory", new Object[]{" webview init WebEvent, url: ", url, ", isAccelerateExclude: ", Boolean.TRUE});
      return new WebViewEventImpl(true);
   }
}
