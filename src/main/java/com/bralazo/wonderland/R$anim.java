/*
 * Holds the app's animation resource IDs as compile-time int constants. Each value follows the
 * Android 0xPPTTEEEE layout: package byte 0x7f, type byte 0x01 for this group, then a 16-bit entry
 * index.
 */
package com.bralazo.wonderland;

public final class R$anim {
  /**
   * Entries are numbered from 0 in ASCII name order, so the underscore-led name takes 0x00, and
   * share_toast_exit_anim ends at 0x13, giving 20 IDs.
   */
  public static final int _0_share_page_exit = 0x7f010000;
  public static final int fade_in = 0x7f010001;
  public static final int fade_out = 0x7f010002;
  public static final int first_fade_in = 0x7f010003;
  public static final int home_pick_mode_anim_enter = 0x7f010004;
  public static final int player_ad_toast_enter_anim = 0x7f010005;
  public static final int player_ad_toast_exit_anim = 0x7f010006;
  public static final int screensaver_push_in = 0x7f010007;
  public static final int screensaver_push_out = 0x7f010008;
  public static final int shake_rotate = 0x7f010009;
  public static final int share_anim_bottom_in = 0x7f01000a;
  public static final int share_anim_top_out = 0x7f01000b;
  public static final int share_cycle = 0x7f01000c;
  public static final int share_lock_choose_dialog_enter = 0x7f01000d;
  public static final int share_lock_choose_dialog_exit = 0x7f01000e;
  public static final int share_progress_rotate_anim = 0x7f01000f;
  public static final int share_shake = 0x7f010010;
  public static final int share_shake_y = 0x7f010011;
  public static final int share_toast_enter_anim = 0x7f010012;
  public static final int share_toast_exit_anim = 0x7f010013;

  private R$anim() {}
}
