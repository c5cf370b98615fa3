/*
 * Integer codes naming the kinds of invoke calls, grouped in ranges: app codes from 1000, a QoS
 * code at 2001, small dynamic-parameter codes, pingback codes 3005 to 3008, SDK codes from 4000
 * and a lone 5000. Derived codes are a base plus an offset, and most values are distinct, so a
 * receiver can branch on the number alone. Declaration order does not follow numeric order.
 */
package com.norlelor.video.player;

/**
 * 接口的类型
 */

public class InvokeType {
    /**
     * App codes are base plus offset, e.g. 1000 + 1 = 1001 for HCDN deploy; the offsets in use are
     * 1 to 7, 14 and 16 to 21.
     */
    public static final int TYPE_APP_BASE = 1000;
    /**
     * 开启HCDN加速
     */
    public static final int TYPE_ENABLE_HCDN_DEPLOY = TYPE_APP_BASE + 1;

    /**
     * 显示互动wevView的公共信息，适当截取checkInfo
     */
    public static final int TYPE_AD_SHOW_INTERACTION_COMMON = TYPE_APP_BASE + 3;

    /**
     * Private, so callers only see the derived code, here 2000 + 1 = 2001.
     */
    private static final int TYPE_QOS_ND_BASE = 2000;

    public static final int TYPE_QOS_ND_DIAGNOSE = TYPE_QOS_ND_BASE + 1;

    /**
     * Offset 5 gives 1005; offsets 2 and 4 are declared further down, as TYPE_AD_WEBVIEW_PARAMS
     * and TYPE_AD_SKIP.
     */
    public static final int TYPE_HCDN_CLEAN_AVAILABLE = TYPE_APP_BASE + 5;

    public static final int TYPE_SET_PLAYER_STATE = TYPE_APP_BASE + 6;

    public static final int TYPE_VIP = TYPE_APP_BASE + 7;

    /**
     * Dynamic codes are plain literals with no base, from 1 up to 81; TYPE_DYNAMIC_MODULEPATH
     * takes 7 although it is declared after 28.
     */
    public static final int TYPE_DYNAMIC_CHECKSIGN = 1;

    public static final int TYPE_DYNAMIC_BITSTREAM = 2;

    public static final int TYPE_DYNAMIC_OVERSEALIMIT = 3;
    /**
     * 播放器上报点位推送动态参数
     */
    public static final int TYPE_DYNAMIC_PINGBACK = 4;
    /**
     * 强制进Puma播放(点播/直播)
     */
    public static final int TYPE_DYNAMIC_OVERRIDEPLAYBACK = 5;

    public static final int TYPE_DYNAMIC_DEVICECHECK = 6;

    public static final int TYPE_DYNAMIC_OVERRIDEPLAYER = 8;

    public static final int TYPE_DYNAMIC_DRMROOTCHECK = 9;

    public static final int TYPE_DYNAMIC_ADCACHE = 10;

    public static final int TYPE_DYNAMIC_HCDNSWITCHER = 11;

    /**
     * 强制走Cube播放
     */
    public static final int TYPE_DYNAMIC_CUBEFORSYSPLAYER = 12;

    public static final int TYPE_DYNAMIC_SEEKBEFORESTART = 13;

    public static final int TYPE_DYNAMIC_SEEKBEFORESTARTAD = 14;

    public static final int TYPE_DYNAMIC_SKIPFRONTAD = 15;

    public static final int TYPE_DYNAMIC_PINGBACKPLAYERCREATE = 16;

    public static final int TYPE_DYNAMIC_PINGBACKUPDATEFIELDS = 17;

    public static final int TYPE_DYNAMIC_PINGBACKSEEK = 18;

    public static final int TYPE_DYNAMIC_ITVDEVICEREGISTER = 19;

    public static final int TYPE_DYNAMIC_UNIAPICONFIGJSON = 20;
    /**
     * 用于判断设备是否支持杜比
     */
    public static final int TYPE_DYNAMIC_DOLBYDEFAULT = 21;

    public static final int TYPE_DYNAMIC_PUMAAUDIO3D = 22;
    /**
     * 电信能力上报接口
     */
    public static final int TYPE_DYNAMIC_TELECOM = 23;

    public static final int TYPE_DYNAMIC_NEWUSERSKIPFRONTAD = 24;

    public static final int TYPE_DYNAMIC_DEVICE_FINGERPRINT = 28;

    public static final int TYPE_DYNAMIC_MODULEPATH = 7;

    public static final int TYPE_DYNAMIC_ESCAPEDWHITELIST = 30;

    /**
     * 禁用P2P直播数据上报接口
     */
    public static final int TYPE_DYNAMIC_DISABLEP2PUPLOAD=29;

    public static final int TYPE_DYNAMIC_PLAYSCENE=34;

    public static final int TYPE_DYNAMIC_JSWHITELISTURI=32;

    public static final int TYPE_DYNAMIC_SMALLWINDOW_SKIPFRONTAD=31;

    public static final int TYPE_DYNAMIC_SKIP_PLAYCHECK = 33;

    public static final int TYPE_DYNAMIC_ENABLE_ABS = 37;

    public static final int TYPE_DYNAMIC_AUTODOWNBITSTREAM = 36;

    public static final int TYPE_DYNAMIC_ABTEST_ABS=38;

    public static final int TYPE_DYNAMIC_ENDTIME=47;

    /**
     * 默认登录状态接口
     */
    public static final int TYPE_DYNAMIC_ENABLE_DEFAULT_LOGIN_TYPE=49;

    public static final int TYPE_DYNAMIC_PUMA_DEBUG_SETTINGS=46;

    public static final int TYPE_DYNAMIC_BABEL_PINGBACKPLAYERCREATE=43;

    public static final int TYPE_DYNAMIC_BABEL_PINGBACKUPDATEFIELDS=44;

    public static final int TYPE_DYNAMIC_BABEL_PINGBACKSEEK=45;

    public static final int TYPE_DYNAMIC_PLAYER_LAB=48;

    public static final int TYPE_DYNAMIC_H265_DATE = 49;
    /**
     * 打点上报 key-value 数据
     */
    public static final int TYPE_DYNAMIC_BABLEPINGBACKTECH = 3006;

    public static final int TYPE_DYNAMIC_OPEXT_PARAMS = 50;

    /**
     * 打点上报 key-value 数据
     */
    public static final int TYPE_DYNAMIC_PINGBACKTECH = 3005;

    /**
     * 打点上报 key-value 数据
     */
    public static final int TYPE_DYNAMIC_BABLEPINGBACKPLAYTECH = 3008;

    /**
     * 打点上报 key-value 数据
     */
    public static final int TYPE_DYNAMIC_PINGBACKPLAYTECH = 3007;

    public static final int TYPE_DYNAMIC_PLAYER_CONFIG_TV_SERVER_PATH = 55;

    public static final int TYPE_DYNAMIC_PLAYER_LAB_SET_RATE = 53;

    public static final int TYPE_DYNAMIC_UPDATE_BITSTREAM_CONFIG = 54;

    /**
     * Codes 72 to 81 form one consecutive run, ending with the start-scene, language and level
     * settings.
     */
    public static final int TYPE_DYNAMIC_EVENT_LOADING_VIEW_HIDDEN = 72;

    /**
     * 设置活动状态
     */
    public static final int TYPE_DYNAMIC_ACTIVE_STATE = 73;

    public static final int TYPE_DYNAMIC_AD_MAX_VIEW = 74;

    public static final int TYPE_DYNAMIC_ENABLE_PAUSE_EGG = 75;

    /**
     * 互动剧版本
     */
    public static final int TYPE_DYNAMIC_INTERACT_VERSION = 76;

    public static final int TYPE_DYNAMIC_DELAY_NOTIFY_START_RENDING = 77;

    /**
     * 开播多语种、多场景实验
     */
    public static final int TYPE_DYNAMIC_START_MULTI_SCENE = 78;

    /**
     * 开播素材视觉实验
     */
    public static final int TYPE_DYNAMIC_START_VIEW_SCENE = 79;

    /**
     * 开播语言
     */
    public static final int TYPE_DYNAMIC_START_LANGUAGE = 80;

    /**
     * 开播清晰度
     */
    public static final int TYPE_DYNAMIC_START_LEVEL = 81;


    /**
     * SDK codes are 4000 plus 1 to 8, e.g. TYPE_SDK_SET_IOVERLAY = 4008.
     */
    public static final int TYPE_SDK_BASE = 4000;

    /**
     * 挂起主线程
     */
    public static final int TYPE_SDK_MSG_ADD_BARRIER = TYPE_SDK_BASE + 1;

    /**
     * 恢复主线程
     */
    public static final int TYPE_SDK_MSG_REMOVE_BARRIER = TYPE_SDK_BASE + 2;

    /**
     * 预加载一些属于player范畴内的native库
     */
    public static final int TYPE_SDK_PRELOAD_RESOURCE = TYPE_SDK_BASE + 3;

    /**
     * 当activity的surfaceview准备完成后通知一下，以便与完成一些与渲染相关的初始化操作
     */
    public static final int TYPE_SDK_READY_FOR_PLAYER_EVENTS = TYPE_SDK_BASE + 4;

    /**
     * surface
     */
    public static final int TYPE_SDK_SET_SURFACEHOLDER = TYPE_SDK_BASE + 5;

    /**
     * 利用player保存当前的限制码流
     */
    public static final int TYPE_SDK_SAVE_CURRENT_BLOCK = TYPE_SDK_BASE + 6;

    /**
     * 把处理线程错误的信息抛到主线程
     */
    public static final int TYPE_SDK_ERROR_INSERT_TO_MAIN = TYPE_SDK_BASE + 7;

    public static final int TYPE_SDK_SET_IOVERLAY = TYPE_SDK_BASE + 8;

    /**
     * Stands alone at 5000, outside every base-derived range.
     */
    public static final int TYPE_DYNAMIC_SNAPCAPABILITY_DISABLE_RETRY = 5000;

    /**
     * 第四道水印图片的地址
     */
    public static final int TYPE_ADD_WATER_MARK_PATH = 1013;

    /**
     * 视频暂停时第四道水印是否显示
     */
    public static final int TYPE_HIDE_WATER_MARK = 1012;

    public static final int TYPE_SHOW_WATER_MARK = 1011;

    /**
     * 顶部右上角两道水印是否展示，当需要隐藏水印时，这里返回值需设置为false
     */
    public static final int TYPE_SHOULD_SHOW_WATER_MARK = 1010;

    public static final int TYPE_UPDATE_WATER_MARK_PATH = 1015;

    public static final int TYPE_AD_SKIP = TYPE_APP_BASE + 4;

    /**
     * Offsets 16, 17 and 18 give 1016, 1017 and 1018 for the guide tip and the two fixed-size view
     * codes.
     */
    public static final int TYPE_SET_DYNAMIC_GUIDE_TIP_PARAM = TYPE_APP_BASE + 16;

    /**
     * 设置特殊的固定大小View
     */
    public static final int TYPE_SET_SPECAIL_FIXEDTYPE_VIEW = TYPE_APP_BASE + 17;

    /**
     * 恢复特殊的固定大小View
     */
    public static final int TYPE_SET_RESTORE_FIXEDTYPE_VIEW = TYPE_APP_BASE + 18;

    public static final int TYPE_SHOW_MAX_VIEW_QR = TYPE_APP_BASE + 19;

    /**
     * 1000 + 21 = 1021, declared ahead of 1020 for the surface release patch.
     */
    public static final int TYPE_SET_RECORD_NUMBER_PARAM = TYPE_APP_BASE + 21;

    public static final int TYPE_ENABLE_SURFACE_RELEASE_PATCH = TYPE_APP_BASE + 20;

    public static final int TYPE_ADD_WATER_ROTATION_TIME = TYPE_APP_BASE + 14;

    /**
     * 1000 + 2 = 1002, which fills the gap between HCDN deploy at 1001 and the interaction code at
     * 1003.
     */
    public static final int TYPE_AD_WEBVIEW_PARAMS = TYPE_APP_BASE + 2;
}
