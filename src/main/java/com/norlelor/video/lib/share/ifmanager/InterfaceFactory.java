/*
 * Resolves string keys to service objects. It first asks the shared InterfaceManager singleton for
 * a registered wrapper and otherwise routes the key through hard-coded lists. Listed keys are
 * built either by the wrapper registered as "epgInterfaceFactory" or by calling a static create
 * method on the class the key names. The two customer keys are built from two layered customer
 * factories. getIInterfaceWrapper caches what it builds by registering it, while
 * createWithoutRegister builds the same way without registering. Unmatched keys end in
 * InterfaceException, which always throws.
 */
package com.norlelor.video.lib.share.ifmanager;

import android.util.Log;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.ICustomerInterface;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.ICustomerInterfaceFactory;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.epgIfFactory.IEpgInterfaceFactory;

class InterfaceFactory {

    private static final String TAG = "InterfaceFactory";

    /**
     * Builds a wrapper only when none is registered, but never registers it, so the next call for
     * the same unregistered key builds again. getIInterfaceWrapper is the caching variant.
     */
    static Object createWithoutRegister(String key) {
        // Registered wrappers take priority over every routing list, so a key registered elsewhere
        // is never rebuilt here.
        IInterfaceWrapper wrapper = InterfaceManager.get().get(key);

        if (wrapper == null) {
            // Keys on this list are served by the EPG interface factory. The list overlaps the one
            // in getIInterfaceWrapper only in part, so
            // "com.norlelor.video.app.epg.web.WebRoleEntry" resolves here but throws there.
            if("com.norlelor.video.app.epg.netdiagnose.GetAlbum".equals(key) ||
                    "com.norlelor.video.app.epg.home.data.DeviceCheckProxy".equals(key) ||
                    "com.norlelor.video.app.epg.feedback.FeedbackCreater".equals(key) ||
                    "com.norlelor.video.app.epg.network.NetworkProvider".equals(key) ||
                    "com.norlelor.video.app.epg.pingback.EpgPingback".equals(key) ||
                    "com.norlelor.video.app.epg.EpgEntry".equals(key) ||
                    "com.norlelor.video.app.epg.home.component.item.corner.LiveCornerFactory".equals(key) ||
                    "com.norlelor.video.lib.share.common.model.MultiSubjectInfoModel".equals(key) ||
                    "com.norlelor.video.app.epg.feedback.FeedbackResultListener".equals(key) ||
                    "com.norlelor.video.app.epg.web.WebRoleEntry".equals(key) ||
                    "com.norlelor.video.app.epg.feedback.FeedBackFactory".equals(key) ||
                    "com.norlelor.video.app.epg.home.data.ModelHelper".equals(key) ||
                    "com.norlelor.video.app.epg.home.data.provider.ChannelProviderProxy".equals(key) ||
                    "com.norlelor.video.app.epg.home.data.provider.BannerAdProvider".equals(key) ||
                    "com.norlelor.video.app.epg.SOpenApiEpgCommandHolder".equals(key) ||
                    "com.norlelor.video.app.epg.openBroadcast.OpenBroadcastEpgActionHolder".equals(key) ||
                    "com.norlelor.video.app.epg.project.build.BuildProvider".equals(key) ||
                    "com.norlelor.video.app.epg.project.config.ConfigCreator".equals(key) ||
                    "com.norlelor.video.app.epg.project.control.ControlProvider".equals(key) ||
                    "com.norlelor.video.app.epg.apkupgrade.UpdateManager".equals(key) ||
                    "com.norlelor.video.app.epg.appdownload.AppDownloadManager".equals(key) ||
                    "com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.appdownload.PromotionCache".equals(key) ||
                    "com.norlelor.video.app.epg.web.WebBridgeProvider".equals(key) ||
                    "com.norlelor.video.app.epg.home.newuser.gift.GiftManager".equals(key) ||
                    "appStoreManager".equals(key) ||
                    "com.norlelor.video.app.epg.aiwatch.AIWatchManagerProxy".equals(key) ||
                    "com.norlelor.video.app.epg.inactiveuser.InactiveUserManagerProxy".equals(key) ||
                    "com.norlelor.video.app.epg.home.ucenter.LogoutProvider".equals(key) ||
                    "com.norlelor.video.app.epg.home.newuser.freead.FreeAdManager".equals(key) ||
                    "com.norlelor.video.app.epg.home.childmode.ChildPatchDownloadUIManager".equals(key) ||
                    "com.norlelor.video.app.epg.home.widget.actionbar.ActionBarVipTipManager".equals(key) ||
                    "com.norlelor.video.app.epg.home.widget.actionbar.pingback.ActionBarVipTipPingbackUtils".equals(key) ||
                    "openapk_1".equals(key)) {
                wrapper = getEpgInterfaceFactory().getEpgInterface(key);
                // throwRuntimeException always throws, so a null wrapper from the factory never
                // falls through to the final dereference.
                if (wrapper == null) {
                    InterfaceException.throwRuntimeException("epg interface factory not match the interface. key=" + key);
                }
            } else if ("com.norlelor.video.lib.share.ifimpl.voice.VoiceCommonCreater".equals(key) ||
                    "com.norlelor.video.lib.share.ifimpl.small.SmallHelperCreator".equals(key) ||
                    "com.norlelor.video.lib.share.ifimpl.api.TVApiProviderCreator".equals(key)) {
                // Only these three creator classes are built reflectively on this path, with the
                // key taken as the class name and its static create method invoked. createWrapper
                // reports failure as null rather than throwing.
                wrapper = IInterfaceWrapperCreator.createWrapper(key, IInterfaceWrapperCreator.METHOD_NAME_CREATE);
            } else {
                // Any other unregistered key, including the two customer keys, is an error on this
                // path.
                InterfaceException.throwRuntimeException("fetcher must be initialized interfaceWrapper before getting!");
            }
        }
        // Callers receive the unwrapped interface object, not the wrapper.
        return wrapper.getInterface();
    }

    /**
     * Combines two optional factories: the one registered as "customerInterfaceFactoryDefault"
     * supplies the fallback, and the one registered as "customerInterfaceFactory" supplies the
     * customised value. If a factory is absent or its wrapper does not convert, that source counts
     * as null.
     */
    private static IInterfaceWrapper getCustomerInterface(String key) {
        Log.d(TAG, "getCustomerInterface() called with: key = [" + key + "]");
        IInterfaceWrapper defaultCustomerInterface = null;// 默认接口
        IInterfaceWrapper customerValueWrapper = null;// 定制的值接口
        IInterfaceWrapper customerInterfaceFactoryWrapper = InterfaceManager.get().get("customerInterfaceFactoryDefault");// 默认接口工厂
        if (customerInterfaceFactoryWrapper != null) {
            ICustomerInterfaceFactory customerInterfaceFactory = ICustomerInterfaceFactory.Wrapper.asInterface(customerInterfaceFactoryWrapper.getInterface());
            if (customerInterfaceFactory != null) {
                defaultCustomerInterface = customerInterfaceFactory.getCustomerInterface(key);
            }
        }
        IInterfaceWrapper wrapper = InterfaceManager.get().get("customerInterfaceFactory");
        if (wrapper != null) {
            ICustomerInterfaceFactory factory = ICustomerInterfaceFactory.Wrapper.asInterface(wrapper.getInterface());
            if (factory != null) {
                customerValueWrapper = factory.getCustomerInterface(key);
            }
        }
        // The customised wrapper wins when present. If it is an ICustomerInterface, it gets the
        // default as its delegate, which may itself be null. Example: with only the default
        // factory registered, the default wrapper comes back; with neither registered, the result
        // is null.
        if (customerValueWrapper == null) {
            customerValueWrapper = defaultCustomerInterface;
        } else if (customerValueWrapper instanceof ICustomerInterface) {
            ((ICustomerInterface) customerValueWrapper).setDelegate(defaultCustomerInterface);
        }
        return customerValueWrapper;
    }

    /**
     * Looks the factory up again on every call. Both a missing registration and a wrapper that
     * does not convert to IEpgInterfaceFactory throw, so a returned factory is never null.
     */
    private static IEpgInterfaceFactory getEpgInterfaceFactory() {
        IInterfaceWrapper wrapper = InterfaceManager.get().get("epgInterfaceFactory");
        if (wrapper == null) {
            InterfaceException.throwRuntimeException("fetcher must be initialized epgInterfaceFactory before getting!");
        }
        IEpgInterfaceFactory factory = IEpgInterfaceFactory.Wrapper.asInterface(wrapper.getInterface());
        if (factory == null) {
            InterfaceException.throwRuntimeException("IEpgInterfaceFactory is null!");
        }
        return factory;
    }

    /**
     * Works like createWithoutRegister but with different key lists and an added customer-key
     * branch. Each wrapper it builds is registered under its key (a null customer result
     * excepted), so later calls are answered by the first lookup.
     */
    static Object getIInterfaceWrapper(String key) {
        IInterfaceWrapper wrapper = InterfaceManager.get().get(key);

        if (wrapper == null) {
            // These keys are EPG-built. Seven of them, such as "openapk_1" and GiftManager, also
            // appear in createWithoutRegister's list, and only here is the result cached.
            if ("com.norlelor.video.app.epg.feedback.FeedbackKeyProcessor".equals(key) ||
                    "com.norlelor.video.app.epg.carousel.CarouselHistoryCacheManagerCreater".equals(key) ||
                    "com.norlelor.video.app.epg.startup.StartupDataLoader".equals(key) ||
                    "com.norlelor.video.app.epg.ui.albumlist.AlbumInfoHelper".equals(key) ||
                    "com.norlelor.video.app.epg.ui.albumlist.EPGCornerProvider".equals(key) ||
                    "com.norlelor.video.lib.share.ifimpl.web.provider.WebJsonParmsProviderCreator".equals(key) ||
                    "com.norlelor.video.app.epg.ui.multisubject.util.MultiSubjectViewFactory".equals(key) ||
                    "com.norlelor.video.app.epg.ui.albumlist.utils.UICreator".equals(key) ||
                    "com.norlelor.video.app.epg.web.WebEntry".equals(key) ||
                    "com.norlelor.video.app.epg.SOpenApiEpgCommandHolder".equals(key) ||
                    "com.norlelor.video.app.epg.screensaver.ScreenSaverCreater".equals(key) ||
                    "com.norlelor.video.app.epg.action.ActionRouter".equals(key) ||
                    "com.norlelor.video.app.epg.home.pingback2.ClickPingbackUtils2".equals(key) ||
                    "com.norlelor.video.app.epg.home.data.pingback.HomePingback".equals(key) ||
                    "com.norlelor.video.app.epg.home.ads.task.HomeFocusImageAdRequestTask".equals(key) ||
                    "com.norlelor.video.app.epg.home.ads.controller.HomeFocusImageAdProvider".equals(key) ||
                    "com.norlelor.video.app.epg.home.data.constants.HomeConstants".equals(key) ||
                    "com.norlelor.video.app.epg.home.newuser.gift.GiftManager".equals(key) ||
                    "com.norlelor.video.app.epg.home.newuser.freead.FreeAdManager".equals(key) ||
                    "com.norlelor.video.app.epg.home.childmode.ChildPatchDownloadUIManager".equals(key) ||
                    "com.norlelor.video.app.epg.lazyplugin.biz.BizPluginHelper".equals(key) ||
                    "com.norlelor.video.app.epg.home.data.provider.DailyNewsProvider".equals(key) ||
                    "com.norlelor.video.app.epg.home.HomeModeHelper".equals(key) ||
                    "com.norlelor.video.app.epg.ui.solotab.SoloTabEnterProvider".equals(key) ||
                    "com.norlelor.video.app.epg.ui.ucenter.LoginProviderCreater".equals(key) ||
                    "com.norlelor.video.app.epg.home.widget.actionbar.ActionBarVipTipManager".equals(key) ||
                    "com.norlelor.video.app.epg.home.widget.actionbar.pingback.ActionBarVipTipPingbackUtils".equals(key) ||
                    "openapk_1".equals(key)) {
                wrapper = getEpgInterfaceFactory().getEpgInterface(key);
                if (wrapper == null) {
                    InterfaceException.throwRuntimeException("epg interface factory not match the interface. key=" + key);
                }
                // After this registration, the next call returns at the first lookup, and every
                // caller of this key shares the same wrapper.
                InterfaceManager.get().register(key, wrapper);

            } else if ("com.norlelor.video.lib.share.ifimpl.web.config.JsonConfigDataProviderCreator".equals(key) ||
                    "com.norlelor.video.lib.share.ifimpl.logrecord.LogRecordProviderCreator".equals(key) ||
                    "com.norlelor.video.lib.share.ifimpl.imsg.MsgCenterCreator".equals(key) ||
                    "com.norlelor.video.lib.share.ifimpl.dynamic.DynamicQDataProviderCreator".equals(key) ||
                    "com.norlelor.video.lib.share.ifimpl.background.BackgroundManagerCreator".equals(key) ||
                    "com.norlelor.video.lib.share.ifimpl.ads.AdApiCreator".equals(key) ||
                    "com.norlelor.video.lib.share.ifimpl.ads.AdProcessingUtilsCreator".equals(key) ||
                    "com.norlelor.video.lib.share.ifimpl.ucenter.account.impl.GalaAccountCreator".equals(key) ||
                    "com.norlelor.video.lib.share.ifimpl.ucenter.account.vipRight.GalaVipCreator".equals(key) ||
                    "com.norlelor.video.lib.share.ifimpl.ucenter.history.impl.HistoryCacheCreator".equals(key) ||
                    "com.norlelor.video.lib.share.ifimpl.ucenter.recommendRecord.RecommendRecordCreator".equals(key) ||
                    "com.norlelor.video.lib.share.ifimpl.ucenter.subscribe.SubscribeProviderCreator".equals(key) ||
                    "com.norlelor.video.lib.share.ifimpl.interaction.ActionManagerCreator".equals(key) ||
                    "com.norlelor.video.lib.share.ifimpl.errorcode.ErrorCodeProviderCreater".equals(key) ||
                    "com.norlelor.video.lib.share.ifimpl.startup.InitCreator".equals(key) ||
                    "com.norlelor.video.lib.share.ifimpl.activestatepolicy.ActiveStateCreator".equals(key) ||
                    "com.norlelor.video.lib.share.ifmanager.bussnessIF.openplay.OpenapiReporterManagerCreator".equals(key) ||
                    "com.norlelor.video.lib.share.ifimpl.fingerprint.FingerPrintCreator".equals(key) ||
                    "com.norlelor.video.lib.share.ifimpl.confs.ConfsCreator".equals(key) ||
                    "com.norlelor.video.lib.share.ifimpl.share.ShareDataCreator".equals(key) ||
                    "com.norlelor.video.lib.share.ifimpl.share.ChildrenShareDataCreator".equals(key) ||
                    "com.norlelor.video.lib.share.ifimpl.img.LogoImageDownloadCreator".equals(key)) {
                // These keys name creator classes built through their static create method, and
                // the result is registered as returned.
                wrapper = IInterfaceWrapperCreator.createWrapper(key, IInterfaceWrapperCreator.METHOD_NAME_CREATE);
                InterfaceManager.get().register(key, wrapper);

            } else if(isCustomerKey(key)){
                // Only "customerEpgLogin" and "customerAccountManager" reach this branch;
                // GetInterfaceTools asks for the first.
                wrapper = getCustomerInterface(key);
                // A null result is returned without being registered, so the customer factories
                // are consulted again on the next request, and a factory registered later can
                // still take effect.
                if(wrapper == null){
                    return null;
                }
                InterfaceManager.get().register(key, wrapper);
            } else  {
                // Any key outside all three branches must already be registered by the time it is
                // requested.
                InterfaceException.throwRuntimeException("fetcher must be initialized interfaceWrapper before getting!");

            }
        }

        return wrapper.getInterface();
    }

    /**
     * Exact, case-sensitive match against the two customer keys; a null key gives false.
     */
    private static boolean isCustomerKey(String key) {
        if("customerEpgLogin".equals(key)
                || "customerAccountManager".equals(key)){
            return true;
        }
        return false;
    }

    /**
     * True for exactly nine fixed keys, matched case-sensitively; none of them appears in the
     * routing lists above.
     */
    private static boolean isOprFactory(String key) {
        return ("createLivePlayer".equals(key) ||
                "createLiveDataProvider".equals(key) ||
                "LiveHistoryCacheManager".equals(key) ||
                "InteractionsCreator".equals(key) ||
                "LiveEntry".equals(key) ||
                "LiveCheckManager".equals(key) ||
                "oprPlayHistoryProvider".equals(key) ||
                "SystemSetting".equals(key) ||
                "oprLiveChannelHistoryProvider".equals(key));
    }
}
