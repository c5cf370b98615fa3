/*
 * Holds one boolean resource ID at type byte 0x04, entry 0.
 */
package com.bralazo.wonderland;

public final class R$bool {
  public static final int abc_action_bar_embed_tabs = 0x7f040000;

  private R$bool() {}
}
