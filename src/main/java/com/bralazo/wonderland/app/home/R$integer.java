/*
 * Holds two int resource IDs with type byte 0x09, at indexes 0 and 1.
 */
package com.bralazo.wonderland.app.home;

public final class R$integer {
  public static final int cancel_button_image_alpha = 2131296256;
  
  public static final int status_bar_notification_info_maxnum = 2131296257;
  
  private R$integer() {}
}
