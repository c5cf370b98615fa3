/*
 * Callback interface with one no-argument method, onTick, for receiving timer ticks.
 */
package com.bralazo.wonderland.app.epg.web.timer;

public interface TimerCallback {
   void onTick();
}
