/*
 * Holds int constants that name animation resources, one per field. The values are fixed at
 * compile time and the class has no behaviour of its own.
 */
package com.bralazo.wonderland.lib.share;

public final class R$anim {

    /**
     * The constructor is private and empty, so the class cannot be instantiated and only its
     * static fields are used.
     */
    private R$anim() {

    }


    public static final int _0_share_page_exit=2130771968;
    public static final int fade_in=2130771969;
    public static final int fade_out=2130771970;
    public static final int first_fade_in=2130771971;
    /**
     * The values rise in ASCII order of the names but skip 2130771972, so no code may assume these
     * IDs are contiguous.
     */
    public static final int player_ad_toast_enter_anim=2130771973;
    public static final int player_ad_toast_exit_anim=2130771974;
    public static final int screensaver_push_in=2130771975;
    public static final int screensaver_push_out=2130771976;
    public static final int shake_rotate=2130771977;
    public static final int share_anim_bottom_in=2130771978;
    public static final int share_anim_top_out=2130771979;
    public static final int share_cycle=2130771980;
    public static final int share_lock_choose_dialog_enter=2130771981;
    public static final int share_lock_choose_dialog_exit=2130771982;
    public static final int share_progress_rotate_anim=2130771983;
    public static final int share_shake=2130771984;
    public static final int share_shake_y=2130771985;
    public static final int share_toast_enter_anim=2130771986;
    public static final int share_toast_exit_anim=2130771987;
}
