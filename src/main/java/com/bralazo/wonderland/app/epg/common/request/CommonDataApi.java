/*
 * Fetches content lists from three endpoints under the configured base URL and turns each answer
 * into a ResData for an Observer. Each method first signals subscribe to the observer. It then
 * builds a request with common parameters, the authorization value and paging or mode fields, asks
 * for scheduling and IO callbacks, and executes it. The observer is then completed with a ResData
 * or given the error. A null response becomes a ResData with hasMore false and total and pos both
 * 0.
 */
package com.bralazo.wonderland.app.epg.common.request;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.norlelor.tvapi.retrofit.CallBack;
import com.norlelor.tvapi.rxjava2.CallbackThread;
import com.norlelor.video.lib.share.data.Observer;
import com.norlelor.video.lib.share.data.ObserverHelper;
import com.bralazo.wonderland.app.epg.common.data.CollectionResponse;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.basic.config.ApiConfig;
import com.bralazo.wonderland.lib.share.basic.datamanager.CommonDataProvider;
import com.bralazo.wonderland.lib.share.basic.datamanager.register.RegisterDataManager;
import com.bralazo.wonderland.lib.share.basic.model.http.BIRecEpgData;
import com.bralazo.wonderland.lib.share.basic.model.http.Pingback;
import com.bralazo.wonderland.lib.share.basic.model.http.ResData;
import com.bralazo.wonderland.lib.share.fragment.EpgListParserConfig;
import com.bralazo.wonderland.lib.share.request.BaseRequest;
import com.bralazo.wonderland.lib.share.request.RequestFactory;

import java.util.ArrayList;

public class CommonDataApi {

    private final static String TAG = "CommonDataApi";
    /**
     * Has no setup work, and no method here depends on it being called first.
     */
    public void init() {
    }

    /**
     * collectionId goes into the path and the rest into the body, with position sent as pos and
     * limit as size; for example, collectionId 42 requests "api/collection/42".
     */
    public void getCollection(Observer<ResData, Throwable> observer, long collectionId, int position, int limit,int mode) {
        // Subscribe is signalled before the request is built, in the same order as in the other
        // two methods.
        ObserverHelper.onSubscribe(observer, null);
        BaseRequest baseRequest = RequestFactory.getWithCommonParams(ApiConfig.getBaseUrl() + "api/collection/" + collectionId);
        baseRequest.addQueryParam("Content-Type", "application/json; charset=utf-8");
        baseRequest.addQueryParam("Authorization", RegisterDataManager.getInstance().getAuthorization());
        baseRequest.addBodyParam("pos", String.valueOf(position));
        baseRequest.addBodyParam("size", String.valueOf(limit));
        baseRequest.addBodyParam("mode",String.valueOf(mode));
        baseRequest.setShouldSchedule(true);
        // onResponse and onFailure are asked to run on CallbackThread.IO, so the observer is
        // notified from that callback thread rather than from the caller's thread.
        baseRequest.setCallbackThread(CallbackThread.IO);
        baseRequest.execute(new CallBack<CollectionResponse>() {
            @Override
            public void onResponse(CollectionResponse response) {
                LogUtils2.d(TAG, "getResData.onResponse: ", response);
                ResData data = new ResData();
                // With no response, epg stays unset and only the paging fields are filled, so
                // observers get an empty page rather than an error.
                if (response == null) {
                    data.hasMore = false;
                    data.total = 0;
                    data.pos = 0;
                } else {
                    // The response is already typed, so paging fields, the list and pingback are
                    // copied across without any parsing here.
                    data.pos = response.pos;
                    data.total = response.total;
                    data.epg = response.data;
                    data.hasMore = response.hasMore;
                    data.pingback = response.pingback;
                }
                ObserverHelper.onComplete(observer, data);
            }

            @Override
            public void onFailure(Throwable t) {
                LogUtils2.error(TAG, "getResData.onFailure: ", t);
                // Failures go to the observer unchanged, and no ResData is built on this path.
                ObserverHelper.onError(observer, t);
            }
        });
    }

    /**
     * Sends resId with pos, num and mode in the body, and receives the answer as a raw String that
     * is parsed below.
     */
    public void getRescontainer(Observer<ResData, Throwable> observer, String resId, int pos, int num,int mode) {
        ObserverHelper.onSubscribe(observer, null);
        BaseRequest baseRequest = RequestFactory.getWithCommonParams(ApiConfig.getBaseUrl() + "api/v2/rescontainer");
        baseRequest.addQueryParam("Content-Type", "application/json; charset=utf-8");
        baseRequest.addQueryParam("Authorization", RegisterDataManager.getInstance().getAuthorization());
        baseRequest.addBodyParam("resId", resId);
        baseRequest.addBodyParam("pos", String.valueOf(pos));
        baseRequest.addBodyParam("num", String.valueOf(num));
        baseRequest.addBodyParam("mode",String.valueOf(mode));
        baseRequest.setShouldSchedule(true);
        baseRequest.setCallbackThread(CallbackThread.IO);
        baseRequest.execute(new CallBack<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils2.debug(TAG, "getResData.onResponse: ");
                ResData data;
                if (response == null) {
                    data = new ResData();
                    data.hasMore = false;
                    data.total = 0;
                    data.pos = 0;
                } else {
                    // Unlike getCollection, every ResData field here comes from the JSON itself,
                    // which is parsed with the shared EpgListParserConfig.
                    data = JSON.parseObject(response, ResData.class, EpgListParserConfig.getInstance());
                }
                ObserverHelper.onComplete(observer, data);
            }

            @Override
            public void onFailure(Throwable t) {
                LogUtils2.error(TAG, "getResData.onFailure: ", t);
                ObserverHelper.onError(observer, t);
            }
        });
    }


    /**
     * Lists characters for this device with no paging input; the whole result is treated as one
     * page.
     */
    public void getRecData(Observer<ResData, Throwable> observer,int mode) {
        ObserverHelper.onSubscribe(observer, null);
        Log.e("getRecDataConverting", "Converting");
        BaseRequest baseRequest = RequestFactory.getWithCommonParams(ApiConfig.getBaseUrl() + "api/character/list");
        baseRequest.addQueryParam("Content-Type", "application/json; charset=utf-8");
        baseRequest.addQueryParam("Authorization", RegisterDataManager.getInstance().getAuthorization());
        baseRequest.addBodyParam("deviceId", CommonDataProvider.getInstance().getDeviceId());
        baseRequest.addBodyParam("mode",String.valueOf(mode));
        // The requested count is always "100", so callers cannot change how many items come back.
        baseRequest.addBodyParam("retNum","100");
        baseRequest.setShouldSchedule(true);
        baseRequest.setCallbackThread(CallbackThread.IO);
        baseRequest.execute(new CallBack<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils2.debug(TAG, "getResDatafromRecData.onResponse: ");
                ResData data = new ResData();
                if (response == null) {
                    data.hasMore = false;
                    data.total = 0;
                    data.pos = 0;
                }
                else {
                    // If parsing gives no object or no recData, the branch below is skipped and
                    // the observer still completes with a ResData that has nothing set.
                    BIRecEpgData epgData = JSON.parseObject(response, BIRecEpgData.class);
                    if (epgData != null && epgData.recData != null) {
                        // Each item gets a fresh Pingback with fixed rpage and block values and a
                        // 1-based rseat, so the third item gets rseat "3".
                        for (int i = 0; i < epgData.recData.size(); i++) {
                            Pingback pingbackrec = new Pingback();
                            pingbackrec.rpage = "qygkids_cartoonall";
                            pingbackrec.block = "qygkids_cartoonall";
                            pingbackrec.rseat = Integer.toString(i+1);
                            // The parsed items are changed in place before being copied, so the
                            // pingbacks travel with them into data.epg.
                            epgData.recData.get(i).pingback = pingbackrec;

                        }
                        // The list is copied into a new ArrayList. hasMore is false because
                        // everything arrives at once, total becomes the item count, and pos is
                        // left untouched.
                        data.epg = new ArrayList<>();
                        data.epg.addAll(epgData.recData);
                        data.hasMore = false;
                        data.total = epgData.recData.size();
                    }
                }
                // Completion happens on every onResponse call, whether or not any items were
                // found.
                ObserverHelper.onComplete(observer, data);

            }

            @Override
            public void onFailure(Throwable t) {
                LogUtils2.error(TAG, "getResDatafromRecData.Error: ", t);
                ObserverHelper.onError(observer, t);
            }
        });


    }

}
