/*
 * Gathers the fixed strings used to address Action routes: scheme values, the host value, page and
 * setting path names, and assorted key and type names. Nothing is computed here; for example,
 * ActionFactory takes SCHEME_DETAIL, host, PAGE_ALLVIEW and PAGE_FEATURE_MORE_NONSTAND_SOURCE to
 * build one Action.
 */
package com.norlelor.video.lib.share.uikit2.action;

/**
 * Every field is a public static final String literal, so the compiler copies each value into the
 * code that reads it, and changing a value means rebuilding those callers too.
 */
public class ActionConstant {

    /**
     * The alternative to SCHEME_DETAIL among the two scheme strings defined here.
     */
    public static final String SCHEME_GLOBAL = "global";

    /**
     * Matches the detail note on Action.scheme; ActionFactory assigns it as the scheme of the
     * more-non-standard-source page.
     */
    public static final String SCHEME_DETAIL = "detail";


    /**
     * Still defined but deprecated, so any remaining reference compiles with a warning; the same
     * holds for the other deprecated names below.
     */
    @Deprecated
    public static final String PAGE_APP_LIST = "app_list";//应用列表
    public static final String PAGE_CUSTOM_APP = "custom_app";//自定义app页

    public static final String PAGE_ALBUM = "album";//专辑播放页
    public static final String PAGE_UCENTER = "ucenter";//会员中心
    /**
     * Holds the same string as GLOBAL_SUBSCRIBE, so comparing a path against these values alone
     * cannot tell the two apart.
     */
    public static final String PAGE_FEATURE_SUBSCRIBE = "subscribe";
    @Deprecated
    public static final String PAGE_MENU_SETTING = "menu_setting";//全局菜单-设置页
    public static final String PAGE_FEATURE_CHNLIST = "chnlist";
    public static final String PAGE_APP_LAUNCHER = "app_launcher";
    public static final String PAGE_APPTORE_DETAIL = "apptore_detail";
    public static final String PAGE_CHILD_MODEL = "child_model";
    /**
     * Same value as SETTING_LOGIN, with the same ambiguity when matching by string.
     */
    public static final String PAGE_LOGIN = "login";
    public static final String PAGE_FEATURE_LIVE = "live";//电视直播播放页
    public static final String PAGE_FEATURE_KIDS_RECORD = "kids_record";//小鬼当家-收藏播放历史
    public static final String PAGE_FEATURE_PLAY_LIST = "play_list";
    /**
     * Its value is playback, not history, so lookups must use the constant rather than guess from
     * its name.
     */
    public static final String PAGE_FEATURE_PLAYBACK_HISTORY = "playback";
    public static final String PAGE_FEATURE_UCENTER_RECORD = "ucenter_record";
    /**
     * Its value record is also the tail of ucenter_record and kids_record, so prefix or suffix
     * matching would confuse them.
     */
    public static final String PAGE_FEATURE_RECORD = "record";//电视直播——直播记录
    public static final String PAGE_FEATURE_COLLECTION = "collection";
    public static final String PAGE_FEATURE_VIP_BUY = "vip_buy";
    public static final String PAGE_FEATURE_TAG_TV = "tag_tv";//标签性电视剧
    public static final String PAGE_FEATURE_TAG_TV_ALL = "tag_tv_all";//标签性电视剧查看全部
    public static final String PAGE_FEATURE_MULTI_SCREEN = "multi_screen";//多屏互动

    //iw聚合页
    public static final String PAGE_FEATURE_LIVE_CHANNEL = "live_channel";//聚合页
    public static final String PAGE_FEATURE_COMMON = "common";//统一外部调起路由
    public static final String PAGE_FEATURE_JUMP_TO_H5 = "jump_to_h5";//跳转到H5界面
    public static final String PAGE_FEATURE_MORE_NONSTAND_SOURCE = "more_nonstand_source";//更多非标来源
    /**
     * Differs from PAGE_FEATURE_MORE_NONSTAND_SOURCE by its prefix; only the latter is used by
     * ActionFactory.
     */
    public static final String PAGE_FEATURE_MORE_SOURCE = "more_source";

    public static final String PAGE_FEATURE_WEB_PROJECT_SCREEN = "web_project_screen";//webproject专版
    public static final String PAGE_AD_IMAGE = "ad_image";//内部项：开屏广告页
    public static final String PAGE_QSEARCH = "qsearch";//内部项：搜索页
    public static final String PAGE_TAB_MANAGER = "tab_manager";//iw首页TabManager跳转
    public static final String PAGE_SETTING_MAIN = "setting_main";//三级页、全局菜单中间页
    public static final String PAGE_FEATURE_BIND_WECHAT = "bind_wechat";//微信控制相关
    public static final String PAGE_WEB_COMMON = "web_common";
    public static final String PAGE_WEB_CUBE_TOPIC_DETAIL = "cube_topic_detail";
    public static final String PAGE_FEATURE_VIP_VIDEO = "vip_video";
    public static final String PAGE_PLAYER = "player";
    public static final String PAGE_OUTER_CALL = "outer_call";//外部调起第三方资源。
    public static final String PAGE_WEB_SUBJECT = "web_subject";//专题宫格页、virtual
    public static final String PAGE_STAR = "star";//明星库
    public static final String PAGE_NEWS_DETAIL = "news_detail";//新闻播放页面（h5）
    public static final String PAGE_RECORD_FAVOURITE = "record_favourite";//首页TabManager-》我的推荐
    public static final String PAGE_ALBUM_DETAIL = "album_detail";//首页TabManager-》巅峰榜整块item设置的action
    /**
     * ActionFactory joins this and PAGE_FEATURE_MORE_NONSTAND_SOURCE with File.separator, giving
     * allview/more_nonstand_source on Android, where the separator is a slash.
     */
    public static final String PAGE_ALLVIEW = "allview";//全景画面
    @Deprecated
    public static final String PAGE_MSG_CENTER = "msg_center";

    //主题聚合页
    public static final String PAGE_MULTI_SUBJECT = "multi_subject";//专题宫格页


    //独立tab
    public static final String PAGE_SOLO_TAB = "solo_tab";//独立tab

    @Deprecated
    public static final String PAGE_COMPOSITE_SUBJECT = "composite_subject";


    /**
     * Named in lowercase unlike the other constants; ActionFactory copies it into Action.host,
     * matching the gala note on that field.
     */
    public static final String host = "gala";
    @Deprecated
    public static final String PAGE_ACCOUNT_MANAGE = "account_manage";
    @Deprecated
    public static final String PAGE_ABOUT = "about";


    //新关注页面
    @Deprecated
    public static final String PAGE_CONCERN_WE_CHAT = "concern_we_chat";


    // 订阅参数
    public static final String SUBSCRIBE_TYPE = "subscribe_type";
    public static final String SUBSCRIBE_QPID = "subscribe_qpid";
    public static final String SUBSCRIBE_ALBUM_NAME = "subscribe_album_name";


    /**
     * The leading underscore sets it apart from the other values.
     */
    public static final String LOCAL_MAGIC_CHANGE = "_local_magic_change";//本地切换魔术方格后将切换的数据发到aciton，用于标识

    public static final String RECOMMEND_APP_KEY = "recommend_app_key";//标识小编推荐APP


    /**
     * A different string from SETTING_HELP, so the two help entries match different paths.
     */
    public static final String NEW_SETTING_HELP = "newhelpcenter";

    /**
     * Already contains a slash, so as a path it spans two segments rather than one.
     */
    public static final String PLAYER_COMMONE="player/common";

    public static final String APP_PACKAGE_NAME = "app_package_name";
    public static final String APP_DOWNLOAD_URL = "app_download_url";

    /**
     * IM的APP参数
     */
    public static final String APP_ID = "app_id";

    //全局action相关
    public static final String GLOBAL_THIRDPARTYAPP = "thirdpartyapp";
    /**
     * Shares its value with PAGE_FEATURE_SUBSCRIBE.
     */
    public static final String GLOBAL_SUBSCRIBE = "subscribe";
    public static final String GLOBAL_UPGRADE = "upgrade";
    public static final String GLOBAL_SECURITY = "security";
    public static final String GLOBAL_LOGOUT_ACCOUNT = "logout_account";
    /**
     * 升级login action path
     */
    public static final String SETTING_LOGIN = "login";
    /**
     * 升级my account action path
     */
    public static final String SETTING_MY = "myaccount";
    /**
     * 升级net setting action path
     */
    public static final String SETTING_NET = "netsetting";
    /**
     * 升级display setting action path
     */
    public static final String SETTING_DISPLAY = "displaysetting";
    /**
     * 升级账户设置
     */
    public static final String SETTING_ACCOUNT="accountsetting";
    /**
     * 升级通用设置 action path
     */
    public static final String SETTING_COMMON = "commsetting";
    /**
     * 设备信息
     */
    public static final String SETTING_DEVICEINFO = "deviceinfo";
    /**
     * 设置中的wechat
     */
    public static final String SETTING_WECHAT = "wechat";
    /**
     * 升级checkupdate
     */
    public static final String SETTING_UPDATE = "checkupdate";
    /**
     * 升级exitlogin
     */
    public static final String SETTING_LOGOUT = "exitlogin";
    /**
     * 升级feedback
     */
    public static final String SETTING_FEEDBACK = "feedback";
    /**
     * 升级helpcenter
     */
    public static final String SETTING_HELP = "helpcenter";
    /**
     * 升级desksetting
     */
    public static final String SETTING_DESK = "desksetting";
    /**
     * 设置中的故障排查（信息反馈）
     */
    public static final String SETTING_TROUBLE_FEEDBACK = "trouble_feedback";

    /**
     * data_type
     */
    public static final String DATA_TYPE = "data_type";
    public static final String CHANNEL_ID = "channel_id";
    public static final String ITEM_TYPE = "item_type";
    public static final String ITEM_TYPE_MARKETING = "marketing";
    /**
     * Its value drops the underscore that the constant name has, so build strings from the
     * constant rather than from the name.
     */
    public static final String ITEM_TYPE_INACTIVE_USER = "inactiveuser";
    public static final String NEW_USER_GIFT_TYPE = "gift_type";
    /**
     * Distinct from NEW_USER_GIFT_TYPE, whose value is gift_type, and from NEW_USER_GIFT_TOAST.
     */
    public static final String NEW_USER_GIFT = "new_user_gift";
    public static final String NEW_USER_GIFT_TOAST = "gift_toast";
}
