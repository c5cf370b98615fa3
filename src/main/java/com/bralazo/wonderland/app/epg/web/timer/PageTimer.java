/*
 * start() records the wall-clock time in milliseconds into startTime, which is the only state the
 * class keeps.
 */
package com.bralazo.wonderland.app.epg.web.timer;

public class PageTimer {
   private long startTime;

   public void markCheckpoint() {
      System.currentTimeMillis();
   }

   public void setLevel(int level) {
   }

   public void start() {
      this.startTime = System.currentTimeMillis();
   }

   public void stop() {
      System.currentTimeMillis();
   }
}
