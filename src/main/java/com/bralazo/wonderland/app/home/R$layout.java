/*
 * Maps layout names to the int IDs that Android calls such as Activity.setContentView(int) or
 * LayoutInflater.inflate(int, ViewGroup) turn into view hierarchies, so code can name a layout
 * instead of a bare number. Each field is a static final int compile-time constant, so javac
 * copies its value into every class that reads it, and a changed ID reaches those callers only
 * after they are recompiled. Every value here has the same upper 16 bits, 0x7F0A, and the values
 * rise strictly down the list, so no two layout names share an ID; the class holds no state and
 * runs no code.
 */
package com.bralazo.wonderland.app.home;

/**
 * Declared final and given only a private constructor, so the type can be neither subclassed nor
 * instantiated and acts purely as a namespace for its constants.
 */
public final class R$layout {
    /**
     * 2131361795 is 0x7F0A0003: 0x7F0A0000 is 2131361792, which leaves 3 in the low 16 bits. The
     * next field is 2131361797, low bits 5, so the values are not consecutive, and an ID must be
     * read from its own field rather than worked out by adding an offset to a neighbour.
     */
    public static final int activity_main = 2131361795;
    public static final int activity_welcome = 2131361797;
    public static final int back_popupwindow_content = 2131361798;
    public static final int dialog_content_layout = 2131361799;
    public static final int dialog_full_screen_login = 2131361800;
    public static final int edu_purchase_dialog_layout = 2131361801;
    /**
     * The step here from 2131361801 to 2131361871 (low bits 9 to 79) shows that even names close
     * together in the list can be far apart in value.
     */
    public static final int home_dialog_exit = 2131361871;
    public static final int home_exit_retain_dialog = 2131361872;
    public static final int home_main = 2131361873;
    public static final int home_pick_mode_dialog = 2131361874;
    public static final int home_plugin_exit = 2131361875;
    public static final int home_topbar_item = 2131361876;
    public static final int item_child_info_view = 2131361877;
    public static final int item_choose_func = 2131361878;
    public static final int item_edu_home = 2131361879;
    public static final int item_edu_merge_row = 2131361880;
    public static final int item_favorite_view = 2131361881;
    public static final int item_ip_container_view = 2131361882;
    public static final int item_ip_role_view = 2131361883;
    public static final int item_ip_scroll_view = 2131361884;
    public static final int item_mine_login_view = 2131361885;
    public static final int item_mine_tab_vip_view = 2131361886;
    public static final int item_record_view = 2131361887;
    public static final int item_record_view_new = 2131361888;
    public static final int item_scroll_epg = 2131361889;
    public static final int item_self_made = 2131361890;
    public static final int item_small_player_view = 2131361891;
    public static final int item_small_player_view_new = 2131361892;
    public static final int item_small_tv_layout = 2131361893;
    public static final int item_small_window_resource_view = 2131361894;
    public static final int item_standard_resource_view = 2131361895;
    public static final int item_standard_ver_resource_view = 2131361896;
    public static final int item_tab_album = 2131361897;
    public static final int item_tab_rank = 2131361898;
    public static final int item_tab_tag = 2131361899;
    public static final int item_user_info = 2131361900;
    public static final int item_view_ip = 2131361901;
    public static final int item_vip_album_view = 2131361902;
    public static final int item_vip_card_one_four = 2131361903;
    public static final int item_vip_first_row_view = 2131361904;
    public static final int item_vip_view = 2131361905;
    public static final int no_glitch_layout = 2131361906;
    /**
     * The notification_ names run without a break from 2131361907 to 2131361921, low bits 115 to
     * 129 (2131361907 minus 2131361792 is 115). Even so, each layout should be reached through its
     * own field, because nothing here guarantees that the run stays unbroken.
     */
    public static final int notification_action = 2131361907;
    public static final int notification_action_tombstone = 2131361908;
    public static final int notification_media_action = 2131361909;
    public static final int notification_media_cancel_action = 2131361910;
    public static final int notification_template_big_media = 2131361911;
    public static final int notification_template_big_media_custom = 2131361912;
    public static final int notification_template_big_media_narrow = 2131361913;
    public static final int notification_template_big_media_narrow_custom = 2131361914;
    public static final int notification_template_custom_big = 2131361915;
    public static final int notification_template_icon_group = 2131361916;
    public static final int notification_template_lines_media = 2131361917;
    public static final int notification_template_media = 2131361918;
    public static final int notification_template_media_custom = 2131361919;
    public static final int notification_template_part_chronometer = 2131361920;
    public static final int notification_template_part_time = 2131361921;
    public static final int perm_intro_detail_layout = 2131361922;
    public static final int player_ad_share_toast_icon_view = 2131361923;
    public static final int player_ad_toastview = 2131361924;
    public static final int player_des_dialog_layout = 2131361925;
    public static final int player_interact_story_selection_view = 2131361926;
    public static final int player_net_speed = 2131361927;
    /**
     * player_panel_vip_hint is 2131361929, between player_net_speed at 2131361927 and
     * player_small_window_panel at 2131361931, so values skip even inside one naming group.
     */
    public static final int player_panel_vip_hint = 2131361929;
    public static final int player_small_window_panel = 2131361931;
    /**
     * The share_ names occupy 48 consecutive IDs, from 2131361932 (low bits 140) up to
     * share_xiaoqi_scenario_unlock at 2131361979 (low bits 187): 187 minus 140 plus 1 gives 48,
     * one for each share_ field.
     */
    public static final int share_activity_webview = 2131361932;
    public static final int share_albumlist5_loading = 2131361933;
    public static final int share_calendar_item_view = 2131361934;
    public static final int share_calendar_view = 2131361935;
    public static final int share_debug_panel = 2131361936;
    public static final int share_feedback_dialog = 2131361937;
    public static final int share_force_update_dialog = 2131361938;
    public static final int share_gala_global_dialog_layout = 2131361939;
    public static final int share_global_dialog_active_window = 2131361940;
    public static final int share_global_dialog_child_login = 2131361941;
    public static final int share_global_dialog_child_login_simple = 2131361942;
    public static final int share_global_dialog_gala_login = 2131361943;
    public static final int share_global_dialog_gala_login_new = 2131361944;
    public static final int share_global_dialog_layout = 2131361945;
    public static final int share_global_dialog_logout_view = 2131361946;
    public static final int share_global_dialog_privacy_view = 2131361947;
    public static final int share_global_dialog_privacy_view_new = 2131361948;
    public static final int share_global_dialog_text_view = 2131361949;
    public static final int share_global_dialog_update_text_view = 2131361950;
    public static final int share_global_qrcode_view = 2131361951;
    public static final int share_home_footer = 2131361952;
    public static final int share_item_calendar_item = 2131361953;
    public static final int share_layout_webview = 2131361954;
    public static final int share_lock_choose_container = 2131361955;
    public static final int share_lock_choose_panel = 2131361956;
    public static final int share_lock_notice_dialog = 2131361957;
    public static final int share_login_dialog_text_view = 2131361958;
    public static final int share_medal_dialog_layout = 2131361959;
    public static final int share_new_gift_dialog_layout_first = 2131361960;
    public static final int share_new_gift_dialog_layout_next = 2131361961;
    public static final int share_screensaver_dialog_layout = 2131361962;
    public static final int share_setting_item = 2131361963;
    public static final int share_stars_loading = 2131361964;
    public static final int share_tab_item_image = 2131361965;
    public static final int share_tab_item_rich = 2131361966;
    public static final int share_tab_item_text = 2131361967;
    public static final int share_toast_icon_view = 2131361968;
    public static final int share_toastview = 2131361969;
    public static final int share_unlock_dialog = 2131361970;
    public static final int share_unlock_time_dialog = 2131361971;
    public static final int share_usual_func_item = 2131361972;
    public static final int share_usual_func_item_horizontal = 2131361973;
    public static final int share_video_panel = 2131361974;
    public static final int share_xiaoqi_scenario_active = 2131361975;
    public static final int share_xiaoqi_scenario_exit = 2131361976;
    public static final int share_xiaoqi_scenario_first_launch = 2131361977;
    public static final int share_xiaoqi_scenario_idle = 2131361978;
    public static final int share_xiaoqi_scenario_unlock = 2131361979;
    public static final int subtitle_layout = 2131361980;
    public static final int tab_scroll_album = 2131361981;
    public static final int tab_scroll_tag = 2131361982;
    public static final int tab_scroll_text = 2131361983;
    public static final int view_home_full_screen = 2131361984;
    public static final int view_mode_switch_tips = 2131361985;
    public static final int view_pager = 2131361986;
    /**
     * This is the highest layout ID here, 2131361991, low bits 199 (0xC7). No field holds
     * 2131361987 to 2131361990, so the largest value is not a count of the fields above it.
     */
    public static final int view_stub_full_container = 2131361991;

    /**
     * The constructor has an empty body and nothing in the class calls it, so no R$layout instance
     * can exist, and every use goes through the static fields.
     */
    private R$layout() {
    }
}
