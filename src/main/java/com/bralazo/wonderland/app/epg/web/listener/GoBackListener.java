/*
 * Single-method callback through which an implementer is told of a go-back event.
 */
package com.bralazo.wonderland.app.epg.web.listener;

public interface GoBackListener {
   void goBackEvent();
}
