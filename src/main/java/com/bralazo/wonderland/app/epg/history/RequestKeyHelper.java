/*
 * Issues request keys from a static counter shared by all instances. newRequestKey stores the
 * latest key so that isKeyChanged can tell a superseded key from the current one.
 */
package com.bralazo.wonderland.app.epg.history;

public class RequestKeyHelper {
   private int requestKey;
   private static int sCounter = 0;

   public int getRequestKey() {
      return this.requestKey;
   }

   public boolean isKeyChanged(int key) {
      return key != this.requestKey;
   }

   public int nextCounter() {
      return ++sCounter;
   }

   public int newRequestKey() {
      this.requestKey = this.nextCounter();
      return this.requestKey;
   }
}
