/*
 * Two static int ids that share the prefix 0x7f09, numbered upward in name order.
 */
package com.bralazo.wonderland.app.epg;

public final class R$integer {
    public static final int cancel_button_image_alpha = 0x7f090000;
    public static final int status_bar_notification_info_maxnum = 0x7f090001;

    private R$integer() {
    }
}
