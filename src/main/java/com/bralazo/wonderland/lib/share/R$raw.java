/*
 * Holds the single raw resource ID, 2131492864, for itemstyle_v1.
 */
package com.bralazo.wonderland.lib.share;

public final class R$raw {
  public static final int itemstyle_v1 = 2131492864;

  private R$raw() {}
}
