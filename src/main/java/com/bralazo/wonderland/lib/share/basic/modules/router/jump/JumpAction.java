/*
 * Turns a clicked EPG item into a navigation action. resolveRoute derives a route string from the
 * item's media type, and for DIY items from its function type. jumpItemWithFrom then combines that
 * route with the entry point to pick one of these: the login/VIP flow, a web page, an
 * education-auth or limited-free login dialog, or a plain ARouter jump. Afterwards it sends click
 * pingbacks. The remaining helpers wrap ARouter navigation to the shared "/web/common" page, which
 * opens only when the network is available, and handle the VIP and home-screen launches.
 */
package com.bralazo.wonderland.lib.share.basic.modules.router.jump;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.video.lib.share.uikit2.buildtools.BuildConstants;
import com.norlelor.video.lib.share.uikit2.buildtools.BuildUtil;
import com.norlelor.video.lib.share.utils.LogUtils;
import com.bralazo.wonderland.lib.framework.core.utils.NetworkUtils;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.basic.datamanager.dynamic.DynamicDataManager;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.EduAuthManager;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserLoginHelper;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserLoginModel;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.basic.model.http.EduAuthData;
import com.bralazo.wonderland.lib.share.basic.model.http.Pingback;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.PingbackUtil;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelPingback;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.LoginRouter;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;
import com.bralazo.wonderland.lib.share.fragment.ToastUtil;
import com.bralazo.wonderland.lib.share.uicomponent.dialog.QrLoginDialog;
import com.galdelin.account.AccountRegistry;
import com.galdelin.account.callback.IPartnerGoPay;

import java.util.HashMap;

public class JumpAction {

    /**
     * Returns an empty string when no route applies, and callers treat that as a cue to handle the
     * item by its function type. Most results are ARouter paths. The VIP, DOLL_GRAPPLE and RIGHTS
     * cases instead return the function-type value itself, as a marker that jumpItemWithFrom
     * compares against rather than navigates to.
     */
    public static String resolveRoute(EPGData epgData) {
        BuildConstants.MediaType mediaType = BuildUtil.getMediaType(epgData);
        LogUtils.d("JumpAction", "JUMP mediaType = ", mediaType);
        String itemJumpRoute = "";

        if (mediaType == BuildConstants.MediaType.UNKNOWN) {
            LogUtils.d("JumpAction", "mediaType is invalid.");
            return itemJumpRoute;
        } else if(mediaType == BuildConstants.MediaType.ALBUM || mediaType == BuildConstants.MediaType.EPISODE) {
            //视频详情播放
            if(StringUtils2.isEqual(DynamicDataManager.getInstance().getPlayerPageType(), "fullplayer")) {
                // The player page type comes from dynamic config. For example, an EPISODE item
                // with "fullplayer" configured goes straight to "/detail/player", and any other
                // value opens the detail page first.
                itemJumpRoute =  "/detail/player";
            } else {
                itemJumpRoute = "/detail/main";
            }
        } else if(mediaType == BuildConstants.MediaType.COLLECTION) {
            itemJumpRoute = "/common/single_list";
        } else if(mediaType == BuildConstants.MediaType.DIY) {
            // DIY items carry no route of their own, so an empty or unmatched function type leaves
            // the route empty.
            String itemFunctionType = BuildUtil.getFunctionType(epgData);
            LogUtils.d("JumpAction", "JUMP itemFunctionType = ", itemFunctionType);
            if(StringUtils2.isEmpty(itemFunctionType)) {
                return itemJumpRoute;
            } else if(BuildConstants.ItemFunctionType.RECORD.getValue().equals(itemFunctionType)) {
                itemJumpRoute = "/history/list";
            } else if(BuildConstants.ItemFunctionType.SEARCH.getValue().equals(itemFunctionType)) {
                itemJumpRoute = "/search/main";
            } else if(BuildConstants.ItemFunctionType.FILTER.getValue().equals(itemFunctionType)) {
                itemJumpRoute = "/search/filter";
            } else if(BuildConstants.ItemFunctionType.MULTIPLE_LIST.getValue().equals(itemFunctionType)) {
                itemJumpRoute = "/common/multiple_list";
            } else if(BuildConstants.ItemFunctionType.SINGLE_LIST.getValue().equals(itemFunctionType)) {
                itemJumpRoute = "/common/single_list";
            } else if(BuildConstants.ItemFunctionType.CATEGORY_MULTIPLE.getValue().equals(itemFunctionType) || BuildConstants.ItemFunctionType.CATEGORY_SINGLE.getValue().equals(itemFunctionType) || BuildConstants.ItemFunctionType.CATEGORY.getValue().equals(itemFunctionType)) {
                itemJumpRoute = "/common/category";
            } else if(BuildConstants.ItemFunctionType.IP_LIST.getValue().equals(itemFunctionType)) {
                itemJumpRoute = "/common/single_list";
            } else if(BuildConstants.ItemFunctionType.AGE_SCREENING.getValue().equals(itemFunctionType)) {
                itemJumpRoute = "/search/filter";
            } else if(BuildConstants.ItemFunctionType.BABY_INFO.getValue().equals(itemFunctionType)) {
                itemJumpRoute = "/mine/baby_detail";
            } else if(BuildConstants.ItemFunctionType.VIP.getValue().equals(itemFunctionType)){
                // This and the next two branches return marker values, not paths.
                itemJumpRoute = BuildConstants.ItemFunctionType.VIP.getValue();
            }else if(BuildConstants.ItemFunctionType.DOLL_GRAPPLE.getValue().equals(itemFunctionType)){
                itemJumpRoute = BuildConstants.ItemFunctionType.DOLL_GRAPPLE.getValue();
            }else if(BuildConstants.ItemFunctionType.RIGHTS.getValue().equals(itemFunctionType)){
                itemJumpRoute = BuildConstants.ItemFunctionType.RIGHTS.getValue();
            }
        }

        return itemJumpRoute;
    }

    // Entry points that lead to the VIP page unless the item is a rights item
    private static boolean isSpecialPage(String jumpFrom) {
        // "screensaver" is not in this list, so that entry reaches the login/VIP branch only
        // through a VIP route.
        return StringUtils2.isEqual(jumpFrom, "mine_page") || StringUtils2.isEqual(jumpFrom, "vip_page") || StringUtils2.isEqual(jumpFrom, "home_page_vip_card") || StringUtils2.isEqual(jumpFrom, "home_page_ads");
    }

    public static boolean jumpItem(EPGData epgData, Context context) {
        return jumpItemWithFrom(epgData, context, null);
    }

    /**
     * Returns true when the caller may finish its page: after a route, web-page or login
     * navigation. It returns false when the route is empty and no limited-free login is shown,
     * even if the pay-pop branch navigated or showed a dialog.
     */
    public static boolean jumpItemWithFrom(EPGData epgData, Context context, String jumpFrom) {
        LogUtils.d("JumpAction", "itemJumpRoute:" , epgData, "|", jumpFrom);
        boolean needFinish = false;
        String itemJumpRoute = resolveRoute(epgData);
        // Example: jumpFrom "mine_page" with a "/detail/main" route still takes this branch. The
        // same entry with a RIGHTS route does not, and opens the rights web page below instead.
        if(BuildConstants.ItemFunctionType.VIP.getValue().equals(itemJumpRoute) || (isSpecialPage(jumpFrom) && !BuildConstants.ItemFunctionType.RIGHTS.getValue().equals(itemJumpRoute))) {
            HashMap<String, Object> map = new HashMap<>();
            if (TextUtils.equals(jumpFrom, "screensaver")) {
                map.put("s2", jumpFrom);
            }
            // Each special entry point gets its own fixed fc value, and other entries send none.
            if (StringUtils2.isEqual(jumpFrom, "mine_page")) {
                map.put("fc", "8ab4d81192176649");
            } else if (StringUtils2.isEqual(jumpFrom, "vip_page")) {
                map.put("fc", "ba2fb1b0124ce7ab");
            } else if (StringUtils2.isEqual(jumpFrom, "home_page_vip_card")) {
                map.put("fc", "bddec02e2dc55cb3");
            } else if (StringUtils2.isEqual(jumpFrom, "home_page_ads")) {
                map.put("fc", "92a58ee2177d70ff");
            } else if (StringUtils2.isEqual("screensaver", jumpFrom)) {
                map.put("fc", "a21d503d381b46de");
            }
            // The page config is set before startLogin, and startLogin is called whether or not a
            // pingback exists.
            if (epgData.pingback != null) {
                LoginRouter.setPageConfig(epgData.pingback.rpage, epgData.pingback.block);
            }
            LoginRouter.startLogin(context, map, true);
            // Returning here skips the click pingbacks at the end of the method.
            return true;
        } else if (BuildConstants.ItemFunctionType.DOLL_GRAPPLE.getValue().equals(itemJumpRoute)) {
            // Page type 3 loads the URL taken from the item's kvPairs, with -1 as the request code
            // like the other web-page calls here.
            openWebPage(context, 3, epgData.kvPairs.h5PageUrl, -1);

            needFinish = true;
        } else if (BuildConstants.ItemFunctionType.RIGHTS.getValue().equals(itemJumpRoute)) {
            // The rights page uses a fixed relative URL rather than a value from the item.
            openWebPage(context, 7, "vip-rights/index.html", -1);

            needFinish = true;
        } else if (StringUtils2.isEmpty(itemJumpRoute)) {
            // An empty route means the function type was absent or unmatched, so it is read again
            // to check for types that resolveRoute does not map.
            String functionType = BuildUtil.getFunctionType(epgData);
            if (BuildConstants.ItemFunctionType.ZHISHI_PAY_POP.getValue().equals(functionType)) {
                EduAuthData data = EduAuthManager.getInstance().getEduAuth();
                // Users holding education auth go to the category page. Others get a QR login
                // dialog, whose rpage stays empty when there is no pingback or rpage.
                if (data != null && data.has_auth) {
                    ARouter.getInstance().build("/common/category")
                            .withObject("epgdata", epgData)
                            .withString("from", jumpFrom).navigation(context);
                } else {
                    String rpage = "";
                    if (epgData.pingback != null && epgData.pingback.rpage != null) {
                        rpage = epgData.pingback.rpage;
                    }
                    new QrLoginDialog(context, rpage).show();
                }
            }

            // This check runs whether or not the pay-pop branch above ran.
            if (BuildUtil.isLimitedFree(epgData) && !UserManager.getInstance().isLoggedIn()) {
                BabelPingback.sendClick("qygkids_home", "qygkids_freecard", "qygkids_freelogin");
                HashMap<String, Object> loginBuildMap = new HashMap<>();
                // The same Babel parameters sent as a click are also passed to the login flow
                // under "login_babel_s".
                loginBuildMap.put("login_babel_s",
                        BabelPingback.buildParamQuery("qygkids_home", "qygkids_freecard", "qygkids_freelogin"));
                UserLoginModel loginModel = UserLoginModel.builder()
                        .showType(UserLoginHelper.LoginShowType.TYPE_DIALOG_LIMIT_FREE)
                        .epgData(epgData).dialogTitle(ResourceHelper.getString(R.string.share_login_free_watch))
                        .jumpH5Map(loginBuildMap)
                        .onSuccessAction(3)
                        .build();
                UserLoginHelper.getInstance().login(context, loginModel);
                return true;
            } else {
                LogUtils.d("JumpAction", "functionType is invalid. epgData: ", epgData);
            }
        } else {
            LogUtils.d("JumpAction", "parse functionType complete and jump.");
            // Every matched ARouter path receives the item as "epgdata" and the entry point as
            // "from". jumpFrom is null when the call comes through jumpItem.
            ARouter.getInstance().build(itemJumpRoute)
                    .withObject("epgdata", epgData)
                    .withString("from", jumpFrom).navigation(context);

            needFinish = true;
        }

        // Reached by every branch except the two login returns. The pingback is converted to a
        // fastjson JSONObject for the common rseat message.
        if (null != epgData) {
            Pingback pingback = epgData.pingback;
            if (null != pingback) {
                PingbackUtil.sendCommonRseatMsg((JSONObject) JSON.toJSON(pingback));
                Log.i("JumpPingback", epgData.pingback.rpage + "  " + epgData.pingback.block + "  " + epgData.pingback.rseat);
                BabelPingback.sendClick(epgData.pingback.rpage,epgData.pingback.block,epgData.pingback.rseat);
                if(StringUtils2.isEqual("/detail/main", itemJumpRoute)
                        || StringUtils2.isEqual("/detail/player", itemJumpRoute)) {
                    BabelPingback.sendClick(epgData.pingback.rpage,epgData.pingback.block,epgData.pingback.rseat);
                }
            }
        }

        return needFinish;
    }

    /**
     * When the partner config handles VIP, VIP users only see the partner tip toast, and only if
     * it is non-empty, while other users go to the partner pay flow. Otherwise the login web page
     * opens with buildMap.
     */
    public static void jumpVip(Context context, HashMap<String, Object> buildMap) {
        boolean isVip = UserManager.getInstance().isVip();
        AccountRegistry.getInstance().getPartnerConfig().isVipJumpPartner();
        LogUtils.d("JumpAction", String.format("isVip=%b, vipJumpPartner=%b", isVip, false));

        if (AccountRegistry.getInstance().getPartnerConfig().isVipJumpPartner()) {
            if (isVip) {
                String vipTip = AccountRegistry.getInstance().getVipInfo().getVipTip();
                if (!StringUtils2.isEmpty(vipTip)) {
                    ToastUtil.showShortToast(vipTip);
                }
            } else {
                // context is cast to Activity here, so this path needs an Activity context. The
                // anonymous IPartnerGoPay overrides no methods.
                AccountRegistry.getInstance().getPayManager().goPay((android.app.Activity) context, "", new IPartnerGoPay() {
                });
            }
        } else {
            openLoginPage(context, buildMap);
        }
    }

    private static void openLoginPage(Context context, HashMap<String, Object> buildMap) {
        // A null map opens page type 1 without the pageParams extra.
        if(buildMap == null) {
            openWebPageByType(context, 1, -1);
        } else {
            openWebPageWithMapByType(context, 1, buildMap, -1);
        }
    }

    public static void navigateTo(Context context, String path) {
        ARouter.getInstance().build(path).navigation(context);
    }

    /**
     * Passes a single string extra under the given key along with the request code.
     */
    public static void navigateForResult(Context context, String path, int requestCode, String key, String value) {
        ARouter.getInstance().build(path)
                .withString(key, value).navigation(context, requestCode);
    }

    public static void openWebPageByType(Context context, int pageType, int requestCode) {
        openWebPage(context, pageType, "", requestCode);
    }

    /**
     * Without network only a toast is shown and nothing opens. All web pages go through the single
     * "/web/common" route and are told apart by pageType.
     */
    public static void openWebPage(Context context, int pageType, String url, int requestCode) {
        if(NetworkUtils.isNetworkAvailable()) {
            ARouter.getInstance().build("/web/common")
                    .withInt("pageType", pageType)
                    .withString("pageUrl", url)
                    .navigation(context, requestCode);
        } else {
            ToastUtil.showResToast(R.string.share_no_net_tip);
        }
    }

    /**
     * params travels as a Serializable extra, so the values stored in the map must be serializable
     * as well.
     */
    public static void openWebPageWithParams(Context context, int pageType, String url, HashMap params, int requestCode) {
        if(NetworkUtils.isNetworkAvailable()) {
            ARouter.getInstance().build("/web/common")
                    .withInt("pageType", pageType)
                    .withString("pageUrl", url)
                    .withSerializable("pageParams", params)
                    .navigation(context, requestCode);
        } else {
            ToastUtil.showResToast(R.string.share_no_net_tip);
        }
    }

    public static void openWebPageWithMapByType(Context context, int pageType, HashMap params, int requestCode) {
        openWebPageWithParams(context, pageType, "", params, requestCode);
    }

    public static void startHomeActivity(Context context) {//回首页
        // The home activity is addressed by explicit package and class name, not by an ARouter
        // route.
        ComponentName componentName = new ComponentName("com.bralazo.wonderland", "com.bralazo.wonderland" + ".activity.HomeActivity");
        Intent intent = new Intent();
        intent.setComponent(componentName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // After the launch the context is cast to Activity and finished, so callers must pass an
        // Activity.
        context.startActivity(intent);
        ((Activity) context).finish();
    }
}
