/*
 * Holds a single compile-time int identifier, itemstyle_v1, for a raw resource.
 */
package com.bralazo.wonderland.app.epg;

public final class R$raw {
  public static final int itemstyle_v1 = 2131492864;
  
  private R$raw() {}
}
