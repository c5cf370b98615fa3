/*
 * Maps each string resource of this package to its integer ID. Code fetches the text through
 * Resources.getString or Context.getString, or hands the ID to views, for example
 * TextView.setText(int). The fields are independent constants with no shared state. Each lookup
 * resolves against the current configuration, so one ID can yield different text per locale when
 * the resources supply alternatives. Nothing here needs calling in a particular order.
 */
package com.bralazo.wonderland.lib.share;

/**
 * Final and non-instantiable, this class exists only to group the string ID constants.
 */
public final class R$string {
  /**
   * 2131558400 is 0x7F0D0000: package 0x7F, type 0x0D for strings, entry 0. This first field
   * therefore takes entry index 0, and later fields count up from it.
   */
  public static final int account_exception_to_login = 2131558400;
  public static final int action_settings = 2131558401;
  public static final int ad_ok = 2131558402;
  public static final int ad_tag_text = 2131558403;
  /**
   * Short names such as an, jian, jie, liao, qing, xia, xiang and you are ordinary string IDs like
   * the rest. Their text lives only in the resources, so check it there before reusing one.
   */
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
   * The ID jumps from 2131558425 to 2131558427 here. String IDs aren't contiguous and must never
   * be computed from a neighbour.
   */
  public static final int common_api_error_msg = 2131558427;
  public static final int common_data_error_msg = 2131558428;
  public static final int countdown_tip_text = 2131558429;
  public static final int current_play_text = 2131558430;
  public static final int devcheck_http_exception = 2131558432;
  public static final int devcheck_json_exception = 2131558433;
  public static final int device_cannot_use = 2131558434;
  public static final int down_key_highlight_tip = 2131558435;
  public static final int edu_player_des_dialog_back_tip = 2131558436;
  public static final int edu_player_des_dialog_title = 2131558437;
  /**
   * This field is entry 72 (2131558472 minus 2131558400), while edu_player_des_dialog_title just
   * above is entry 37. The IDs still rise with the names' character-code order across such jumps.
   */
  public static final int epg_detail_unlock_dialog_title = 2131558472;
  public static final int epg_detail_unlock_notice_text1 = 2131558473;
  public static final int epg_detail_unlock_notice_text2 = 2131558474;
  public static final int epg_plugin_upgrade_dialog_title = 2131558552;
  public static final int exit_plugin_dialog_txt_cancel = 2131558575;
  public static final int exit_plugin_dialog_txt_continue_exit = 2131558576;
  public static final int exit_plugin_dialog_txt_show_detail = 2131558577;
  public static final int exit_plugin_dialog_txt_upgrade = 2131558578;
  public static final int exit_powered_up = 2131558579;
  /**
   * For strings used as format patterns, Resources.getString(int, Object...) fills in the
   * arguments. Whether an entry like this one takes arguments depends on its resource text, not on
   * anything in this class.
   */
  public static final int feedback_device_id_string = 2131558580;
  public static final int feedback_error_hint_string = 2131558581;
  public static final int feedback_id_string = 2131558582;
  public static final int feedback_ip_string = 2131558583;
  public static final int feedback_mac_string = 2131558584;
  /**
   * feedback_timeStamp_string keeps its mixed case because the field copies the resource name
   * exactly, and Java names are case-sensitive.
   */
  public static final int feedback_timeStamp_string = 2131558585;
  public static final int feedback_version_string = 2131558586;
  public static final int hello_world = 2131558588;
  public static final int hide_ad = 2131558589;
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
  /**
   * The logrecordSuccess_ entries sort after log_feedbacking because '_' has a lower character
   * code than 'r'. This matches the ascending IDs 2131558612 and 2131558613.
   */
  public static final int logrecordSuccess_with_qr_left_bottom = 2131558613;
  public static final int logrecordSuccess_with_qr_right_bottom = 2131558614;
  public static final int logrecordSuccess_with_qr_right_top = 2131558615;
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
  public static final int playe_fullscreen_buy_label = 2131558628;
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
   * res_dimen is a string resource ID despite its wording, so it must be read with getString.
   * Asking Resources for a dimension with this ID throws Resources.NotFoundException.
   */
  public static final int res_dimen = 2131558642;
  public static final int right_bracket = 2131558643;
  public static final int right_left_key = 2131558644;
  public static final int server_error = 2131558645;
  public static final int share_debug_text1 = 2131558646;
  public static final int share_ensure_logout = 2131558647;
  public static final int share_gender_boy = 2131558648;
  public static final int share_gender_girl = 2131558649;
  public static final int share_gift_get_tomorrow_vip = 2131558650;
  public static final int share_gift_get_vip = 2131558651;
  public static final int share_gift_i_know_it = 2131558652;
  public static final int share_gift_loginAndUse = 2131558653;
  public static final int share_keep_login = 2131558654;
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
  public static final int share_login_tip = 2131558667;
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
  public static final int string_buy_vip_confirm = 2131558683;
  public static final int string_child_vip = 2131558684;
  public static final int string_diamond_vip = 2131558685;
  public static final int string_gala_login_confirm = 2131558686;
  public static final int string_gala_vip = 2131558687;
  public static final int string_gold_vip = 2131558688;
  public static final int string_login_confirm = 2131558690;
  public static final int string_login_description = 2131558691;
  public static final int string_not_login = 2131558692;
  public static final int string_not_vip = 2131558693;
  public static final int string_perfect_baby_info = 2131558695;
  public static final int string_rebook_vip_confirm = 2131558696;
  public static final int string_vip_card_info = 2131558697;
  public static final int string_vip_description = 2131558698;
  public static final int string_vip_invalid = 2131558699;
  /**
   * The string_vip_invalid_ entries run 2131558700 through 2131558702 in a row. The next field,
   * surprise, is 2131558704, so no field here holds 2131558703.
   */
  public static final int string_vip_invalid_date = 2131558700;
  public static final int string_vip_invalid_date_last = 2131558701;
  public static final int string_vip_invalid_days = 2131558702;
  public static final int surprise = 2131558704;
  public static final int tennis_purchase_guide = 2131558707;
  public static final int tip_apk_installer_not_found = 2131558708;
  public static final int tip_data_error = 2131558709;
  public static final int tip_net_error = 2131558710;
  public static final int tip_net_timeout = 2131558711;
  public static final int title_chooser_install_application = 2131558712;
  public static final int xia = 2131558713;
  public static final int xiang = 2131558714;
  /**
   * you, the last field, is 2131558715, which is entry 315 under 0x7F0D0000. That is far below the
   * 65535 limit of the 16-bit entry field.
   */
  public static final int you = 2131558715;

  /**
   * The private constructor keeps the class from being instantiated, so it is reached only through
   * its static fields.
   */
  private R$string() {}
}
