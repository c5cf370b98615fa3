package com.norlelor.video.player;

import com.norlelor.sdk.player.Parameter;

public class ParameterKeys extends Parameter.Keys
{
    public static final String I_PLAYER_TYPE = "i_player_type";
    /**  testing domain. Inner use.*/
    public static final String B_APK_TEST = "b_is_apktest";
    public static final String B_DEBUG = "b_is_debug";
    public static final String B_IS_STARTUP_AD = "b_is_startup_ad";
    public static final String I_PLAYER_CODEC_TYPE = "i_player_codec_type";

    public static final String B_DISABLE_ASSERT = "b_is_disable_assert";

    /** check signature certificate or not*/
    public static final String B_CHECK_SIGN = "b_check_sign";
    /** Check whether to start sample for live player*/
    public static final String B_SHOW_LIVE_SAMPLE = "b_show_live_sample";
    /** Check whether to draw watermark on live video*/
    public static final String B_SHOW_LIVE_WATER_MARK = "b_show_live_water_mark";
    public static final String B_DRM_ROOT_CHECK = "b_drm_root_check";
    /** Check whether to check user information or not*/
    public static final String B_NEEDCHECK_USERINFO = "b_need_check_userInfo";
    /** Check whether to use Hcdn cache or not*/
    public static final String B_OPEN_HCDN = "b_open_hcdn";
    /** Check whether to allow deploy local hcdn*/
    public static final String B_ENABLE_HCDN_DEPLOY = "b_enable_hcdn_deploy";
    /** Check whether to clean Hcdn cache or not*/
    public static final String B_HCDNCLEAN_AVAILABLE = "b_hcdn_clean_available";
    public static final String B_OVERSEA_LIMIT = "b_oversea_limit";
    public static final String B_DISABLE_P2P_UPLOAD = "b_disable_p2p_upload";
    /** Check whether the user is active*/
    public static final String B_ACTIVE_STATE = "b_active_state";
    /** Check whether to skip front ad for a new user*/
    public static final String B_NEWUSER_SKIPFRONTAD = "b_skip_front_ad_for_new_user";
    public static final String B_SKIP_PLAYCHECK = "b_skip_playcheck";
    /** true for open abtest abs optimization*/
    public static final String B_ABTEST_ABS = "b_abtest_abs";
    /** Set whether the user is under small window or not*/
    public static final String B_SMALLWINDOW_SKIPFRONTAD = "b_small_window_skip_frontad";
    public static final String I_DOLBY_AUDIO_MODE = "i_dolby_mode";
    public static final String B_SURFACE_RELEASE_PATCH = "b_surface_release_patch";
    public static final String S_WEBVIEW_PARAM_PAPGETYPE = "s_webview_param_pagetype";
    public static final String O_IOVERLAY = "o_ioverlay";
    public static final String O_SURFACEHOLDER = "o_surfaceholder";
    public static final String I_PLAY_SCENE = "i_play_scene";
    public static final String B_AD_SHOW_JUMP_HINT = "b_ad_show_jump_hint";
    /** AD, whether to show Purchase Suggestion or not*/
    public static final String B_AD_SHOW_PURCHASE_TIP = "b_ad_show_purchase_tip";
    /** AD, vip type */
    public static final String I_VIP_TYPE = "i_vip_type";

    public static final String B_AD_IS_SKIP_AD_USER = "b_ad_is_skip_ad_user";

    public static final String M_ESCAPED_WHITELIST = "m_escaped_params";
    /** Whether show subtitle*/
    public static final String B_SHOW_SUBTITLE = "f_show_subtitle";
    /** Check whether to show watermark*/
    public static final String B_SHOW_WATER_MARK = "f_show_water_mark";
    /** Check whether to skip front Ad(AD related). */
    public static final String B_SKIP_FRONTAD = "b_skip_front_ad";
    public static final String B_SKIP_HEADER_AND_TAILER = "b_skip_header_and_tailer";
    public static final String I_NOTICE_TIME_FOR_TAILER = "i_notice_time_tailer";
    public static final String B_AD_SHOW_INTERACTION_COMMON = "ad_b_show_interaction_common";
    /** Video screensize type*/
    public static final String I_SET_FIXED_SIZE_TYPE = "i_set_fixed_size_type";
    /** Do we need pause player before seek, true pause before seek false not*/
    public static final String B_PAUSE_BEFORE_SEEK = "b_pause_before_seek";
    public static final String S_WEBVIEW_PARAM_ALBUM = "s_webview_param_album";
    public static final String S_WEBVIEW_PARAM_FROM = "s_webview_param_from";
    public static final String S_WEBVIEW_PARAM_STATE = "s_webview_param_STATE";
    public static final String S_WEBVIEW_PARAM_REQUESTCODE = "s_webview_param_requestcode";
    public static final String S_WEBVIEW_PARAM_ENTERTYPE = "s_webview_param_entertype";
    public static final String S_WEBVIEW_PARAM_BUYSOURCE = "s_webview_param_buysource";
    public static final String S_WEBVIEW_PARAM_EVENTID = "s_webview_param_eventid";
    public static final String S_WEBVIEW_CLIENTDATA = "s_webview_clientdata";
    public static final String S_AD_WEBVIEW_JSON = "s_ad_webview_json";
    public static final String S_OPEXT_PARAMS = "s_opext_params";
    public static final String S_TELECOMPARAM = "s_telecom_param";
    public static final String S_OPEXT_DOMAIN_PREFIX = "s_opext_domain_prefix";

    public static final String S_VRS_LIVE = "s_vrs_param_live";
    public static final String S_VRS_DASH = "s_vrs_param_dash";
    public static final String O_CONTEXT ="p_plugin_context";
    public static final String S_DOMAIN_NAME = "s_domain_name";
    /** KEY of cupid app ID  */
    public static final String I_CUPID_APPID = "i_appid";
    /** add device id*/
    public static final String S_DEVICE_ID = "s_device_id";
    /** KEY of cupid locale*/
    public static final String S_CUPID_LOCALE = "s_locale";
    public static final String S_UUID = "s_uuid";
    public static final String S_AGENT_TYPE = "s_agent_type";
    public static final String S_APIKEY = "s_apikey";
    public static final String S_AUTHID = "s_authid";
    /** Version of the plugin*/
    public static final String S_PLUGIN_VERSION = "s_plugin_version";
    public static final String S_PLATFORM_CODE = "s_platform_code";
    public static final String I_PLAYER_SCENE = "i_player_scene";
    public static final String B_CUBEFORSYSPLAYER = "b_enable_cube_sys_player";
    public static final String B_CUBE_FOR_SYSPLAYER = "b_enable_cube_sys_player";
    public static final String S_H265_DATE = "s_h265_date";
    public static final String S_INTERACT_VERSION = "s_interact_version";
    public static final String S_INVOKE_INTERACT_VERSION = "s_invoke_interact_version";
    /** Player screen width*/
    public static final String I_SCREEN_WIDTH = "i_screen_width";
    /** Player screen height*/
    public static final String I_SCREEN_HEIGHT = "i_screen_height";
    /** 屏幕像素密度*/
    public static final String I_SCREEN_DPI = "i_screen_dpi";
    public static final String B_NORMAL_RESTORE_FOR_AD_MAX_VIEW = "b_normal_restore_for_ad_max_view";
    public static final String I_EPISODE_SCENE_FOR_AD_MAX_VIEW = "episode_scene_for_ad_max_view";
    public static final String S_SCREEN_STATUS_FOR_AD_MAX_VIEW = "screen_status_for_ad_max_view";
    public static final String B_SET_PALTYER_STATE = "b_set_player_state";
    /** If using mediathread*/
    public static final String B_APPOINT_MEDIATHREAD = "b_appoint_mediathread";
    /** bitstream config url*/
    public static final String S_BITSTREAM_CONFIG_URL = "s_bitstream_config_url";
    /** change icon on bitstream*/
    public static final String S_BITSTREAM_CHANGE_ICON_CONFIG_URL = "s_bitstream_change_icon_config_url";
    /** animation on bitstream*/
    public static final String S_BITSTREAM_ANIMATION_CONFIG_URL = "s_bitstream_animation_config_url";

    public static final String S_BITSTREAM_ANIMATION_PERFORMANCE = "s_bitstream_animation_performance";
    /** bitstream test object */
    public static final String O_LAB_BITSTREAM = "o_lab_bitstream";
    /** bitstream whether need auto down bitstream when fail */
    public static final String B_AIWATCH_NEED_AUTODOWN_BITSTREAM = "b_need_autodown_bitstream";
    public static final String S_DEVICE_FINGERPRINT = "s_device_fingerprint";
    /** SDK rootpath*/
    public static final String S_SDK_ROOT_PATH = "s_sdk_root_path";

    public static final String B_ENABLE_SEEKBEFORESTART = "b_enable_seek_before_start";
    public static final String B_ENABLE_SEEKBEFORESTARTAD = "b_enable_seek_before_start_ad";
    public static final String I_AD_DYNAMIC_GUIDE_CONCURENT_TYPE = "i_ad_dynamic_guide_concurent_type";
    public static final String I_AD_DYNAMIC_GUIDE_TYPE = "i_ad_dynamic_guide_type";
    /** show ad dynamic text*/
    public static final String S_AD_DYNAMIC_GUIDE_TIP_TEXT = "s_ad_dynamic_guide_tip_text";
    /** click params for ad dynamic tip*/
    public static final String S_AD_DYNAMIC_GUIDE_TIP_CLICK_PARAMS = "s_ad_dynamic_guide_tip_click_params";
    /** show ad dynamic tip bg*/
    public static final String I_AD_DYNAMIC_GUIDE_BG_RESID = "i_ad_dynamic_guide_bg_resid";
    /** show ad dynamic tip btn icon*/
    public static final String I_AD_DYNAMIC_GUIDE_ICON_RESID = "i_ad_dynamic_guide_icon_resid";
    public static final String S_PACKAGE_CONFIGPATH = "s_package_config_path";
    public static final String I_LAB_PLAYBACK_SPEED = "i_lab_playback_speed";
    public static final String I_LAB_RATE = "i_lab_rate";
    public static final String I_LAB_4K = "i_lab_4k";
    public static final String I_LAB_H265 = "i_lab_h265";
    public static final String I_LAB_DOLBY_VISION = "i_lab_dolby_vision";
    public static final String I_LAB_HDR10 = "i_lab_hdr10";
    public static final String I_LAB_DOLBY = "i_lab_dolby";
    public static final String I_LAB_PLAYER_TYPE = "i_lab_player_type";
    /** The capability support HTML JS local file path*/
    public static final String S_CAPABILITY_LOCAL_JS = "s_capability_local_js";
    public static final String B_DELAY_NOTIFY_START_RENDING = "b_delay_notify_start_rending";
    /** the surface type of player*/
    public static final String I_SURFACE_TYPE = "i_surface_type";
    public static final String I_SET_SPECAIL_FIXEDTYPE_VIEW = "i_set_specail_fixedtype_view";
    public static final String I_SET_RESTORE_FIXEDTYPE_VIEW = "i_set_restore_fixedtype_view";

    public static final String S_PLAYER_CONFIG_TV_SERVER_PATH="s_player_config_tv_server_path";
    public static final String I_MAX_PUMA_BUFFER = "i_puma_maxbuffer";
    public static final String L_ESCAPED_PUMA_DEBUG_SETTINGS = "l_escaped_puma_debug_settings";

    /** Puma强制设置输出视频尺寸模式 */
    public static final String I_FORCE_VIDEO_SIZE_MODE="i_force_video_size_mode";
    /**  唯一实例标识 */
    public static final String s_API_UniqueId = "apiUniqueID";
    /** uniapi config json*/
    public static final String S_UNIAPI_CONFIGJSON = "s_uniapi_configjson";
    public static final String S_MAC_ADDR = "s_mac_addr";
    /** cdn dispatch*/
    public static final String S_CDN_DISPATCH = "s_cdn_dispatch_param";
    /** get qixiu appkey*/
    public static final String S_QIXIU_APP_KEY = "s_qixiu_app_key";
    /** get qixiu secretkey*/
    public static final String S_QIXIU_SECRET_KEY = "s_qixiu_secret_key";
    /** android build version */
    public static final String S_OS_BUILD_VERSION = "s_os_build_version";
    /** android hardware*/
    public static final String S_OS_BUILD_HARDWARE = "s_os_build_hardware";
    /** android model*/
    public static final String S_OS_BUILD_MODEL = "s_os_build_model";
    /** ad open vip guide*/
    public static final String B_AD_OPEN_AD_VIP_GUIDE = "b_ad_open_vip_guide";
    public static final String B_AD_ORIGINAL_AD_SEEK = "b_ad_original_ad_seek";
    public static final String S_AUTHORIZATION = "s_authorization";
    /** ad capability to support script Path*/
    public static final String S_JS_EXCUTORPATH = "s_jsexcutor_jar_file_path";
    /** ad capability to support js configure link*/
    public static final String S_JS_CONFIGURL = "s_js_config_url";
    /** ad capability to support js default local path*/
    public static final String S_JS_DEFAULTPATH = "s_js_default_path";
    /** APP filesdir*/
    public static final String S_APP_FILESDIR = "s_app_files_dir";
    /** water mark path*/
    public static final String S_WATER_MARK_PATH = "s_water_mark_path";
    public static final String O_PLAYERSDK_LOOPER = "o_playersdk_looper";
    public static final String B_SUPPORT_DOLBY_BY_DEFAULT = "b_support_dolby_by_default";
    public static final String S_NATIVE_LIB_PATH = "s_native_lib_path";
    public static final String S_NATIVE_LIB_JSON_PATH = "s_native_lib_json_path";
    public static final String S_RECORD_NUMBER = "s_record_number";
    public static final String S_PLUGIN_INFO_LOCAL_JS = "s_plug_info_local_js";

    public static final String S_DEBUG_JSON = "s_debug_json";
    public static final String S_UPDATEMODULEPATH = "s_update_module_path";

	/** 3D sound field enabled*/
	public static final String B_AUDIO3D_ENABLED 	= "b_audio3d_enabled";
	/** 3D sound distance */
	public static final String F_AUDIO3D_DIST 		= "f_audio3d_distance";
	/** 3D sound horizontal angle */
	public static final String F_AUDIO3D_ANGLE_HOR = "f_audio3d_angle_horizontal";
	/** 3D sound vertical angle */
	public static final String F_AUDIO3D_ANGLE_VERT = "f_audio3d_angle_vertical";
    public static final String I_ITVDRMENABLEFLAG = "i_itv_drm_enable_flag";
    public static final String B_IO_BALANCE = "b_open_plugin_iobalance";

    // pingback
    public static final String B_PB_YINHE = "b_pingback_yinhe";
    public static final String M_PB_ADSTART_MAP = "m_pingback_adstart_map";
    public static final String M_PB_COMMON_MAP = "m_pingback_common_map";
    public static final String M_PB_INIT_MAP = "m_pingback_init_map";
    public static final String M_PB_LOADING_MAP = "m_pingback_loading_map";
    public static final String M_PB_LONGYUAN_INIT_COMMON_MAP = "m_pingback_longyuan_init_common_map";
    public static final String M_PB_PLAY_MAP = "m_pingback_play_map";
    public static final String M_PB_SEEK_MAP = "m_pingback_seek_map";
    public static final String M_PB_SPEED_MAP = "m_pingback_speed_map";
    public static final String M_PB_START_MAP = "m_pingback_start_map";
    public static final String M_PB_STOP_MAP = "m_pingback_stop_map";
    public static final String M_PB_TERM_MAP = "m_pingback_term_map";
    public static final String M_PB_TIME_MAP = "m_pingback_time_map";
    public static final String S_OPR_LOCATION_FLAG = "s_opr_location_flag";
    public static final String S_OPR_PINGBACK_HOST = "opr_pingback_host";

    public static final String B_ENABLE_PAUSE_EGG = "b_enable_pause_egg";

    public static final String O_SDK_PLUGIN_CONTEXT = "p_sdk_plugin_context";

    // live water mark
    public static final String I_WATER_MARK_PATH_POS = "i_water_mark_path_pos";
    public static final String I_WATER_MARK_ROTATION_TIME = "i_water_mark_rotation_time";

    public static final String O_LOG_CALLBACK_FUNC = "p_log_callback_func";

    public static final String B_DISABLE_ADCACHE = "b_disable_adcache";

    //snap capability disable retry
    public static final String B_SNAPCAPABILITY_DISABLE_RETRY = "b_snapcapability_disable_retry";

}
