/*
 * Two int constants with adjacent values, 2131296256 and 2131296257, in an uninstantiable class.
 */
package com.bralazo.wonderland.lib.share;

public final class R$integer {
    public static final int cancel_button_image_alpha = 2131296256;
    public static final int status_bar_notification_info_maxnum = 2131296257;

    private R$integer() {
    }
}
