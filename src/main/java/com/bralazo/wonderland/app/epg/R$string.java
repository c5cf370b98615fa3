/*
 * Gives each named string entry an int identifier held in a public static final field, so other
 * code can refer to an entry by field name rather than by its number. Two kinds of field are mixed
 * here. Most carry their value on the declaration and are compile-time constants, which the
 * compiler copies into any class that reads them. The rest are declared blank and get their value
 * only in the static initializer at the bottom, which runs once when the class is first
 * initialized. No method or instance takes part, and nothing is stored but these numbers.
 */
package com.bralazo.wonderland.app.epg;

/**
 * Final with a private constructor, so the class cannot be subclassed or instantiated from outside
 * and serves only as a holder of static values.
 */
public final class R$string {
	/**
	 * The values rise in the order the fields are listed, usually one apart, starting here at
	 * 2131558400 and ending at 2131558715. A value with no field, as in the gaps noted further
	 * down, is simply absent. Nothing in the class checks that two fields hold different numbers,
	 * so any new value has to be picked by hand against the existing ones.
	 */
	public static final int account_exception_to_login = 2131558400;
	public static final int action_settings = 2131558401;
	public static final int ad_ok = 2131558402;
	public static final int ad_tag_text = 2131558403;
	public static final int an = 2131558404;
	public static final int app_name = 2131558405;
	public static final int backpop_layer_slideclose_tips = 2131558406;
	public static final int button_full_screen_text = 2131558407;
	public static final int button_login_text = 2131558408;
	public static final int button_logout_text = 2131558409;
	public static final int button_pause_text = 2131558410;
	public static final int button_play_text1 = 2131558411;
	public static final int button_play_text2 = 2131558412;
	public static final int button_play_text3 = 2131558413;
	public static final int button_release_text = 2131558414;
	public static final int button_resume_text = 2131558415;
	public static final int button_seek_minus_30_text = 2131558416;
	public static final int button_seek_plus_30_text = 2131558417;
	public static final int button_sleep_text = 2131558418;
	public static final int button_small_window_text = 2131558419;
	public static final int button_start_text = 2131558420;
	public static final int button_stop_text = 2131558421;
	public static final int button_wake_up_text = 2131558422;
	public static final int cannot_conn_internet = 2131558423;
	public static final int carousel_fake_allchannel_tag = 2131558424;
	public static final int click_through = 2131558425;
	/**
	 * No field holds 2131558426; the value steps from 2131558425 on the line above to 2131558427
	 * here.
	 */
	public static final int common_api_error_msg = 2131558427;
	public static final int common_data_error_msg = 2131558428;
	public static final int countdown_tip_text = 2131558429;
	public static final int current_play_text = 2131558430;
	public static final int customer_service_tel = 2131558431;
	public static final int devcheck_http_exception = 2131558432;
	public static final int devcheck_json_exception = 2131558433;
	public static final int device_cannot_use = 2131558434;
	public static final int down_key_highlight_tip = 2131558435;
	public static final int edu_player_des_dialog_back_tip = 2131558436;
	public static final int edu_player_des_dialog_title = 2131558437;
	/**
	 * First of the blank finals. Without an initializer it is not a constant expression, so it
	 * cannot be a switch case label or an annotation element value. Readers fetch it at run time,
	 * after the static initializer has set it to 2131558439. Since edu_player_des_dialog_title
	 * above holds 2131558437, no field holds 2131558438.
	 */
	public static final int epg_about_item_cable_net_address;
	public static final int epg_about_item_channel;
	public static final int epg_about_item_hardware_info;
	public static final int epg_about_item_soft_ver;
	public static final int epg_about_item_sys_ver;
	public static final int epg_about_item_wireless_net_address;
	/**
	 * Initialized on its declaration, so 2131558445 is a constant that callers copy in when they
	 * compile. Changing it means recompiling them, unlike the blank fields just above, whose
	 * values are read when they are used.
	 */
	public static final int epg_about_tv = 2131558445;
	/**
	 * This field and the next are set to 2131558446 and 2131558447 in the static block. That keeps
	 * the run unbroken between epg_about_tv and epg_baby_detail_age.
	 */
	public static final int epg_account_manage_func;
	public static final int epg_account_manage_func_desc;
	public static final int epg_baby_detail_age = 2131558448;
	/**
	 * Blank, set to 2131558449 below, which places it between epg_baby_detail_age (2131558448) and
	 * epg_baby_detail_gender (2131558450) on either side.
	 */
	public static final int epg_baby_detail_default_nick;
	public static final int epg_baby_detail_gender = 2131558450;
	public static final int epg_baby_detail_nick = 2131558451;
	public static final int epg_baby_detail_set = 2131558452;
	/**
	 * Both epg_baby_set_birth_success and epg_baby_set_success are assigned in the static block,
	 * to 2131558453 and 2131558455. They interleave with the initialized epg_baby_set_default_age
	 * at 2131558454.
	 */
	public static final int epg_baby_set_birth_success;
	public static final int epg_baby_set_default_age = 2131558454;
	public static final int epg_baby_set_success;
	public static final int epg_birth_edit_subtitle = 2131558456;
	public static final int epg_birth_edit_title = 2131558457;
	/**
	 * The six blank fields from here to epg_debug_config_exception_info take 2131558458 through
	 * 2131558462 below. The last of them is followed by the initialized
	 * epg_debug_config_low_mem_mode at 2131558463.
	 */
	public static final int epg_cartoon_star;
	public static final int epg_common_data_error;
	public static final int epg_common_no_network_error;
	public static final int epg_debug_config_device_name;
	public static final int epg_debug_config_exception_info;
	public static final int epg_debug_config_low_mem_mode = 2131558463;
	public static final int epg_debug_config_pre_online_env = 2131558464;
	public static final int epg_debug_config_sys_version;
	public static final int epg_debug_config_title = 2131558466;
	public static final int epg_default_set = 2131558467;
	public static final int epg_delete_sensitive_words;
	public static final int epg_detail_change_lock_button_text1;
	public static final int epg_detail_change_lock_button_text2;
	public static final int epg_detail_no_relative_data = 2131558471;
	public static final int epg_detail_unlock_dialog_title = 2131558472;
	public static final int epg_detail_unlock_notice_text1 = 2131558473;
	public static final int epg_detail_unlock_notice_text2 = 2131558474;
	public static final int epg_edu_rights_deadline_info;
	public static final int epg_gender_sel_subtitle = 2131558476;
	public static final int epg_gender_sel_title = 2131558477;
	public static final int epg_history_cancel = 2131558478;
	public static final int epg_history_clear_all_confirm = 2131558479;
	/**
	 * Set to 2131558480 in the static block, between epg_history_clear_all_confirm (2131558479)
	 * and epg_history_delete_all (2131558481).
	 */
	public static final int epg_history_data_count;
	public static final int epg_history_delete_all = 2131558481;
	public static final int epg_history_hint_how_to_delete;
	public static final int epg_history_hint_how_to_delete_single_history;
	public static final int epg_history_hint_no_data;
	public static final int epg_history_login_hint = 2131558485;
	public static final int epg_history_login_now = 2131558486;
	public static final int epg_history_ok = 2131558487;
	public static final int epg_history_single_delete = 2131558488;
	public static final int epg_history_title = 2131558489;
	public static final int epg_login_btn_clear = 2131558490;
	public static final int epg_login_btn_delete = 2131558491;
	/**
	 * Set to 2131558492 below, directly after epg_login_btn_delete. The eight login dialog fields
	 * that follow take 2131558493 through 2131558499, ending just before epg_login_input_password
	 * at 2131558500.
	 */
	public static final int epg_login_count_down;
	public static final int epg_login_dialog_exit_cancel;
	public static final int epg_login_dialog_exit_confirm;
	public static final int epg_login_dialog_exit_title;
	public static final int epg_login_dialog_register_cancel;
	public static final int epg_login_dialog_register_confirm;
	public static final int epg_login_dialog_register_message;
	public static final int epg_login_dialog_register_title;
	public static final int epg_login_input_password = 2131558500;
	public static final int epg_login_input_phone_hint = 2131558501;
	/**
	 * Blank fields and initialized ones alternate through this login block.
	 * epg_login_resend_verify_code is 2131558502 and epg_login_sms_code_sent_to is 2131558504, on
	 * either side of the initialized 2131558503 on the next line.
	 */
	public static final int epg_login_resend_verify_code;
	public static final int epg_login_send_sms_code = 2131558503;
	public static final int epg_login_sms_code_sent_to;
	public static final int epg_login_tips_frequency_high;
	public static final int epg_login_tips_login_success;
	public static final int epg_login_tips_phone_empty;
	public static final int epg_login_tips_phone_error;
	public static final int epg_login_tips_register_success;
	public static final int epg_login_tips_request_error = 2131558510;
	public static final int epg_login_title_login_by_code;
	public static final int epg_login_title_login_by_password = 2131558512;
	public static final int epg_login_title_login_by_phone;
	public static final int epg_login_title_login_verify = 2131558514;
	public static final int epg_mine_about_phone = 2131558515;
	public static final int epg_mine_account_manage = 2131558516;
	public static final int epg_mine_baby_info = 2131558517;
	public static final int epg_mine_buy_vip = 2131558518;
	public static final int epg_mine_buy_vip_tip = 2131558519;
	public static final int epg_mine_child_vip_tip = 2131558520;
	public static final int epg_mine_feedback = 2131558521;
	public static final int epg_mine_forbid_list = 2131558522;
	public static final int epg_mine_gala_vip_tip = 2131558523;
	public static final int epg_mine_go_to_login = 2131558524;
	public static final int epg_mine_growth_medal = 2131558525;
	public static final int epg_mine_keep_login = 2131558526;
	public static final int epg_mine_log_out = 2131558527;
	public static final int epg_mine_manage_auto_rebook = 2131558528;
	public static final int epg_mine_parent_set = 2131558529;
	public static final int epg_mine_privacy_policy = 2131558530;
	public static final int epg_mine_renewal_vip = 2131558531;
	public static final int epg_mine_time_control = 2131558532;
	/**
	 * Set to 2131558533 and 2131558534 below, this field and the next close the gap between
	 * epg_mine_time_control and epg_mine_usual_func.
	 */
	public static final int epg_mine_unlogin;
	public static final int epg_mine_unlogin_tip;
	public static final int epg_mine_usual_func = 2131558535;
	public static final int epg_mine_ver_update = 2131558536;
	public static final int epg_mine_view_report = 2131558537;
	public static final int epg_mine_vip_right_contract = 2131558538;
	public static final int epg_modify_sensitive_words;
	public static final int epg_nick_edit_hint = 2131558540;
	public static final int epg_nick_edit_input_illegal;
	public static final int epg_nick_edit_input_overflow = 2131558542;
	public static final int epg_nick_edit_tip;
	public static final int epg_nick_edit_tip_warn = 2131558544;
	public static final int epg_nick_edit_title = 2131558545;
	public static final int epg_play_set_base = 2131558546;
	public static final int epg_player_coding = 2131558547;
	public static final int epg_player_control = 2131558548;
	public static final int epg_player_screen_save = 2131558549;
	public static final int epg_player_title = 2131558550;
	public static final int epg_player_understand = 2131558551;
	public static final int epg_plugin_upgrade_dialog_title = 2131558552;
	public static final int epg_registration_number = 2131558553;
	public static final int epg_registration_number_address = 2131558554;
	public static final int epg_search_clear = 2131558555;
	/**
	 * From here through epg_ver_upgrade_now, every search and upgrade field except two is blank.
	 * The exceptions are epg_search_delete and epg_search_keyboard. Together they fill 2131558556
	 * through 2131558573, and the static block must supply every value in that run except those
	 * two.
	 */
	public static final int epg_search_data_error;
	public static final int epg_search_delete = 2131558557;
	public static final int epg_search_guess_what_you_want;
	public static final int epg_search_guess_you_like;
	public static final int epg_search_hint_delete;
	public static final int epg_search_hint_input;
	public static final int epg_search_hint_no_result;
	public static final int epg_search_hint_no_suggest;
	public static final int epg_search_history;
	public static final int epg_search_hot;
	public static final int epg_search_ip;
	public static final int epg_search_keyboard = 2131558567;
	public static final int epg_search_no_network_error;
	public static final int epg_search_result;
	/**
	 * Set to 2131558570 below; listed between the search fields and the upgrade fields, as its
	 * value is.
	 */
	public static final int epg_unknown_default;
	public static final int epg_ver_upgrade_is_newest;
	public static final int epg_ver_upgrade_later;
	public static final int epg_ver_upgrade_now;
	public static final int epg_ver_upgrade_plugin_is_newest = 2131558574;
	public static final int exit_plugin_dialog_txt_cancel = 2131558575;
	public static final int exit_plugin_dialog_txt_continue_exit = 2131558576;
	public static final int exit_plugin_dialog_txt_show_detail = 2131558577;
	public static final int exit_plugin_dialog_txt_upgrade = 2131558578;
	public static final int exit_powered_up = 2131558579;
	public static final int feedback_device_id_string = 2131558580;
	public static final int feedback_error_hint_string = 2131558581;
	/**
	 * The five feedback fields from here on are blank and take 2131558582 through 2131558586,
	 * although the static block assigns them in a different order.
	 */
	public static final int feedback_id_string;
	public static final int feedback_ip_string;
	public static final int feedback_mac_string;
	public static final int feedback_timeStamp_string;
	public static final int feedback_version_string;
	/**
	 * No field holds 2131558587; the value steps from feedback_version_string's 2131558586 to
	 * 2131558588 here.
	 */
	public static final int hello_world = 2131558588;
	public static final int hide_ad = 2131558589;
	/**
	 * No field holds any value from 2131558590 through 2131558600, so the count jumps from hide_ad
	 * straight to this one.
	 */
	public static final int interact_story_selection_guide = 2131558601;
	public static final int jian = 2131558602;
	public static final int jie = 2131558603;
	public static final int jump_ad = 2131558604;
	public static final int jump_ad_up = 2131558605;
	public static final int left_bracket = 2131558606;
	public static final int liao = 2131558607;
	public static final int loading_error = 2131558608;
	public static final int loading_txt = 2131558609;
	public static final int log_feedback_fail = 2131558610;
	public static final int log_feedback_wait = 2131558611;
	public static final int log_feedbacking = 2131558612;
	public static final int logrecordSuccess_with_qr_left_bottom = 2131558613;
	public static final int logrecordSuccess_with_qr_right_bottom = 2131558614;
	/**
	 * Blank, set to 2131558615 below, between the two initialized logrecordSuccess fields above
	 * and menu_key.
	 */
	public static final int logrecordSuccess_with_qr_right_top;
	public static final int menu_key = 2131558616;
	public static final int middle_ad_tip = 2131558617;
	public static final int mine_tab_login_now = 2131558618;
	public static final int mine_tab_set_baby_info = 2131558619;
	public static final int no_network = 2131558620;
	public static final int permisiion_audio = 2131558621;
	public static final int permisiion_camera = 2131558622;
	public static final int permisiion_phone = 2131558623;
	public static final int permisiion_storage = 2131558624;
	public static final int play_item_name1 = 2131558625;
	public static final int play_item_name2 = 2131558626;
	public static final int play_item_name3 = 2131558627;
	/**
	 * Blank, set to 2131558628 below. The name is used as it stands, and any reference must spell
	 * it the same way.
	 */
	public static final int playe_fullscreen_buy_label;
	public static final int player_edu_preview_right_tips = 2131558629;
	public static final int player_edu_right_tips = 2131558630;
	public static final int player_error_code_too_many_users_tip = 2131558631;
	public static final int player_vip_preview_right_tips = 2131558632;
	public static final int player_vip_right_tips = 2131558633;
	public static final int powered_up_now = 2131558634;
	public static final int process_text = 2131558635;
	public static final int qing = 2131558636;
	public static final int record_play_progress_album_text = 2131558637;
	public static final int record_play_progress_collection_text = 2131558638;
	public static final int record_play_progress_episode_text = 2131558639;
	public static final int record_play_progress_episode_text_zero = 2131558640;
	/**
	 * Set to 2131558641 in the static block. Unlike the initialized fields around it, it cannot be
	 * used where a constant expression is required.
	 */
	public static final int register_later;
	public static final int res_dimen = 2131558642;
	public static final int right_bracket = 2131558643;
	public static final int right_left_key = 2131558644;
	public static final int server_error = 2131558645;
	public static final int share_debug_text1 = 2131558646;
	/**
	 * Set to 2131558647 below, between share_debug_text1 and share_gender_boy.
	 */
	public static final int share_ensure_logout;
	public static final int share_gender_boy = 2131558648;
	public static final int share_gender_girl = 2131558649;
	public static final int share_gift_get_tomorrow_vip = 2131558650;
	public static final int share_gift_get_vip = 2131558651;
	public static final int share_gift_i_know_it = 2131558652;
	public static final int share_gift_loginAndUse = 2131558653;
	/**
	 * share_keep_login (2131558654) and share_login_tip (2131558667) are the only other blank
	 * fields among the share entries.
	 */
	public static final int share_keep_login;
	public static final int share_lock_choose_text1 = 2131558655;
	public static final int share_lock_choose_text2 = 2131558656;
	public static final int share_login_ad_text = 2131558657;
	public static final int share_login_by_gala_account = 2131558658;
	public static final int share_login_dialog_skip = 2131558659;
	public static final int share_login_dialog_user_agreement = 2131558660;
	public static final int share_login_dialog_user_privacy = 2131558661;
	public static final int share_login_free_watch = 2131558662;
	public static final int share_login_net_fail = 2131558663;
	public static final int share_login_other_account = 2131558664;
	public static final int share_login_quick_login = 2131558665;
	public static final int share_login_scan_qr_code_by_wx = 2131558666;
	public static final int share_login_tip;
	public static final int share_no_net_tip = 2131558668;
	public static final int share_privacy_agree = 2131558669;
	public static final int share_privacy_content = 2131558670;
	public static final int share_privacy_content_new = 2131558671;
	public static final int share_privacy_disagree = 2131558672;
	public static final int share_privacy_protocol = 2131558673;
	public static final int share_privacy_protocol_left = 2131558674;
	public static final int share_privacy_retain_text = 2131558675;
	public static final int share_privacy_retain_text_title = 2131558676;
	public static final int share_privacy_title = 2131558677;
	public static final int share_screensaver_click_text = 2131558678;
	public static final int share_xiaoqi_first_launch_dialogue = 2131558679;
	public static final int skip = 2131558680;
	public static final int small_tv_ok = 2131558681;
	public static final int status_bar_notification_info_overflow = 2131558682;
	/**
	 * The string_ block mixes nine blank fields with initialized ones and has two gaps. Nothing
	 * holds 2131558689, between string_gold_vip and string_login_confirm, and nothing holds
	 * 2131558694, between string_not_vip and string_perfect_baby_info.
	 */
	public static final int string_buy_vip_confirm;
	public static final int string_child_vip;
	public static final int string_diamond_vip;
	public static final int string_gala_login_confirm = 2131558686;
	public static final int string_gala_vip = 2131558687;
	public static final int string_gold_vip;
	public static final int string_login_confirm;
	public static final int string_login_description;
	public static final int string_not_login;
	public static final int string_not_vip;
	public static final int string_perfect_baby_info = 2131558695;
	public static final int string_rebook_vip_confirm;
	public static final int string_vip_card_info = 2131558697;
	public static final int string_vip_description;
	public static final int string_vip_invalid;
	public static final int string_vip_invalid_date;
	public static final int string_vip_invalid_date_last = 2131558701;
	public static final int string_vip_invalid_days;
	/**
	 * No field holds 2131558703, so the value steps from string_vip_invalid_days at 2131558702 to
	 * 2131558704 here.
	 */
	public static final int surprise = 2131558704;
	/**
	 * 2131558705 and 2131558706 are also unused, between surprise and this field.
	 */
	public static final int tennis_purchase_guide = 2131558707;
	public static final int tip_apk_installer_not_found = 2131558708;
	public static final int tip_data_error = 2131558709;
	public static final int tip_net_error = 2131558710;
	/**
	 * Last blank field in the class, set to 2131558711 below.
	 */
	public static final int tip_net_timeout;
	public static final int title_chooser_install_application = 2131558712;
	public static final int xia = 2131558713;
	public static final int xiang = 2131558714;
	/**
	 * Highest value in the class. Every blank field is assigned something lower in the static
	 * block, so 2131558715 is the top of the range.
	 */
	public static final int you = 2131558715;

	/**
	 * Private and empty, so no code outside the class can create an instance; all use goes through
	 * the static fields.
	 */
	private R$string() {
	}

	static {
		// Runs once, when the class is first initialized, and gives each blank final its only
		// value. The statements here follow no declaration or value order, which has no effect
		// because none reads another. The compiler rejects the class if any blank final is left
		// unassigned or assigned twice. So adding a field declared without a value means adding
		// exactly one line here.
		register_later = 2131558641;
		share_keep_login = 2131558654;
		share_ensure_logout = 2131558647;
		share_login_tip = 2131558667;
		// The dialog fields are assigned here title first, with falling values, but their values
		// still rise in declaration order, cancel first.
		epg_login_dialog_exit_title = 2131558495;
		epg_login_dialog_exit_confirm = 2131558494;
		epg_login_dialog_exit_cancel = 2131558493;
		epg_login_dialog_register_title = 2131558499;
		epg_login_dialog_register_message = 2131558498;
		epg_login_dialog_register_confirm = 2131558497;
		epg_login_dialog_register_cancel = 2131558496;
		epg_nick_edit_tip = 2131558543;
		epg_nick_edit_input_illegal = 2131558541;
		epg_detail_change_lock_button_text1 = 2131558469;
		epg_detail_change_lock_button_text2 = 2131558470;
		epg_delete_sensitive_words = 2131558468;
		epg_modify_sensitive_words = 2131558539;
		epg_cartoon_star = 2131558458;
		epg_account_manage_func = 2131558446;
		epg_account_manage_func_desc = 2131558447;
		epg_about_item_sys_ver = 2131558443;
		epg_about_item_soft_ver = 2131558442;
		epg_about_item_cable_net_address = 2131558439;
		epg_about_item_wireless_net_address = 2131558444;
		epg_about_item_hardware_info = 2131558441;
		epg_about_item_channel = 2131558440;
		epg_ver_upgrade_now = 2131558573;
		epg_ver_upgrade_later = 2131558572;
		epg_ver_upgrade_is_newest = 2131558571;
		epg_common_data_error = 2131558459;
		epg_common_no_network_error = 2131558460;
		epg_baby_detail_default_nick = 2131558449;
		epg_baby_set_birth_success = 2131558453;
		epg_baby_set_success = 2131558455;
		epg_unknown_default = 2131558570;
		epg_login_title_login_by_code = 2131558511;
		epg_login_title_login_by_phone = 2131558513;
		epg_login_sms_code_sent_to = 2131558504;
		epg_login_resend_verify_code = 2131558502;
		epg_login_tips_login_success = 2131558506;
		epg_login_tips_register_success = 2131558509;
		epg_login_count_down = 2131558492;
		epg_login_tips_phone_empty = 2131558507;
		epg_login_tips_phone_error = 2131558508;
		epg_login_tips_frequency_high = 2131558505;
		epg_history_data_count = 2131558480;
		epg_history_hint_no_data = 2131558484;
		epg_history_hint_how_to_delete = 2131558482;
		epg_history_hint_how_to_delete_single_history = 2131558483;
		epg_mine_unlogin = 2131558533;
		epg_mine_unlogin_tip = 2131558534;
		epg_search_ip = 2131558566;
		epg_search_history = 2131558564;
		epg_search_hot = 2131558565;
		epg_search_result = 2131558569;
		epg_search_no_network_error = 2131558568;
		epg_search_data_error = 2131558556;
		epg_search_hint_input = 2131558561;
		epg_search_hint_no_result = 2131558562;
		epg_search_hint_no_suggest = 2131558563;
		epg_search_hint_delete = 2131558560;
		epg_search_guess_what_you_want = 2131558558;
		epg_search_guess_you_like = 2131558559;
		epg_edu_rights_deadline_info = 2131558475;
		playe_fullscreen_buy_label = 2131558628;
		// These five are assigned out of value order: version 2131558586, mac 2131558584, ip
		// 2131558583, timeStamp 2131558585, then id 2131558582.
		feedback_version_string = 2131558586;
		feedback_mac_string = 2131558584;
		feedback_ip_string = 2131558583;
		feedback_timeStamp_string = 2131558585;
		feedback_id_string = 2131558582;
		logrecordSuccess_with_qr_right_top = 2131558615;
		string_not_login = 2131558692;
		string_not_vip = 2131558693;
		string_vip_invalid = 2131558699;
		string_vip_description = 2131558698;
		string_vip_invalid_date = 2131558700;
		string_vip_invalid_days = 2131558702;
		string_child_vip = 2131558684;
		string_diamond_vip = 2131558685;
		string_gold_vip = 2131558688;
		string_rebook_vip_confirm = 2131558696;
		string_buy_vip_confirm = 2131558683;
		string_login_confirm = 2131558690;
		string_login_description = 2131558691;
		epg_debug_config_device_name = 2131558461;
		epg_debug_config_exception_info = 2131558462;
		epg_debug_config_sys_version = 2131558465;
		// Last assignment; after it every field of the class holds its final value.
		tip_net_timeout = 2131558711;
	}
}
