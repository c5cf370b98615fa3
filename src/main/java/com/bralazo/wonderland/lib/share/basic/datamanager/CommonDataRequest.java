/*
 * Builds and sends the app's shared content requests (album and collection pages, character lists,
 * recommendations, EPG details, resource containers, VIP lists, education auth and gift activity)
 * and turns each reply into a call on a small per-request callback interface. Most methods follow
 * one path: get a request from RequestFactory, attach the authorization from RegisterDataManager,
 * add body parameters (often the child mode read from the ChildHome module), then execute
 * asynchronously on CallbackThread.IO. Results reach callers only through onSuccess or onFail, and
 * transport failures arrive as the exception's toString. Where a reply is taken as a raw string,
 * fastjson parses it, and several methods turn a parse failure or a null result into an empty list
 * rather than an error. The class keeps no state of its own; everything it shares comes from
 * singletons such as UserManager, CommonDataProvider and DebugController.
 */
package com.bralazo.wonderland.lib.share.basic.datamanager;

import com.alibaba.fastjson.JSON;
import com.norlelor.tvapi.retrofit.CallBack;
import com.norlelor.tvapi.rxjava2.CallbackThread;
import com.norlelor.video.module.v2.ModuleManager;
import com.bralazo.wonderland.lib.framework.core.utils.AesUtils;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.share.basic.config.ApiConfig;
import com.bralazo.wonderland.lib.share.basic.datamanager.register.RegisterDataManager;
import com.bralazo.wonderland.lib.share.basic.datamanager.register.RegisterDataParser;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.EduAuthManager;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;
import com.bralazo.wonderland.lib.share.basic.model.http.BIRecEpgData;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.basic.model.http.EduAuthData;
import com.bralazo.wonderland.lib.share.basic.model.http.GetGiftData;
import com.bralazo.wonderland.lib.share.basic.model.http.HasMoreEpgData;
import com.bralazo.wonderland.lib.share.basic.model.http.IpListData;
import com.bralazo.wonderland.lib.share.basic.model.http.NewGiftData;
import com.bralazo.wonderland.lib.share.basic.model.http.ResData;
import com.bralazo.wonderland.lib.share.basic.model.http.ResGroupData;
import com.bralazo.wonderland.lib.share.basic.model.http.VideoRecEpgData;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.QosPingbackUtils;
import com.bralazo.wonderland.lib.share.child.module.api.ChildHomeApi;
import com.bralazo.wonderland.lib.share.request.BaseRequest;
import com.bralazo.wonderland.lib.share.request.PostRequest;
import com.bralazo.wonderland.lib.share.request.RequestFactory;
import com.bralazo.wonderland.lib.share.debug.DebugController;
import com.bralazo.wonderland.lib.framework.core.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 公用数据网络请求层
 */
public class CommonDataRequest {
    private static final String TAG = "CommonDataRequest";

    /**
     * Paths are relative to the base URL. The album, edu album and collection paths end in a slash
     * because the numeric id is appended directly, e.g. API_ALBUM with id 42 gives base +
     * "api/album/42".
     */
    private static final String API_ALBUM = "api/album/";
    private static final String API_ZHISHI_ALBUM = "api/album/zhishi/";
    private static final String API_COLLECTION = "api/collection/";
    private static final String API_IP_ALBUM = "api/player/character/detail";
    private static final String API_IP_LIST = "api/player/character/list";
    private static final String API_AGGREGATE_ALBUM = "api/itvchild/recommend";
    private static final String API_EDU_COURSE = "api/v2/zhishi/recommend";
    private static final String API_BI_REC = "api/recommend/bi";
    private static final String API_VIDEO_REC = "api/itvchild/videorec";
    private static final String API_RES_CONTAINER = "api/rescontainer";
    private static final String API_GET_GIFT = "api/getgift";

    /**
     * Only loadActivityDetail and loadGetGift go through this method. When the debug new-gift
     * staging switch is on, it replaces the configured base URL with a fixed staging gateway.
     * Every other request uses ApiConfig.getBaseUrl() directly, so the switch does not affect it.
     */
    private static String getBaseUrl() {
        String baseUrl = ApiConfig.getBaseUrl();
        if (DebugController.getInstance().isNewGiftStaging()) {
            baseUrl = "https://staging-gateway.example/";
        }
        return baseUrl;
    }

    private static String getDeviceId() {
        return CommonDataProvider.getInstance().getDeviceId();
    }

    /**
     * Looks up the ChildHome module by name and returns its mode. If the module is not registered,
     * the lookup gives null and 0 is returned, so requests still carry a mode value. Several
     * requests send this as the mode body parameter, and loadVipVideoList skips the network
     * entirely when it is 1.
     */
    private static int getChildMode() {
        ChildHomeApi childHome = ModuleManager.getModule("ChildHome", ChildHomeApi.class);
        return childHome != null ?  childHome.getMode() : 0;
    }

    /**
     * Asks for the education authorization of the current uid. The reply is stored in
     * EduAuthManager before the callback runs, so code reacting to onSuccess can already read the
     * new state from that manager. The reply is stored and forwarded as received.
     */
    public static void requestEduAuth(final EduAuthCallback callback) {
        BaseRequest request = RequestFactory.getWithCommonParams(ApiConfig.getBaseUrl() + "api/zhishi_auth");
        request.addQueryParam("Content-Type", "application/json; charset=utf-8");
        request.addQueryParam("Authorization", RegisterDataManager.getInstance().getAuthorization());
        request.addBodyParam("uid", UserManager.getInstance().getUid());
        request.setShouldSchedule(true);
        // Both callback branches run on the thread chosen by CallbackThread.IO, not on the
        // caller's thread. Every request in this class makes the same choice; the only exception
        // is the mode-1 shortcut in loadVipVideoList, which answers synchronously.
        request.setCallbackThread(CallbackThread.IO);
        request.execute(new CallBack<EduAuthData>() {
            @Override
            public void onResponse(EduAuthData data) {
                EduAuthManager.getInstance().setEduAuth(data);
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(Throwable e) {
                callback.onFail(e.toString());
            }
        });
    }

    /**
     * Fetches activity details for this device, with activityType and signType fixed to 1, the
     * same values loadGetGift puts in its query string. It goes through getBaseUrl, so the staging
     * switch applies. A null reply becomes onFail with a fixed message instead of a null
     * onSuccess.
     */
    public static void loadActivityDetail(final NewGiftCallback callback) {
        LogUtils2.debug(TAG, "loadActivityDetail");
        BaseRequest request = RequestFactory.getWithCommonParams(getBaseUrl() + "api/activitydetail");
        request.addQueryParam("Content-Type", "application/json; charset=utf-8");
        request.addQueryParam("Authorization", RegisterDataManager.getInstance().getAuthorization());
        request.addBodyParam("deviceId", getDeviceId());
        request.addBodyParam("activityType", "1");
        request.addBodyParam("signType", "1");
        request.setShouldSchedule(true);
        request.setCallbackThread(CallbackThread.IO);
        request.execute(new CallBack<NewGiftData>() {
            @Override
            public void onResponse(NewGiftData data) {
                if (data != null) {
                    callback.onSuccess(data);
                } else {
                    LogUtils2.debug(TAG, "http loadActivityDetail result null");
                    callback.onFail("loadActivityDetail result null");
                }
            }

            @Override
            public void onFailure(Throwable e) {
                LogUtils2.debug(TAG, "http loadActivityDetail result error = " + e.toString());
                callback.onFail(e.toString());
            }
        });
    }

    /**
     * Loads one page of an album's episodes. isEdu picks the path and the numeric id is appended
     * to it: isEdu true with id 1001 gives base + "api/album/zhishi/1001". The page size is fixed
     * at 200, pos is sent as given, and contentType is always 1.
     */
    public static void loadAlbum(boolean isEdu, long id, int pos, final AlbumCallback callback) {
        LogUtils2.debug(TAG, "loadAlbum begin");
        final String url = ApiConfig.getBaseUrl() + (isEdu ? API_ZHISHI_ALBUM : API_ALBUM) + id;
        BaseRequest request = RequestFactory.getWithCommonParams(url);
        request.addQueryParam("Content-Type", "application/json; charset=utf-8");
        request.addQueryParam("Authorization", RegisterDataManager.getInstance().getAuthorization());
        request.addBodyParam("pos", String.valueOf(pos));
        request.addBodyParam("size", String.valueOf(200));
        request.addBodyParam("contentType", "1");
        request.setShouldSchedule(true);
        request.setCallbackThread(CallbackThread.IO);
        request.execute(new CallBack<HasMoreEpgData>() {
            @Override
            public void onResponse(HasMoreEpgData data) {
                // The HasMoreEpgData reply is handed over exactly as received.
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(Throwable e) {
                LogUtils2.warn(TAG, "loadAlbum error = " + e);
                callback.onFail(e.toString());
                // A QoS pingback carrying the album id is sent after onFail returns, so it goes
                // out on every transport failure whatever the callback does, unless onFail itself
                // throws.
                QosPingbackUtils.sendQosDiy("player", "activityStart", "emptyAlbumInfo",
                        "player", "activityStart", "emptyAlbumInfo", Long.toString(id), "", "",
                        "", "");
            }
        });
    }

    /**
     * Loads a page of a collection by id, with a fixed size of 60 and the current child mode.
     * Unlike loadAlbum there is no edu variant and no pingback on failure.
     */
    public static void loadCollection(long id, int pos, final CollectionCallback callback) {
        LogUtils2.debug(TAG, "loadCollection begin");
        BaseRequest request = RequestFactory.getWithCommonParams(ApiConfig.getBaseUrl() + API_COLLECTION + id);
        request.addQueryParam("Content-Type", "application/json; charset=utf-8");
        request.addQueryParam("Authorization", RegisterDataManager.getInstance().getAuthorization());
        request.addBodyParam("pos", String.valueOf(pos));
        request.addBodyParam("size", String.valueOf(60));
        request.addBodyParam("mode", String.valueOf(getChildMode()));
        request.setShouldSchedule(true);
        request.setCallbackThread(CallbackThread.IO);
        request.execute(new CallBack<HasMoreEpgData>() {
            @Override
            public void onResponse(HasMoreEpgData data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(Throwable e) {
                LogUtils2.warn(TAG, "loadCollection error = " + e);
                callback.onFail(e.toString());
            }
        });
    }

    /**
     * Requests one character's detail for the given resource. Only getRecData() of the reply is
     * forwarded, so callers get a list of EPGData and never see the rest of IpListData. A null
     * reply becomes onFail.
     */
    public static void loadIpAlbum(long characterId, String resId, final IpAlbumCallback callback) {
        LogUtils2.debug(TAG, "loadIpAlbum begin");
        BaseRequest request = RequestFactory.getWithCommonParams(ApiConfig.getBaseUrl() + API_IP_ALBUM);
        request.addQueryParam("Content-Type", "application/json; charset=utf-8");
        request.addQueryParam("Authorization", RegisterDataManager.getInstance().getAuthorization());
        request.addBodyParam("characterId", String.valueOf(characterId));
        request.addBodyParam("resId", resId);
        request.setShouldSchedule(true);
        request.setCallbackThread(CallbackThread.IO);
        request.execute(new CallBack<IpListData>() {
            @Override
            public void onResponse(IpListData data) {
                if (data != null) {
                    callback.onSuccess(data.getRecData());
                } else {
                    callback.onFail("loadIpAlbum data is null");
                }
            }

            @Override
            public void onFailure(Throwable e) {
                LogUtils2.warn(TAG, "loadIpAlbum error = " + e);
                callback.onFail(e.toString());
            }
        });
    }

    public static void loadIpList(long characterId, final IpListCallback callback) {
        LogUtils2.debug(TAG, "loadIpList begin");
        BaseRequest request = RequestFactory.getWithCommonParams(ApiConfig.getBaseUrl() + API_IP_LIST);
        request.addQueryParam("Content-Type", "application/json; charset=utf-8");
        request.addQueryParam("Authorization", RegisterDataManager.getInstance().getAuthorization());
        request.addBodyParam("characterId", String.valueOf(characterId));
        // The character id is sent twice, once as characterId and once as resId, so characterId 7
        // sends characterId=7 and resId=7.
        request.addBodyParam("resId", String.valueOf(characterId));
        request.setShouldSchedule(true);
        request.setCallbackThread(CallbackThread.IO);
        request.execute(new CallBack<IpListData>() {
            @Override
            public void onResponse(IpListData data) {
                if (data != null) {
                    callback.onSuccess(data.getRecData());
                } else {
                    callback.onFail("loadIpList data is null");
                }
            }

            @Override
            public void onFailure(Throwable e) {
                LogUtils2.warn(TAG, "loadIpList error = " + e);
                callback.onFail(e.toString());
            }
        });
    }

    /**
     * Loads one resource group by resGroupId from the aggregate recommendation endpoint. This
     * method always disables scheduling; loadResContainer lets its caller choose, and the other
     * requests always enable it.
     */
    public static void loadAggregateRes(String resGroupId, final ResGroupCallback callback) {
        LogUtils2.debug(TAG, "loadResContainer begin");
        BaseRequest request = RequestFactory.getWithCommonParams(ApiConfig.getBaseUrl() + API_AGGREGATE_ALBUM);
        request.addQueryParam("Content-Type", "application/json; charset=utf-8");
        request.addQueryParam("Authorization", RegisterDataManager.getInstance().getAuthorization());
        request.addBodyParam("resGroupId", resGroupId);
        request.setShouldSchedule(false);
        request.setCallbackThread(CallbackThread.IO);
        request.execute(new CallBack<ResGroupData>() {
            @Override
            public void onResponse(ResGroupData data) {
                if (data != null) {
                    // Logs the qipuId of the returned group; this line dereferences data, so it
                    // stays inside the null check.
                    LogUtils2.debug(TAG, "http AggregateRes result = " + data.qipuId);
                    callback.onSuccess(data);
                } else {
                    callback.onFail("data is null");
                }
            }

            @Override
            public void onFailure(Throwable e) {
                LogUtils2.debug(TAG, "http AggregateRes result error = " + e);
                callback.onFail(e.toString());
            }
        });
    }

    /**
     * Requests education course recommendations related to qipuId, always starting at pos 0 with
     * size 60 and the current child mode.
     */
    public static void loadEduCourse(long qipuId, final EduCourseCallback callback) {
        LogUtils2.debug(TAG, "loadEduCourse begin");
        BaseRequest request = RequestFactory.getWithCommonParams(ApiConfig.getBaseUrl() + API_EDU_COURSE);
        request.addQueryParam("Content-Type", "application/json; charset=utf-8");
        request.addQueryParam("Authorization", RegisterDataManager.getInstance().getAuthorization());
        request.addBodyParam("currentQipuId", String.valueOf(qipuId));
        request.addBodyParam("pos", String.valueOf(0));
        request.addBodyParam("size", String.valueOf(60));
        request.addBodyParam("mode", String.valueOf(getChildMode()));
        request.setShouldSchedule(true);
        request.setCallbackThread(CallbackThread.IO);
        // The body is taken as a raw string and parsed into VideoRecEpgData. A malformed or error
        // payload therefore never reaches onFail: the parse exception is printed and an empty list
        // goes to onSuccess. onFail here means only that the request itself failed.
        request.execute(new CallBack<String>() {
            @Override
            public void onResponse(String result) {
                List<VideoRecEpgData> data = null;
                try {
                    data = JSON.parseArray(result, VideoRecEpgData.class);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                if (data == null) {
                    data = new ArrayList<>();
                }
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(Throwable e) {
                LogUtils2.warn(TAG, "loadEduCourse error = " + e);
                callback.onFail(e.toString());
            }
        });
    }

    /**
     * Private helper behind loadSingleEpgDetail. StringUtils2.join turns all the ids into one
     * resids body parameter, so they go out in a single request and come back as one list. isEdu
     * selects the education detail endpoint.
     */
    private static void loadEpgDetail(boolean isEdu, ArrayList<Long> resIds, final EpgDetailCallback callback) {
        LogUtils2.debug(TAG, "loadEpgDetail begin");
        final String url = isEdu ? "api/epgdetail_zhishi" : "api/epgdetail";
        BaseRequest request = RequestFactory.getWithCommonParams(ApiConfig.getBaseUrl() + url);
        request.addQueryParam("Content-Type", "application/json; charset=utf-8");
        request.addQueryParam("Authorization", RegisterDataManager.getInstance().getAuthorization());
        String resIdsStr = StringUtils2.join(resIds);
        request.addBodyParam("resids", resIdsStr);
        request.setShouldSchedule(true);
        request.setCallbackThread(CallbackThread.IO);
        // Parses the same way as loadEduCourse: an unparsable or null body gives an empty EPGData
        // list on onSuccess, never null.
        request.execute(new CallBack<String>() {
            @Override
            public void onResponse(String result) {
                List<EPGData> data = null;
                try {
                    data = JSON.parseArray(result, EPGData.class);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                if (data == null) {
                    data = new ArrayList<>();
                }
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(Throwable e) {
                LogUtils2.warn(TAG, "loadEpgDetail error = " + e);
                callback.onFail(e.toString());
            }
        });
    }

    /**
     * Wraps the single id in a one-element list and reuses loadEpgDetail, turning its list
     * callback into a single-item one. Transport errors are forwarded with their original message
     * unchanged.
     */
    public static void loadSingleEpgDetail(boolean isEdu, Long resId, final SingleEpgCallback callback) {
        ArrayList<Long> ids = new ArrayList<>();
        ids.add(resId);
        loadEpgDetail(isEdu, ids, new EpgDetailCallback() {
            @Override
            public void onSuccess(List<EPGData> data) {
                // Only the first element is used, and any further ones are ignored. An empty list,
                // or a null first entry, is reported through onFail with a fixed message rather
                // than passing null to onSuccess.
                if (data == null || data.size() <= 0 || data.get(0) == null) {
                    callback.onFail("loadSingleEpgDetail no data");
                    return;
                }
                callback.onSuccess(data.get(0));
            }

            @Override
            public void onFail(String errorCode) {
                callback.onFail(errorCode);
            }
        });
    }

    /**
     * Fetches BI recommendations for one episode. resId is sent as episodeId and cid as chId.
     * isVip is encoded as "1" or "-1" rather than 0, so a non-VIP user sends isVip=-1. The device
     * id is read from CommonDataProvider, the same source getDeviceId uses.
     */
    public static void loadBiRec(long resId, long cid, boolean isVip, String uid, final BiRecCallback callback) {
        LogUtils2.debug(TAG, "loadBiRec begin");
        BaseRequest request = RequestFactory.getWithCommonParams(ApiConfig.getBaseUrl() + API_BI_REC);
        request.addQueryParam("Content-Type", "application/json; charset=utf-8");
        request.addQueryParam("Authorization", RegisterDataManager.getInstance().getAuthorization());
        request.addBodyParam("deviceId", CommonDataProvider.getInstance().getDeviceId());
        request.addBodyParam("isVip", isVip ? "1" : "-1");
        request.addBodyParam("uid", uid);
        request.addBodyParam("episodeId", String.valueOf(resId));
        request.addBodyParam("chId", String.valueOf(cid));
        request.addBodyParam("mode", String.valueOf(getChildMode()));
        request.setShouldSchedule(true);
        request.setCallbackThread(CallbackThread.IO);
        request.execute(new CallBack<BIRecEpgData>() {
            @Override
            public void onResponse(BIRecEpgData data) {
                if (data != null) {
                    callback.onSuccess(data);
                } else {
                    callback.onFail("loadBIRec data is null");
                }
            }

            @Override
            public void onFailure(Throwable e) {
                LogUtils2.warn(TAG, "loadBIRec error = " + e);
                callback.onFail(e.toString());
            }
        });
    }

    /**
     * Loads a page of the VIP list from pos, with size 60. In child mode 1 no request is made: an
     * empty list goes to onSuccess synchronously, on the caller's thread, before this method
     * returns.
     */
    public static void loadVipVideoList(int pos, final VipListCallback callback) {
        LogUtils2.debug(TAG, "loadVipVideoList begin");
        if (getChildMode() == 1) {
            LogUtils2.info(TAG, "EN mode, return empty vip list data ");
            callback.onSuccess(new ArrayList<EPGData>());
            return;
        }
        BaseRequest request = RequestFactory.getWithCommonParams(ApiConfig.getBaseUrl() + "api/vip/list");
        request.addQueryParam("Content-Type", "application/json; charset=utf-8");
        request.addQueryParam("Authorization", RegisterDataManager.getInstance().getAuthorization());
        request.addBodyParam("pos", String.valueOf(pos));
        request.addBodyParam("size", String.valueOf(60));
        request.addBodyParam("mode", String.valueOf(getChildMode()));
        request.setShouldSchedule(true);
        request.setCallbackThread(CallbackThread.IO);
        request.execute(new CallBack<String>() {
            @Override
            public void onResponse(String result) {
                // The string body is read as one BIRecEpgData object and only its recData list is
                // forwarded. A null object or an empty recData also yields an empty list through
                // onSuccess, so an empty page is never reported as a failure.
                BIRecEpgData vipHomeData = JSON.parseObject(result, BIRecEpgData.class);
                if (vipHomeData != null && !CollectionUtils.isListEmpty(vipHomeData.recData)) {
                    callback.onSuccess(vipHomeData.recData);
                } else {
                    callback.onSuccess(new ArrayList<EPGData>());
                }
            }

            @Override
            public void onFailure(Throwable e) {
                LogUtils2.warn(TAG, "loadVipVideoList error = " + e);
                callback.onFail(e.toString());
            }
        });
    }

    /**
     * Loads video recommendations for resId within channel cid, with epg always set to 1 and the
     * current child mode. The reply is parsed as in loadEduCourse, giving an empty VideoRecEpgData
     * list on any parse problem.
     */
    public static void loadVideoRec(long resId, long cid, final VideoRecCallback callback) {
        LogUtils2.debug(TAG, "loadVideoRec begin");
        BaseRequest request = RequestFactory.getWithCommonParams(ApiConfig.getBaseUrl() + API_VIDEO_REC);
        request.addQueryParam("Content-Type", "application/json; charset=utf-8");
        request.addQueryParam("Authorization", RegisterDataManager.getInstance().getAuthorization());
        request.addBodyParam("resId", String.valueOf(resId));
        request.addBodyParam("epg", String.valueOf(1));
        request.addBodyParam("cid", String.valueOf(cid));
        request.addBodyParam("mode", String.valueOf(getChildMode()));
        request.setShouldSchedule(true);
        request.setCallbackThread(CallbackThread.IO);
        request.execute(new CallBack<String>() {
            @Override
            public void onResponse(String result) {
                List<VideoRecEpgData> data = null;
                try {
                    data = JSON.parseArray(result, VideoRecEpgData.class);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                if (data == null) {
                    data = new ArrayList<>();
                }
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(Throwable e) {
                LogUtils2.warn(TAG, "loadVideoRec error = " + e);
                callback.onFail(e.toString());
            }
        });
    }

    /**
     * Shortcut for one container id: it builds a one-element list and always asks for the request
     * to be scheduled.
     */
    public static void loadResContainerSingle(Long resId, final ResContainerCallback callback) {
        ArrayList<Long> resIds = new ArrayList<>();
        resIds.add(resId);
        loadResContainer(resIds, callback, true);
    }

    /**
     * Loads resource containers for all the given ids in one request, joined into resConIds, with
     * epgCount fixed at 20. The caller's shouldSchedule is passed straight through;
     * loadResContainerSingle passes true.
     */
    public static void loadResContainer(ArrayList<Long> resIds, final ResContainerCallback callback, boolean shouldSchedule) {
        LogUtils2.debug(TAG, "loadResContainer begin = " + StringUtils2.join(resIds));
        BaseRequest request = RequestFactory.getWithCommonParams(ApiConfig.getBaseUrl() + API_RES_CONTAINER);
        request.addQueryParam("Content-Type", "application/json; charset=utf-8");
        request.addQueryParam("Authorization", RegisterDataManager.getInstance().getAuthorization());
        request.addBodyParam("resConIds", StringUtils2.join(resIds));
        request.addBodyParam("epgCount", "20");
        request.addBodyParam("mode", String.valueOf(getChildMode()));
        request.setShouldSchedule(shouldSchedule);
        request.setCallbackThread(CallbackThread.IO);
        // A null or unparsable body becomes an empty ResData list on onSuccess. The callback
        // cannot tell an empty result from a malformed one.
        request.execute(new CallBack<String>() {
            @Override
            public void onResponse(String result) {
                List<ResData> data = null;
                try {
                    data = JSON.parseArray(result, ResData.class);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                if (data == null) {
                    data = new ArrayList<>();
                }
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(Throwable e) {
                LogUtils2.warn(TAG, "loadAlbum error = " + e);
                callback.onFail(e.toString());
            }
        });
    }

    /**
     * Claims a gift with a POST whose parameters all travel in the query string built below. It
     * goes through getBaseUrl, so the staging switch applies here as it does in
     * loadActivityDetail.
     */
    public static void loadGetGift(long giftId, final GetGiftCallback callback) {
        LogUtils2.debug(TAG, "loadGetGift");
        // The auth cookie is AES-encrypted with RegisterDataParser.decryptedSecret, read when this
        // method is called, and sent as the code parameter alongside the plain uid.
        final String encryptUid = AesUtils.encrypt(UserManager.getInstance().getAuthCookie(), RegisterDataParser.decryptedSecret);
        // String.format fills the placeholders in order: code, uid, deviceId, giftId, agenttype.
        // giftId is a long that %s renders in decimal, so giftId 55 gives giftId=55. agenttype is
        // the channel code, and activityType and signType are fixed at 1.
        final String path = String.format(API_GET_GIFT + "?code=%s&uid=%s&deviceId=%s&giftId=%s&agenttype=%s&activityType=1&signType=1",
                encryptUid,
                UserManager.getInstance().getUid(), getDeviceId(),
                giftId, CommonDataProvider.getInstance().getChannelCode());

        PostRequest request = RequestFactory.postRequest(getBaseUrl() + path);
        // An empty JSON object is attached as the body, so the POST sends {} while every value
        // sits in the URL.
        request.withJsonBody(new JSONObject());
        request.addQueryParam("Content-Type", "application/json; charset=utf-8");
        request.addQueryParam("Authorization", RegisterDataManager.getInstance().getAuthorization());
        request.setShouldSchedule(true);
        request.setCallbackThread(CallbackThread.IO);
        request.execute(new CallBack<GetGiftData>() {
            @Override
            public void onResponse(GetGiftData data) {
                if (data != null) {
                    LogUtils2.d(TAG, "http loadGetGift result = ", data.toString());
                    callback.onSuccess(data);
                } else {
                    LogUtils2.debug(TAG, "http loadGetGift result null");
                    callback.onFail("loadGetGift result null");
                }
            }

            @Override
            public void onFailure(Throwable e) {
                LogUtils2.debug(TAG, "http loadGetGift result error = " + e.toString());
                callback.onFail(e.toString());
            }
        });
    }

    /**
     * Each callback interface below pairs one onSuccess with onFail(String). Despite the parameter
     * name, onFail receives either the exception's toString() or a fixed message naming the
     * method, not a server error code.
     */
    public interface AlbumCallback {
        void onSuccess(HasMoreEpgData data);
        void onFail(String errorCode);
    }

    public interface BiRecCallback {
        void onSuccess(BIRecEpgData data);
        void onFail(String errorCode);
    }

    public interface CollectionCallback {
        void onSuccess(HasMoreEpgData data);
        void onFail(String errorCode);
    }

    /**
     * Used only inside this class by loadEpgDetail. onSuccess always receives a non-null list,
     * which may be empty.
     */
    public interface EpgDetailCallback {
        void onSuccess(List<EPGData> data);
        void onFail(String errorCode);
    }

    public interface GetGiftCallback {
        void onSuccess(GetGiftData data);
        void onFail(String errorCode);
    }

    /**
     * Receives getRecData() of the reply; before this call, loadIpAlbum checks only the outer
     * IpListData for null.
     */
    public interface IpAlbumCallback {
        void onSuccess(List<EPGData> data);
        void onFail(String errorCode);
    }

    /**
     * Receives getRecData() of the reply; before this call, loadIpList checks only the outer
     * IpListData for null.
     */
    public interface IpListCallback {
        void onSuccess(List<EPGData> data);
        void onFail(String errorCode);
    }

    /**
     * onSuccess is called only with a non-null NewGiftData; a null reply arrives as onFail.
     */
    public interface NewGiftCallback {
        void onSuccess(NewGiftData data);
        void onFail(String errorCode);
    }

    public interface ResGroupCallback {
        void onSuccess(ResGroupData data);
        void onFail(String errorCode);
    }

    /**
     * loadResContainer always hands onSuccess a non-null list, which may be empty.
     */
    public interface ResContainerCallback {
        void onSuccess(List<ResData> data);
        void onFail(String errorCode);
    }

    /**
     * loadEduCourse never passes null here; an empty list stands both for no results and for an
     * unparsable reply.
     */
    public interface EduCourseCallback {
        void onSuccess(List<VideoRecEpgData> data);
        void onFail(String errorCode);
    }

    /**
     * onSuccess runs only after the same data has been stored in EduAuthManager.
     */
    public interface EduAuthCallback {
        void onSuccess(EduAuthData data);
        void onFail(String errorCode);
    }

    /**
     * onSuccess receives only a non-null first element of the detail list; an empty result arrives
     * as onFail with a fixed message.
     */
    public interface SingleEpgCallback {
        void onSuccess(EPGData data);
        void onFail(String errorCode);
    }

    /**
     * loadVipVideoList always delivers a non-null list, including the empty one returned in mode
     * 1.
     */
    public interface VipListCallback {
        void onSuccess(List<EPGData> data);
        void onFail(String errorCode);
    }

    /**
     * loadVideoRec never passes null to onSuccess; parse failures arrive as an empty list.
     */
    public interface VideoRecCallback {
        void onSuccess(List<VideoRecEpgData> data);
        void onFail(String errorCode);
    }
}
