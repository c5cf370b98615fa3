/*
 * Holds the one array resource ID, icons, at type byte 0x02, entry 0.
 */
package com.bralazo.wonderland;

public final class R$array {
  public static final int icons = 0x7f020000;

  private R$array() {}
}
