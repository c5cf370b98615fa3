/*
 * Holds string keys and class names, all as public static final String literals, with no methods
 * or other state. Each value is either a short camel-case key, such as "epgInterfaceFactory" or
 * "LiveEntry", or a fully qualified class name under com.norlelor.video. Every field is a
 * compile-time constant, so Java copies its value into each class that references it, and a
 * changed value reaches only code recompiled after the change. The compiler does not tie a
 * class-name string to the class it names, so moving or renaming such a class leaves its string
 * here unchanged until it is edited by hand.
 */
package com.norlelor.video.lib.share.ifmanager;

/**
 * 接口实现关联
 */
public class InterfaceKey {
    /**
     * EPG_IFF, CUSTOMER_IFF, OPR_IFF and PLAYER_PIFF hold short keys ending in "InterfaceFactory"
     * rather than class names; PLAYER_PIFF has an extra P before IFF, unlike the others.
     */
    public static final String EPG_IFF = "epgInterfaceFactory";
    
    public static final String CUSTOMER_IFF = "customerInterfaceFactory";

    /**
     * These two customer keys are separate strings from CUSTOMER_IFF; no two fields in this class
     * hold equal values, so no pair of constants compares equal with equals.
     */
    public static final String CUSTOMER_EPG_LOGIN = "customerEpgLogin";

    public static final String CUSTOMER_ACCOUNT_MANAGER = "customerAccountManager";

    public static final String OPR_IFF = "oprInterfaceFactory";
    
    public static final String PLAYER_PIFF = "playerInterfaceFactory";

    /**
     * These OPR_ values are short camel-case words rather than package paths; the two create keys
     * carry no "opr" in their values, while the two history keys do.
     */
    public static final String OPR_CREATE_LIVE_DATA_PROVIDER = "createLiveDataProvider";
    public static final String OPR_CREATE_LIVE_PLAYER = "createLivePlayer";
    public static final String OPR_PLAY_HISTORY_PROVIDER = "oprPlayHistoryProvider";
    public static final String OPR_LIVE_CHANNEL_HISTORY_PROVIDER = "oprLiveChannelHistoryProvider";

    /**
     * From here on, most values are fully qualified class names. The EPG_ prefix does not always
     * match the package: EPG_WEB_DATA, EPG_MSM and EPG_PC name classes under lib.share rather than
     * app.epg.
     */
    public static final String EPG_E = "com.norlelor.video.app.epg.EpgEntry";
    public static final String EPG_MSF = "com.norlelor.video.app.epg.ui.multisubject.util.MultiSubjectViewFactory";
    public static final String EPG_UM = "com.norlelor.video.app.epg.apkupgrade.UpdateManager";
    public static final String EPG_WE = "com.norlelor.video.app.epg.web.WebEntry";
    public static final String EPG_WEB_ROLE = "com.norlelor.video.app.epg.web.WebRoleEntry";
    public static final String EPG_WEB_DATA = "com.norlelor.video.lib.share.ifimpl.web.provider.WebJsonParmsProviderCreator";
    public static final String EPG_WEB_USERINFO = "com.norlelor.video.app.epg.web.WebBridgeProvider";
    public static final String EPG_AIWATCH = "com.norlelor.video.app.epg.aiwatch.AIWatchManagerProxy";
    public static final String EPG_CHNPP = "com.norlelor.video.app.epg.home.data.provider.ChannelProviderProxy";
    public static final String EPG_HFIADP = "com.norlelor.video.app.epg.home.ads.controller.HomeFocusImageAdProvider";
    public static final String EPG_HFIADT = "com.norlelor.video.app.epg.home.ads.task.HomeFocusImageAdRequestTask";
    public static final String EPG_SS = "com.norlelor.video.app.epg.screensaver.ScreenSaverCreater";
    public static final String EPG_SUDL = "com.norlelor.video.app.epg.startup.StartupDataLoader";
    public static final String EPG_OPA = "com.norlelor.video.app.epg.openBroadcast.OpenBroadcastEpgActionHolder";
    /**
     * EPG_OPENAPK is a plain key with a trailing "_1", not a class name, although it sits among
     * class-name constants.
     */
    public static final String EPG_OPENAPK = "openapk_1";
    public static final String EPG_ADM = "com.norlelor.video.app.epg.appdownload.AppDownloadManager";

    public static final String EPG_MODE = "com.norlelor.video.app.epg.home.HomeModeHelper";
    public static final String EPG_BIZ_PLUGIN = "com.norlelor.video.app.epg.lazyplugin.biz.BizPluginHelper";
    public static final String EPG_UIC = "com.norlelor.video.app.epg.ui.albumlist.utils.UICreator";
    public static final String EPG_CP = "com.norlelor.video.app.epg.ui.albumlist.EPGCornerProvider";
    public static final String EPG_GA = "com.norlelor.video.app.epg.netdiagnose.GetAlbum";
    public static final String EPG_VIPTIP = "com.norlelor.video.app.epg.home.widget.actionbar.pingback.ActionBarVipTipPingbackUtils";
    public static final String EPG_TM = "com.norlelor.video.app.epg.home.widget.actionbar.ActionBarVipTipManager";
    public static final String EPG_DAILYNEWSP = "com.norlelor.video.app.epg.home.data.provider.DailyNewsProvider";
    public static final String EPG_BAP = "com.norlelor.video.app.epg.home.data.provider.BannerAdProvider";
    public static final String EPG_LCF = "com.norlelor.video.app.epg.home.component.item.corner.LiveCornerFactory";
    public static final String EPG_DCP = "com.norlelor.video.app.epg.home.data.DeviceCheckProxy";
    public static final String EPG_HPB = "com.norlelor.video.app.epg.home.data.pingback.HomePingback";
    public static final String EPG_FF = "com.norlelor.video.app.epg.feedback.FeedBackFactory";
    public static final String EPG_MSM = "com.norlelor.video.lib.share.common.model.MultiSubjectInfoModel";
    public static final String EPG_FRC = "com.norlelor.video.app.epg.feedback.FeedbackResultListener";
    public static final String EPG_FBDC = "com.norlelor.video.app.epg.feedback.FeedbackCreater";
    public static final String EPG_HC = "com.norlelor.video.app.epg.home.data.constants.HomeConstants";
    public static final String EPG_MH = "com.norlelor.video.app.epg.home.data.ModelHelper";
    public static final String EPG_CFG_IF = "com.norlelor.video.app.epg.project.config.ConfigCreator";
    public static final String EPG_BUILD_IF = "com.norlelor.video.app.epg.project.build.BuildProvider";
    public static final String EPG_CTRL_IF = "com.norlelor.video.app.epg.project.control.ControlProvider";
    public static final String EPG_LP = "com.norlelor.video.app.epg.ui.ucenter.LoginProviderCreater";
    public static final String EPG_LOGOUT = "com.norlelor.video.app.epg.home.ucenter.LogoutProvider";
    public static final String EPG_SOLOP = "com.norlelor.video.app.epg.ui.solotab.SoloTabEnterProvider";
    public static final String EPG_OPC = "com.norlelor.video.app.epg.SOpenApiEpgCommandHolder";
    public static final String EPG_NP = "com.norlelor.video.app.epg.network.NetworkProvider";
    public static final String EPG_AIH = "com.norlelor.video.app.epg.ui.albumlist.AlbumInfoHelper";
    public static final String EPG_PB= "com.norlelor.video.app.epg.pingback.EpgPingback";
    public static final String EPG_AROUTER = "com.norlelor.video.app.epg.action.ActionRouter";
    public static final String EPG_FA = "com.norlelor.video.app.epg.home.newuser.freead.FreeAdManager";
    public static final String EPG_GM = "com.norlelor.video.app.epg.home.newuser.gift.GiftManager";
    public static final String EPG_CLICK_PINGBACK_UTILS_2 = "com.norlelor.video.app.epg.home.pingback2.ClickPingbackUtils2";
    public static final String EPG_PC = "com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.appdownload.PromotionCache";
    public static final String EPG_FB = "com.norlelor.video.app.epg.feedback.FeedbackKeyProcessor";
    public static final String EPG_INACTIVEUSER = "com.norlelor.video.app.epg.inactiveuser.InactiveUserManagerProxy";
    /**
     * SHARE_MS sits in the EPG_ block but names a class under lib.share.ifimpl, like the other
     * SHARE_ constants.
     */
    public static final String SHARE_MS = "com.norlelor.video.lib.share.ifimpl.imsg.MsgCenterCreator";
    public static final String EPG_CPDUM = "com.norlelor.video.app.epg.home.childmode.ChildPatchDownloadUIManager";

    public static final String EPG_CHCM = "com.norlelor.video.app.epg.carousel.CarouselHistoryCacheManagerCreater";
    
    /**
     * EPG_APPSTORE holds a short key, not a class name.
     */
    public static final String EPG_APPSTORE = "appStoreManager";
    
    /**
     * Every SHARE_ class name lies under lib.share.ifimpl except SHARE_OPENAPI_REPORTER, whose
     * class is under lib.share.ifmanager.bussnessIF.openplay.
     */
    public static final String SHARE_RECREC = "com.norlelor.video.lib.share.ifimpl.ucenter.recommendRecord.RecommendRecordCreator";
    
    public static final String SHARE_IT = "com.norlelor.video.lib.share.ifimpl.startup.InitCreator";

    public static final String SHARE_HCM = "com.norlelor.video.lib.share.ifimpl.ucenter.history.impl.HistoryCacheCreator";

    public static final String SHARE_QAM = "com.norlelor.video.lib.share.ifimpl.ucenter.account.impl.GalaAccountCreator";
    
    public static final String SHARE_SH = "com.norlelor.video.lib.share.ifimpl.small.SmallHelperCreator";

    public static final String SHARE_OPENAPI_REPORTER = "com.norlelor.video.lib.share.ifmanager.bussnessIF.openplay.OpenapiReporterManagerCreator";

    public static final String SHARE_ATM = "com.norlelor.video.lib.share.ifimpl.interaction.ActionManagerCreator";
    
    public static final String SHARE_QVM = "com.norlelor.video.lib.share.ifimpl.ucenter.account.vipRight.GalaVipCreator";

    public static final String SHARE_FP = "com.norlelor.video.lib.share.ifimpl.fingerprint.FingerPrintCreator";
    
    public static final String SHARE_DP = "com.norlelor.video.lib.share.ifimpl.dynamic.DynamicQDataProviderCreator";
    
    public static final String SHARE_JS = "com.norlelor.video.lib.share.ifimpl.web.config.JsonConfigDataProviderCreator";
    
    /**
     * OPR_SS is a short key placed among the SHARE_ class names, and nothing in its value ties it
     * to the OPR_ group.
     */
    public static final String OPR_SS = "SystemSetting";
    
    public static final String SHARE_AD= "com.norlelor.video.lib.share.ifimpl.ads.AdApiCreator";

    public static final String SHARE_AD_PROCESS= "com.norlelor.video.lib.share.ifimpl.ads.AdProcessingUtilsCreator";

    public static final String SHARE_DATA_IFE = "com.norlelor.video.lib.share.ifimpl.share.ShareDataCreator";

    public static final String SHARE_BM = "com.norlelor.video.lib.share.ifimpl.background.BackgroundManagerCreator";
    
    public static final String SHARE_CONFS = "com.norlelor.video.lib.share.ifimpl.confs.ConfsCreator";
    
    public static final String SHARE_SBP = "com.norlelor.video.lib.share.ifimpl.ucenter.subscribe.SubscribeProviderCreator";

    public static final String SHARE_LR = "com.norlelor.video.lib.share.ifimpl.logrecord.LogRecordProviderCreator";

    public static final String SHARE_EC = "com.norlelor.video.lib.share.ifimpl.errorcode.ErrorCodeProviderCreater";
    
    public static final String SHARE_ACTIVE_STATE_DISPATCHER = "com.norlelor.video.lib.share.ifimpl.activestatepolicy.ActiveStateCreator";
    
    public static final String SHARE_VC = "com.norlelor.video.lib.share.ifimpl.voice.VoiceCommonCreater";

    public static final String SHARE_LOGO = "com.norlelor.video.lib.share.ifimpl.img.LogoImageDownloadCreator";

    /**
     * API carries no area prefix; its value names a creator class under lib.share.ifimpl.api.
     */
    public static final String API = "com.norlelor.video.lib.share.ifimpl.api.TVApiProviderCreator";

    /**
     * CHILDREN_SHARE_DATA names a different creator from SHARE_DATA_IFE, although both are in the
     * same ifimpl.share package.
     */
    public static final String CHILDREN_SHARE_DATA = "com.norlelor.video.lib.share.ifimpl.share.ChildrenShareDataCreator";
    
    /**
     * These OPR_ values look like simple class names but have no package part, unlike the fully
     * qualified names above.
     */
    public static final String OPR_LE = "LiveEntry";
    public static final String OPR_LHCM = "LiveHistoryCacheManager";
    public static final String OPR_VC = "InteractionsCreator";
    public static final String OPR_LIVE_CHECK_MANAGER = "LiveCheckManager";
    
    /**
     * Differs from CUSTOMER_IFF only by the "Default" suffix; as strings the two are unequal, so
     * equals never matches one against the other.
     */
    public static final String CUSTOMER_IFF_DEFAULT = "customerInterfaceFactoryDefault";
}
