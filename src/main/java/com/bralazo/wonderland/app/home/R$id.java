/*
 * Declares integer constants that name view identifiers, one `public static final int` per field,
 * in a holder class that cannot be instantiated or subclassed. The fields share no state, call
 * nothing and need no call order. Each value is a literal, and values increase strictly down the
 * list, so no two fields share a number. The numeric order follows ASCII order of the names:
 * uppercase names come first, then lowercase names in character-by-character order. Consecutive
 * names often get consecutive numbers, but there are gaps between some neighbours.
 */
package com.bralazo.wonderland.app.home;

/**
 * The class is `final` and its only constructor is private, so callers read fields statically and
 * never need an instance. Because the class name itself contains '$', source code refers to it
 * exactly as `R$id`.
 */
public final class R$id {
    /**
     * Being the sole constructor and private, this blocks every outside `new R$id()`; the class
     * holds no instance fields that an instance could carry.
     */
    private R$id() {}

    /**
     * Each field here is a constant variable, because it is `static final` with a literal
     * initializer. javac copies such values into every class that reads them, so editing a number
     * changes only code compiled afterwards. It also means any of these fields can serve as a
     * `case` label in a `switch`.
     */
    public static final int BOLD = 2131230720;

    /**
     * The uppercase names run from 2131230720 (BOLD) to 2131230729 (VERTICAL) with no gap, because
     * ASCII places 'A'–'Z' before 'a'–'z'.
     */
    public static final int BOLD_ITALIC = 2131230721;

    public static final int HORIZONTAL = 2131230722;

    public static final int ITALIC = 2131230723;

    public static final int LEFT_BOTTOM = 2131230724;

    public static final int LEFT_TOP = 2131230725;

    public static final int NORMAL = 2131230726;

    public static final int RIGHT_BOTTOM = 2131230727;

    public static final int RIGHT_TOP = 2131230728;

    public static final int VERTICAL = 2131230729;

    /**
     * The first lowercase name takes 2131230730, exactly one above VERTICAL, so the uppercase and
     * lowercase runs join without a gap.
     */
    public static final int action0 = 2131230730;

    public static final int action_container = 2131230731;

    public static final int action_divider = 2131230732;

    public static final int action_image = 2131230733;

    public static final int action_text = 2131230734;

    public static final int actions = 2131230735;

    public static final int active_window_bg = 2131230736;

    public static final int active_window_button = 2131230737;

    public static final int airecognize_result_role_fl_id = 2131230738;

    public static final int airecognize_result_role_name_id = 2131230739;

    public static final int album_img = 2131230740;

    /**
     * album_img is 2131230740 and this field is 2131230742, so 2131230741 matches no field here. A
     * lookup or comparison using that number finds nothing in this class.
     */
    public static final int animation_time = 2131230742;

    public static final int animation_x = 2131230743;

    public static final int animation_y = 2131230744;

    public static final int animator_text_size = 2131230745;

    public static final int app_exit_button = 2131230746;

    public static final int async = 2131230747;

    /**
     * blocking jumps from async's 2131230747 to 2131230754, leaving six integers unassigned here.
     * Arithmetic that steps from one field to the next by adding 1 would land on unassigned values
     * at such points.
     */
    public static final int blocking = 2131230754;

    public static final int bottom = 2131230755;

    /**
     * btn1 to btn8 form an unbroken run from 2131230756 to 2131230763, so within this run btnK
     * equals btn1 + (K − 1). For example, btn1 + 4 = 2131230760 = btn5. This identity holds only
     * inside the run; btn_clear follows at 2131230764.
     */
    public static final int btn1 = 2131230756;

    public static final int btn2 = 2131230757;

    public static final int btn3 = 2131230758;

    public static final int btn4 = 2131230759;

    public static final int btn5 = 2131230760;

    public static final int btn6 = 2131230761;

    public static final int btn7 = 2131230762;

    public static final int btn8 = 2131230763;

    public static final int btn_clear = 2131230764;

    public static final int btn_close_dialog = 2131230765;

    public static final int btn_delete = 2131230766;

    /**
     * These spelled-out digit names are ordered alphabetically, not by the digit they name.
     * btn_eight is 2131230767, btn_five 2131230770 and btn_zero 2131230779, so a digit cannot be
     * recovered by subtracting btn_zero or any other base. btn_night sits between btn_four and
     * btn_one for the same alphabetical reason.
     */
    public static final int btn_eight = 2131230767;

    public static final int btn_exit_app = 2131230768;

    public static final int btn_exit_powered_up = 2131230769;

    public static final int btn_five = 2131230770;

    public static final int btn_four = 2131230771;

    public static final int btn_night = 2131230772;

    public static final int btn_one = 2131230773;

    public static final int btn_seven = 2131230774;

    public static final int btn_six = 2131230775;

    public static final int btn_three = 2131230776;

    public static final int btn_two = 2131230777;

    public static final int btn_unlock = 2131230778;

    public static final int btn_zero = 2131230779;

    public static final int button_full_screen = 2131230780;

    public static final int button_login = 2131230781;

    public static final int button_panel = 2131230782;

    public static final int button_pause = 2131230783;

    public static final int button_release = 2131230784;

    public static final int button_seek_minus_30 = 2131230785;

    public static final int button_seek_plus_30 = 2131230786;

    public static final int button_sleep = 2131230787;

    public static final int buy = 2131230788;

    public static final int buy_large = 2131230789;

    public static final int cancel_action = 2131230792;

    public static final int card_focus = 2131230793;

    public static final int center_panel = 2131230796;

    public static final int child_age = 2131230797;

    public static final int child_icon = 2131230798;

    public static final int child_info_container = 2131230799;

    public static final int child_name = 2131230800;

    public static final int choose_item_1 = 2131230801;

    public static final int choose_item_2 = 2131230802;

    public static final int choose_item_3 = 2131230803;

    public static final int chronometer = 2131230804;

    public static final int click_ok = 2131230806;

    public static final int container = 2131230807;

    /**
     * debug_btn0 to debug_btn5 are consecutive, from 2131230808 to 2131230813, so debug_btnN =
     * debug_btn0 + N for N from 0 to 5. The next field, dialog_icon, is 2131230818, four integers
     * further on.
     */
    public static final int debug_btn0 = 2131230808;

    public static final int debug_btn1 = 2131230809;

    public static final int debug_btn2 = 2131230810;

    public static final int debug_btn3 = 2131230811;

    public static final int debug_btn4 = 2131230812;

    public static final int debug_btn5 = 2131230813;

    public static final int dialog_icon = 2131230818;

    public static final int dialog_message = 2131230819;

    public static final int dialog_title = 2131230820;

    public static final int edu_qr_code = 2131230821;

    public static final int end = 2131230825;

    public static final int end_padder = 2131230826;

    /**
     * This value is 2131230847 while end_padder is 2131230826, a gap of twenty unassigned
     * integers. The epg_ fields that follow are also spread out, for example 2131230873 to
     * 2131230892, so they do not form a contiguous block.
     */
    public static final int epg_card_focus = 2131230847;

    public static final int epg_compound_left_label_content = 2131230871;

    public static final int epg_compound_left_label_first = 2131230872;

    public static final int epg_compound_left_label_second = 2131230873;

    public static final int epg_gdutv_dialog_text_downloading_state = 2131230892;

    public static final int epg_gdutv_dialog_text_message = 2131230893;

    public static final int epg_gdutv_dialog_text_title = 2131230894;

    public static final int epg_history_login_button = 2131230917;

    public static final int epg_home_tab_setting_name = 2131230922;

    public static final int epg_main = 2131230964;

    public static final int epg_page = 2131230993;

    public static final int epg_param_debug_model = 2131230994;

    public static final int epg_param_result_complete = 2131230995;

    public static final int epg_param_spinner_first_selection = 2131230996;

    /**
     * Because a shorter name sorts before any longer name it prefixes, epg_webview (2131231061)
     * comes just before epg_webview_lading_layout_viewstub (2131231062) and the other epg_webview_
     * names.
     */
    public static final int epg_webview = 2131231061;

    public static final int epg_webview_lading_layout_viewstub = 2131231062;

    public static final int epg_webview_loading = 2131231063;

    public static final int epg_webview_root = 2131231064;

    public static final int error_button_panel = 2131231067;

    public static final int error_text = 2131231068;

    public static final int fake_fl_player_container = 2131231070;

    public static final int fl_child = 2131231085;

    public static final int fl_child_img = 2131231086;

    public static final int fl_head_view = 2131231087;

    public static final int fl_normal = 2131231088;

    public static final int fl_older = 2131231089;

    public static final int fl_player_container = 2131231090;

    public static final int focus_end_scale = 2131231092;

    public static final int focus_rect = 2131231093;

    public static final int focus_res = 2131231094;

    public static final int focus_res_ends_with = 2131231095;

    public static final int focus_start_scale = 2131231096;

    public static final int focus_view = 2131231097;

    public static final int follow = 2131231098;

    public static final int forever = 2131231099;

    /**
     * 'S' (0x53), 'V' (0x56) and '_' (0x5F) sort in that order. That is why fullScreen is
     * 2131231100, fullVersion 2131231101 and full_screen_login_bottom_img 2131231102, even though
     * fullScreen and full_screen_login_bottom_img share the same letters.
     */
    public static final int fullScreen = 2131231100;

    public static final int fullVersion = 2131231101;

    public static final int full_screen_login_bottom_img = 2131231102;

    public static final int full_screen_login_guide_right_countdown = 2131231103;

    public static final int full_screen_login_guide_right_tip = 2131231104;

    public static final int full_screen_login_guide_title_img = 2131231105;

    public static final int full_screen_qr_code_view = 2131231106;

    public static final int fv_exit_retain = 2131231110;

    public static final int gala_dialog_title = 2131231111;

    public static final int gala_user_nickName = 2131231112;

    public static final int gift_background_view = 2131231113;

    public static final int gift_pic_view = 2131231114;

    public static final int gift_text_view = 2131231115;

    public static final int gr_small_play = 2131231117;

    public static final int green = 2131231118;

    public static final int head_icon = 2131231119;

    public static final int head_vip_icon = 2131231120;

    public static final int hint_img = 2131231121;

    public static final int hint_txt = 2131231122;

    public static final int history = 2131231123;

    public static final int home = 2131231124;

    public static final int home_exit_app_btn = 2131231125;

    public static final int home_exit_bg = 2131231126;

    public static final int home_exit_plugin_cancel = 2131231127;

    public static final int home_exit_plugin_exit = 2131231128;

    public static final int home_fake_focus_view = 2131231129;

    public static final int home_full_screen_container = 2131231130;

    public static final int home_right_corner_icon = 2131231131;

    public static final int home_right_corner_image = 2131231132;

    public static final int home_right_corner_text = 2131231133;

    public static final int home_root = 2131231134;

    /**
     * The uppercase 'B' in this name sorts before lowercase 'b'. So home_tab_Bg_view (2131231135)
     * is one below home_tab_bar (2131231136), and both precede home_tab_bar_bg (2131231137).
     */
    public static final int home_tab_Bg_view = 2131231135;

    public static final int home_tab_bar = 2131231136;

    public static final int home_tab_bar_bg = 2131231137;

    public static final int home_top = 2131231138;

    public static final int home_topbar = 2131231139;

    public static final int home_topbar_english_mode_hint = 2131231140;

    public static final int home_topbar_item_english_mode = 2131231141;

    public static final int home_topbar_item_gift = 2131231142;

    public static final int home_topbar_item_image = 2131231143;

    public static final int home_topbar_item_me = 2131231144;

    public static final int home_topbar_item_search = 2131231145;

    public static final int home_topbar_item_text = 2131231146;

    public static final int home_topbar_item_tips = 2131231147;

    public static final int home_topbar_item_vip = 2131231148;

    public static final int home_viewpager = 2131231149;

    public static final int icon = 2131231150;

    public static final int icon_group = 2131231151;

    public static final int id_tag = 2131231152;

    public static final int info = 2131231154;

    public static final int ip_role_container = 2131231155;

    /**
     * The lowercase `italic` (2131231156) is a different constant from uppercase ITALIC
     * (2131230723). A comparison against the wrong-case field never matches, because Java field
     * names are case-sensitive and the two values differ by 433.
     */
    public static final int italic = 2131231156;

    public static final int item_bg = 2131231157;

    public static final int item_delta_high = 2131231158;

    public static final int item_ip_bg = 2131231159;

    public static final int item_ip_img = 2131231160;

    public static final int iv_album_bg_view = 2131231161;

    public static final int iv_bg_view = 2131231162;

    public static final int iv_c_logo = 2131231163;

    public static final int iv_c_middle = 2131231164;

    public static final int iv_c_point = 2131231165;

    public static final int iv_c_star = 2131231166;

    public static final int iv_child_background = 2131231167;

    public static final int iv_child_head = 2131231168;

    public static final int iv_child_selected_mark = 2131231169;

    public static final int iv_choose_func_left_arrow = 2131231170;

    public static final int iv_choose_func_right_arrow = 2131231171;

    public static final int iv_content_pic = 2131231172;

    public static final int iv_exit_retain = 2131231173;

    public static final int iv_ip_bg = 2131231174;

    public static final int iv_left_shape = 2131231175;

    public static final int iv_mid_older = 2131231176;

    public static final int iv_mid_older_arm = 2131231177;

    public static final int iv_mid_older_arm_up = 2131231178;

    public static final int iv_n_light = 2131231179;

    public static final int iv_n_middle = 2131231180;

    public static final int iv_normal_background = 2131231181;

    public static final int iv_normal_head = 2131231182;

    public static final int iv_normal_selected_mark = 2131231183;

    public static final int iv_older_background = 2131231184;

    public static final int iv_older_head = 2131231185;

    public static final int iv_older_selected_mark = 2131231186;

    public static final int iv_right_shape = 2131231187;

    public static final int iv_switch_normal_mode = 2131231188;

    public static final int iv_title_icon = 2131231189;

    public static final int iv_vip_bg = 2131231190;

    public static final int kanheji = 2131231192;

    public static final int large = 2131231198;

    public static final int layout_position = 2131231199;

    public static final int lb_focus_animator = 2131231200;

    public static final int left = 2131231201;

    public static final int left_panel = 2131231202;

    public static final int line1 = 2131231203;

    public static final int line3 = 2131231204;

    /**
     * 'Q' (0x51) sorts before '_' (0x5F), so llQrView (2131231207) comes just before ll_bottom
     * (2131231208) and the other ll_ names.
     */
    public static final int llQrView = 2131231207;

    public static final int ll_bottom = 2131231208;

    public static final int ll_gala_login_info = 2131231210;

    public static final int ll_loading = 2131231211;

    public static final int ll_no_content = 2131231212;

    public static final int ll_permission_desc = 2131231213;

    public static final int ll_price = 2131231214;

    public static final int ll_qr_code = 2131231215;

    public static final int lock_panel = 2131231219;

    public static final int login_qr_code = 2131231221;

    public static final int marquee = 2131231222;

    public static final int media_actions = 2131231223;

    public static final int medium = 2131231224;

    public static final int middle = 2131231225;

    public static final int my = 2131231235;

    public static final int new_icon = 2131231236;

    public static final int next = 2131231237;

    public static final int none = 2131231238;

    /**
     * The lowercase `normal` (2131231239) and uppercase NORMAL (2131230726) are separate fields
     * with different values. Code must use the exact spelling that matches the identifier it
     * compares against.
     */
    public static final int normal = 2131231239;

    public static final int not_anim = 2131231240;

    public static final int not_scale = 2131231241;

    public static final int notice_text = 2131231242;

    public static final int notification_background = 2131231243;

    public static final int notification_main_column = 2131231244;

    public static final int notification_main_column_container = 2131231245;

    public static final int off_light_key = 2131231246;

    public static final int off_light_layer = 2131231247;

    public static final int ok = 2131231248;

    public static final int paihangbang = 2131231252;

    public static final int panel_bg = 2131231254;

    public static final int panel_desc = 2131231255;

    public static final int panel_title = 2131231256;

    public static final int place_holder = 2131231257;

    public static final int play_info = 2131231259;

    public static final int play_item_name = 2131231260;

    public static final int play_large = 2131231261;

    public static final int player_hint_panel = 2131231264;

    public static final int player_interact_story_selection_view_button_layout = 2131231265;

    public static final int player_interact_story_selection_view_guide = 2131231266;

    public static final int player_interact_story_selection_view_layout = 2131231267;

    public static final int player_interact_story_selection_view_title = 2131231268;

    public static final int player_interact_story_selection_view_title_progress = 2131231269;

    public static final int player_size = 2131231270;

    public static final int player_style = 2131231271;

    public static final int player_subtitle1 = 2131231272;

    public static final int player_subtitle2 = 2131231273;

    public static final int player_subtitle_vg = 2131231274;

    public static final int player_windowed_position = 2131231277;

    public static final int popup_back = 2131231278;

    public static final int popup_back_arrow = 2131231279;

    public static final int popup_close = 2131231280;

    public static final int popup_container = 2131231281;

    public static final int popup_content = 2131231282;

    public static final int popup_guide = 2131231283;

    public static final int popup_left_back = 2131231284;

    public static final int popup_left_back_text = 2131231285;

    public static final int popup_logo = 2131231286;

    public static final int position_tag = 2131231287;

    public static final int price = 2131231288;

    public static final int progress_bar = 2131231289;

    public static final int protocol_desc = 2131231290;

    public static final int protocol_ll = 2131231291;

    public static final int protocol_title = 2131231292;

    public static final int qr_code_iv = 2131231293;

    public static final int qr_code_title = 2131231294;

    public static final int qr_right = 2131231296;

    public static final int reminder = 2131231300;

    public static final int report = 2131231303;

    public static final int resource_padding = 2131231304;

    public static final int retry_play_label = 2131231305;

    public static final int right = 2131231306;

    public static final int right_icon = 2131231307;

    public static final int right_panel = 2131231308;

    public static final int right_side = 2131231309;

    public static final int rl_baby_info = 2131231310;

    public static final int rl_child = 2131231311;

    public static final int rl_exit_retain = 2131231312;

    public static final int rl_left_container = 2131231313;

    public static final int rl_login_dialog_info = 2131231314;

    public static final int rl_mid_older = 2131231315;

    public static final int rl_normal = 2131231316;

    public static final int rl_older = 2131231317;

    public static final int rl_right_container = 2131231318;

    public static final int rl_root = 2131231319;

    public static final int rl_shadow_layout = 2131231320;

    public static final int rl_user_info_item = 2131231321;

    public static final int rl_vip_info = 2131231322;

    public static final int rl_vip_info_area = 2131231323;

    public static final int role_bg = 2131231324;

    public static final int role_img = 2131231325;

    public static final int role_name = 2131231326;

    public static final int role_top = 2131231327;

    public static final int root_view = 2131231329;

    public static final int round = 2131231330;

    public static final int round_corner_view = 2131231331;

    public static final int scan_line = 2131231332;

    public static final int scan_line_full_screen = 2131231333;

    public static final int scroll_list_epg = 2131231334;

    public static final int scroll_list_tab = 2131231335;

    public static final int search = 2131231338;

    /**
     * seeLater is 2131231340, after search (2131231338), because "sea" sorts before "see". The
     * value 2131231339 between them has no field here.
     */
    public static final int seeLater = 2131231340;

    public static final int shake_x = 2131231343;

    public static final int shake_y = 2131231344;

    public static final int share_color_toast = 2131231345;

    public static final int share_confirm_button = 2131231346;

    public static final int share_dialog_bg = 2131231347;

    public static final int share_dialog_btn1 = 2131231348;

    public static final int share_dialog_btn2 = 2131231349;

    public static final int share_dialog_btn_layout = 2131231350;

    public static final int share_dialog_btn_line = 2131231351;

    public static final int share_dialog_content_layout = 2131231352;

    public static final int share_dialog_line = 2131231353;

    public static final int share_dialog_root_layout = 2131231354;

    public static final int share_dialog_text = 2131231355;

    public static final int share_feedback_hint_text = 2131231356;

    public static final int share_feedback_id_text = 2131231357;

    public static final int share_feedback_information_text = 2131231358;

    public static final int share_feedback_qr_code_image = 2131231359;

    public static final int share_force_update_tip = 2131231360;

    public static final int share_global_logout_title = 2131231361;

    public static final int share_item_calendar_day = 2131231362;

    public static final int share_item_calendar_item = 2131231363;

    public static final int share_item_calendar_month = 2131231364;

    public static final int share_item_calendar_recycler = 2131231365;

    public static final int share_item_calendar_title = 2131231366;

    public static final int share_item_calendar_year = 2131231367;

    public static final int share_layout_screensaver_click = 2131231368;

    public static final int share_ll_toast = 2131231369;

    public static final int share_login_dialog_focusable = 2131231371;

    public static final int share_login_dialog_focusable_line = 2131231372;

    public static final int share_login_dialog_focusable_text = 2131231373;

    public static final int share_login_dialog_text = 2131231374;

    public static final int share_medal_contain = 2131231375;

    public static final int share_medal_dialog_background = 2131231376;

    public static final int share_medal_dialog_flash = 2131231377;

    public static final int share_medal_dialog_medal = 2131231378;

    public static final int share_medal_dialog_medal_bound = 2131231379;

    public static final int share_medal_dialog_points = 2131231380;

    public static final int share_medal_dialog_star = 2131231381;

    public static final int share_medal_layout_null_view = 2131231382;

    public static final int share_medal_layout_vertical_line = 2131231383;

    public static final int share_medal_reward_text = 2131231384;

    public static final int share_privacy_agree = 2131231385;

    public static final int share_privacy_content_container = 2131231386;

    public static final int share_privacy_disagree = 2131231387;

    public static final int share_privacy_protocol = 2131231388;

    public static final int share_progress_force_upgrade = 2131231389;

    public static final int share_progress_force_upgrade_container = 2131231390;

    public static final int share_progress_image = 2131231391;

    public static final int share_quick_login = 2131231392;

    public static final int share_right_protocol = 2131231393;

    public static final int share_screensaver_click = 2131231394;

    public static final int share_screensaver_image = 2131231395;

    public static final int share_setting_item_left_tv = 2131231396;

    public static final int share_setting_item_right_tv = 2131231397;

    public static final int share_tab_item_img_img = 2131231398;

    public static final int share_tab_item_img_txt = 2131231399;

    public static final int share_tab_item_rich_img = 2131231400;

    public static final int share_tab_item_rich_txt = 2131231401;

    public static final int share_tab_item_txt = 2131231402;

    public static final int share_text = 2131231403;

    public static final int share_toast_icon = 2131231404;

    public static final int share_toast_icon_layout = 2131231405;

    public static final int share_txt_btn1 = 2131231406;

    public static final int share_txt_btn2 = 2131231407;

    public static final int share_txt_toastmsg = 2131231408;

    public static final int share_usual_func_item_ic = 2131231411;

    public static final int share_usual_func_item_icon_replace_text = 2131231412;

    public static final int share_usual_func_item_red_dot = 2131231413;

    public static final int share_usual_func_item_tv = 2131231414;

    public static final int share_usual_func_item_upper_panel = 2131231415;

    public static final int share_xiaoqi_animation_view = 2131231416;

    public static final int share_xiaoqi_background_view = 2131231417;

    public static final int share_xiaoqi_container = 2131231418;

    public static final int share_xiaoqi_dialogue_view = 2131231419;

    public static final int share_xiaoqi_dialogue_view_for_measure = 2131231420;

    public static final int share_xiaoqi_exit_button = 2131231421;

    public static final int share_xiaoqi_root_view = 2131231422;

    public static final int share_xiaoqi_skip_button = 2131231423;

    public static final int share_xiaoqi_stay_button = 2131231424;

    public static final int share_xiaoqi_unlock_button = 2131231425;

    public static final int size_diff = 2131231429;

    public static final int small = 2131231430;

    public static final int small_player_item_left = 2131231431;

    public static final int small_player_item_right = 2131231432;

    public static final int small_tv_arrow_anim = 2131231433;

    public static final int small_window_bg_image = 2131231434;

    public static final int small_window_buy_image_new = 2131231435;

    public static final int small_window_buy_panel = 2131231436;

    public static final int small_window_edu_pkg_price = 2131231437;

    public static final int small_window_error_panel = 2131231438;

    public static final int small_window_load_icon = 2131231439;

    public static final int small_window_loading_panel = 2131231440;

    public static final int small_window_lock_panel = 2131231441;

    public static final int small_window_login_panel = 2131231442;

    public static final int small_window_video_image = 2131231443;

    public static final int start = 2131231444;

    public static final int status_bar_latest_event_content = 2131231445;

    public static final int subscribe = 2131231446;

    public static final int t1 = 2131231448;

    public static final int t2 = 2131231449;

    /**
     * The tab_item_index_ fields are 42 consecutive values, from 2131231450 to 2131231491, but
     * ordered by text rather than by number. After _0 and _1 come _10 to _19, then _2, and so on,
     * ending with _9. For example, tab_item_index_0 + 2 is 2131231452, which is tab_item_index_10,
     * not _2. An index N therefore cannot be turned into an id by adding N to tab_item_index_0,
     * except for N of 0 or 1.
     */
    public static final int tab_item_index_0 = 2131231450;

    public static final int tab_item_index_1 = 2131231451;

    public static final int tab_item_index_10 = 2131231452;

    public static final int tab_item_index_11 = 2131231453;

    public static final int tab_item_index_12 = 2131231454;

    public static final int tab_item_index_13 = 2131231455;

    public static final int tab_item_index_14 = 2131231456;

    public static final int tab_item_index_15 = 2131231457;

    public static final int tab_item_index_16 = 2131231458;

    public static final int tab_item_index_17 = 2131231459;

    public static final int tab_item_index_18 = 2131231460;

    public static final int tab_item_index_19 = 2131231461;

    /**
     * tab_item_index_2 is 2131231462, greater than tab_item_index_19 (2131231461). Sorting these
     * ids numerically yields the text order 0, 1, 10…19, 2, 20…29, 3, 30…39, 4, 40, 41, 5…9.
     */
    public static final int tab_item_index_2 = 2131231462;

    public static final int tab_item_index_20 = 2131231463;

    public static final int tab_item_index_21 = 2131231464;

    public static final int tab_item_index_22 = 2131231465;

    public static final int tab_item_index_23 = 2131231466;

    public static final int tab_item_index_24 = 2131231467;

    public static final int tab_item_index_25 = 2131231468;

    public static final int tab_item_index_26 = 2131231469;

    public static final int tab_item_index_27 = 2131231470;

    public static final int tab_item_index_28 = 2131231471;

    public static final int tab_item_index_29 = 2131231472;

    public static final int tab_item_index_3 = 2131231473;

    public static final int tab_item_index_30 = 2131231474;

    public static final int tab_item_index_31 = 2131231475;

    public static final int tab_item_index_32 = 2131231476;

    public static final int tab_item_index_33 = 2131231477;

    public static final int tab_item_index_34 = 2131231478;

    public static final int tab_item_index_35 = 2131231479;

    public static final int tab_item_index_36 = 2131231480;

    public static final int tab_item_index_37 = 2131231481;

    public static final int tab_item_index_38 = 2131231482;

    public static final int tab_item_index_39 = 2131231483;

    public static final int tab_item_index_4 = 2131231484;

    public static final int tab_item_index_40 = 2131231485;

    public static final int tab_item_index_41 = 2131231486;

    public static final int tab_item_index_5 = 2131231487;

    public static final int tab_item_index_6 = 2131231488;

    public static final int tab_item_index_7 = 2131231489;

    public static final int tab_item_index_8 = 2131231490;

    public static final int tab_item_index_9 = 2131231491;

    public static final int table_layout = 2131231492;

    public static final int tag_bg = 2131231493;

    public static final int tag_channel_back = 2131231494;

    public static final int tag_icon = 2131231495;

    public static final int tag_indicator = 2131231496;

    public static final int tag_my_back = 2131231497;

    public static final int tag_sawitem_index = 2131231498;

    public static final int tag_text = 2131231499;

    public static final int tag_view_offset_bottom = 2131231500;

    public static final int tag_view_offset_top = 2131231501;

    public static final int tag_view_scaleable = 2131231502;

    public static final int tennis = 2131231503;

    public static final int text = 2131231504;

    public static final int text2 = 2131231505;

    public static final int text_buy = 2131231506;

    public static final int time = 2131231508;

    /**
     * title is 2131231519, ten integers past time (2131231508). The tv_ block that follows starts
     * at 2131231526 after another gap, so no range check spanning these names can assume
     * contiguity.
     */
    public static final int title = 2131231519;

    public static final int title_bg = 2131231520;

    public static final int top = 2131231522;

    public static final int top_right_icon = 2131231524;

    public static final int tv_age_info = 2131231526;

    public static final int tv_album_title = 2131231527;

    public static final int tv_background = 2131231528;

    public static final int tv_child_head = 2131231529;

    public static final int tv_choose_func_left = 2131231530;

    public static final int tv_choose_func_right = 2131231531;

    public static final int tv_content_tips = 2131231532;

    public static final int tv_dismiss_dialog = 2131231533;

    public static final int tv_join_vip = 2131231534;

    public static final int tv_jump_privacy = 2131231536;

    public static final int tv_jump_vip_area = 2131231537;

    public static final int tv_login_other_account = 2131231538;

    public static final int tv_mode_name = 2131231539;

    public static final int tv_mode_tip_1 = 2131231540;

    public static final int tv_mode_tip_2 = 2131231541;

    public static final int tv_name_info = 2131231542;

    public static final int tv_normal_head = 2131231543;

    public static final int tv_older_head = 2131231544;

    public static final int tv_p_desc = 2131231545;

    public static final int tv_p_title = 2131231546;

    public static final int tv_question = 2131231547;

    public static final int tv_recommended_resource = 2131231548;

    public static final int tv_result = 2131231549;

    public static final int tv_tips = 2131231550;

    public static final int tv_title = 2131231551;

    public static final int tv_video_title = 2131231552;

    public static final int tv_vip_pic = 2131231553;

    /**
     * unlock is 2131231598, while the field before it, tv_vip_pic, is 2131231553. The 44 integers
     * in between match no field here.
     */
    public static final int unlock = 2131231598;

    public static final int v_between_normal_child = 2131231599;

    public static final int video_des_container = 2131231601;

    public static final int video_des_content = 2131231602;

    public static final int video_panel = 2131231605;

    public static final int view_empty = 2131231609;

    public static final int view_error = 2131231610;

    public static final int view_loading = 2131231611;

    public static final int view_message = 2131231612;

    public static final int vip = 2131231616;

    public static final int vip_container = 2131231619;

    public static final int vip_dead_line_tip = 2131231620;

    public static final int vip_diamond = 2131231621;

    public static final int vip_gold = 2131231622;

    public static final int vip_icon = 2131231623;

    public static final int vip_info = 2131231624;

    public static final int vip_info_layout = 2131231625;

    public static final int vip_status = 2131231626;

    public static final int vip_title = 2131231627;

    public static final int vip_title_center = 2131231628;

    public static final int vip_type = 2131231629;

    public static final int vip_video_layout = 2131231630;

    public static final int warning = 2131231631;

    public static final int wava_view = 2131231632;

    public static final int wave_anim_view = 2131231633;

    /**
     * These four card fields are consecutive, from 2131231634 (1_1) to 2131231637 (2_2), in
     * row-then-column order.
     */
    public static final int xassports_newlive_item_card_1_1 = 2131231634;

    public static final int xassports_newlive_item_card_1_2 = 2131231635;

    public static final int xassports_newlive_item_card_2_1 = 2131231636;

    public static final int xassports_newlive_item_card_2_2 = 2131231637;

    /**
     * The sixteen card_veiw_R_C fields run from 2131231638 to 2131231653. Single-digit R and C
     * sort row first, then column, so each value equals 2131231638 + 4·R + C for R and C from 0 to
     * 3. For example, R = 2 and C = 1 give 2131231638 + 8 + 1 = 2131231647, the value of
     * card_veiw_2_1.
     */
    public static final int xassports_newlive_item_card_veiw_0_0 = 2131231638;

    public static final int xassports_newlive_item_card_veiw_0_1 = 2131231639;

    public static final int xassports_newlive_item_card_veiw_0_2 = 2131231640;

    public static final int xassports_newlive_item_card_veiw_0_3 = 2131231641;

    public static final int xassports_newlive_item_card_veiw_1_0 = 2131231642;

    public static final int xassports_newlive_item_card_veiw_1_1 = 2131231643;

    public static final int xassports_newlive_item_card_veiw_1_2 = 2131231644;

    public static final int xassports_newlive_item_card_veiw_1_3 = 2131231645;

    public static final int xassports_newlive_item_card_veiw_2_0 = 2131231646;

    public static final int xassports_newlive_item_card_veiw_2_1 = 2131231647;

    public static final int xassports_newlive_item_card_veiw_2_2 = 2131231648;

    public static final int xassports_newlive_item_card_veiw_2_3 = 2131231649;

    public static final int xassports_newlive_item_card_veiw_3_0 = 2131231650;

    public static final int xassports_newlive_item_card_veiw_3_1 = 2131231651;

    public static final int xassports_newlive_item_card_veiw_3_2 = 2131231652;

    public static final int xassports_newlive_item_card_veiw_3_3 = 2131231653;

    /**
     * dataRank (2131231654) follows card_veiw_3_3 because 'd' sorts after 'c'. schedule takes the
     * next value, 2131231655.
     */
    public static final int xassports_newlive_item_dataRank = 2131231654;

    public static final int xassports_newlive_item_schedule = 2131231655;

    /**
     * This is the highest value in the class. The fields span 2131230720 to 2131231656, 937
     * integers, but gaps leave many of those integers without a field.
     */
    public static final int xiao_qi_view = 2131231656;
}
