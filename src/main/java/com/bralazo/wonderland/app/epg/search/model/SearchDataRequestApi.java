/*
 * Wraps the search screen's backend calls: each public method builds a request or resource lookup,
 * turns the reply into a model object and reports it to an Observer. Every call except
 * getGuessYouLike first signals onSubscribe, then ends with exactly one onComplete or onError from
 * the response callback. The request-based calls share the same base URL and authorization token,
 * and the IP-list and guess calls read the child mode from the ChildHome module. The class keeps
 * no state between calls, so overlapping requests are only coordinated by the caller,
 * SearchInteractor.
 */
package com.bralazo.wonderland.app.epg.search.model;

import com.alibaba.fastjson.JSON;
import com.norlelor.tvapi.retrofit.CallBack;
import com.norlelor.tvapi.rxjava2.CallbackThread;
import com.norlelor.video.lib.share.data.Observer;
import com.norlelor.video.lib.share.data.ObserverHelper;
import com.norlelor.video.module.v2.ModuleManager;
import com.bralazo.wonderland.app.epg.search.data.SearchResultData;
import com.bralazo.wonderland.app.epg.search.data.SearchSuggestionResult;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.basic.config.ApiConfig;
import com.bralazo.wonderland.lib.share.basic.datamanager.CommonDataRequest;
import com.bralazo.wonderland.lib.share.basic.datamanager.aggreres.AggreResDataManager;
import com.bralazo.wonderland.lib.share.basic.datamanager.register.RegisterDataManager;
import com.bralazo.wonderland.lib.share.basic.model.http.BIRecEpgData;
import com.bralazo.wonderland.lib.share.basic.model.http.Pingback;
import com.bralazo.wonderland.lib.share.basic.model.http.ResData;
import com.bralazo.wonderland.lib.share.child.module.api.ChildHomeApi;
import com.bralazo.wonderland.lib.share.request.BaseRequest;
import com.bralazo.wonderland.lib.share.request.RequestFactory;
import com.bralazo.wonderland.lib.share.fragment.EpgListParserConfig;

import java.util.ArrayList;
import java.util.List;

class SearchDataRequestApi {
    private static final String TAG = "SearchDataRequestApi";

    /**
     * Asks the ChildHome module for its current mode and falls back to 0 when that module is not
     * registered, so requests still carry a mode value.
     */
    private int getChildMode() {
        ChildHomeApi mChildHomeApi =  ModuleManager.getModule("ChildHome",ChildHomeApi.class);

        if(mChildHomeApi != null){
            return mChildHomeApi.getMode();
        }
        return 0;
    }

    /**
     * Fetches a recommendation list of up to retNum entries and reshapes it into a single,
     * non-paged ResData with a pingback on every entry.
     */
    public void getIpList(String retNum, final Observer<ResData, Throwable> observer) {
        LogUtils2.info(TAG, "getIpList: ");
        ObserverHelper.onSubscribe(observer, null);
        BaseRequest request = RequestFactory.getRequest(ApiConfig.getBaseUrl() + "api/character/list");

        request.addQueryParam("Content-Type", "application/json; charset=utf-8");
        request.addQueryParam("Authorization", RegisterDataManager.getInstance().getAuthorization());
        request.addBodyParam("mode", String.valueOf(getChildMode()));
        request.addBodyParam("retNum", retNum);
        // Scheduled on the request layer with callbacks on the IO thread, so the observer is
        // notified off the main thread.
        request.setShouldSchedule(true);
        request.setCallbackThread(CallbackThread.IO);
        request.execute(new CallBack<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils2.info(TAG, "getIpList.onResponse: " + response);

                // An empty or null body completes with an empty ResData (no epg list) rather than
                // an error.
                ResData resData = new ResData();
                if (response != null && !response.equals("")) {
                    BIRecEpgData data = JSON.parseObject(response, BIRecEpgData.class);
                    // When recData is missing, resData keeps its defaults and epg stays null, yet
                    // the call still completes normally.
                    if (data.recData != null) {
                        resData.epg = new ArrayList<>();
                        resData.epg.addAll(data.recData);

                        //打pingback
                        for (int i = 0; i < resData.epg.size(); i++) {
                            Pingback pingback = new Pingback();
                            pingback.rpage = "qygkids_filter";
                            pingback.block = "qygkids_filter_like";
                            pingback.rseat = Integer.toString(i+1);
                            resData.epg.get(i).pingback = pingback;
                        }

                        // The whole list arrives in one reply, so hasMore is false and total and
                        // pos both equal the list size.
                        resData.hasMore = false;
                        resData.total = data.recData.size();
                        resData.pos = data.recData.size();
                    }
                } else {
                    resData.hasMore = false;
                    resData.total = 0;
                    resData.pos = 0;
                }

                ObserverHelper.onComplete(observer, resData);
            }

            @Override
            public void onFailure(Throwable error) {
                LogUtils2.error(TAG, "getSearchResult.onFailure: ", error);
                ObserverHelper.onError(observer, error);
            }



        });
    }

    /**
     * Loads the hot-word resource container by the id held in AggreResDataManager and forwards
     * only its first ResData.
     */
    public void getSearchHotWords(final Observer<ResData, Throwable> observer) {
        ObserverHelper.onSubscribe(observer, null);
        long qipuId = AggreResDataManager.getInstance().getHotWordsQipuId();
        LogUtils2.info(TAG, "getSearchHotWords: qpid=", qipuId);
        CommonDataRequest.loadResContainerSingle(qipuId, new CommonDataRequest.ResContainerCallback() {
            @Override
            public void onSuccess(List<ResData> resDataList) {
                // An empty or null container list completes with null, so observers must accept a
                // null result as "no hot words".
                if (resDataList != null && resDataList.size() > 0) {
                    ResData resData = resDataList.get(0);
                    LogUtils2.info(TAG, "getSearchHotWords.onSuccess: ", resData);
                    ObserverHelper.onComplete(observer, resData);
                } else {
                    ObserverHelper.onComplete(observer, null);
                }
            }

            @Override
            public void onFail(String msg) {
                LogUtils2.warn(TAG, "getSearchHotWords.onFail: ", msg);
                // The failure message is wrapped in an Exception because Observer errors are typed
                // as Throwable.
                ObserverHelper.onError(observer, new Exception("load res container error code:" + msg));
            }
        });
    }

    /**
     * Runs a paged keyword search and converts the reply into a ResData whose hasMore tells
     * whether a later page exists; page is 1-based and pageSize must be non-zero for the page
     * arithmetic.
     */
    public void getSearchResult(final Observer<ResData, Throwable> observer, String u, String pu, final String keyword,
            final int page, final int pageSize,final int mode) {
        LogUtils2.info(TAG, "getSearchResult: ");
        ObserverHelper.onSubscribe(observer, null);
        BaseRequest request = RequestFactory.getRequest(ApiConfig.getBaseUrl() + "api/search");

        request.addQueryParam("Content-Type", "application/json; charset=utf-8");
        request.addQueryParam("Authorization", RegisterDataManager.getInstance().getAuthorization());
        request.addBodyParam("keyword", keyword);
        request.addBodyParam("pageNo", String.valueOf(page));
        request.addBodyParam("pageSize", String.valueOf(pageSize));
        request.addBodyParam("u", u);
        request.addBodyParam("pu", pu);
        request.addBodyParam("pos", "1");
        request.addBodyParam("mode", String.valueOf(mode));
        // No scheduling or callback thread is set here, so the request layer's defaults decide
        // which thread the observer runs on.
        request.execute(new CallBack<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils2.info(TAG, "getSearchResult.onResponse: ");

                SearchResultData data;
                // Parsing uses EpgListParserConfig so the data list is read as EPG items; a parse
                // exception is reported as an error instead of escaping the callback.
                try {
                    data = JSON.parseObject(response, SearchResultData.class,
                            EpgListParserConfig.getInstance());
                } catch (Exception e) {
                    LogUtils2.error(TAG, "getSearchResult.onResponse: ", e);
                    ObserverHelper.onError(observer, e);
                    return;
                }
                if (data == null) {
                    ObserverHelper.onError(observer, new Exception("empty search response"));
                    return;
                }

                ResData resData = new ResData();
                resData.total = data.total;
                resData.epg = data.data;
                // Ceiling division of total by pageSize: total 45 and pageSize 20 give 44 / 20 + 1
                // = 3 pages, so page 2 has more and page 3 does not; total 0 gives -1 / 20 = 0
                // (Java truncates toward zero) plus 1, so page 1 has no more.
                int totalPages = (data.total - 1) / pageSize + 1;
                resData.hasMore = page < totalPages;

                ObserverHelper.onComplete(observer, resData);
            }

            @Override
            public void onFailure(Throwable error) {
                LogUtils2.error(TAG, "getSearchResult.onFailure: ", error);
                ObserverHelper.onError(observer, error);
            }


        });
    }

    /**
     * Requests a fixed 20 guess-you-like recommendations for the current child mode and hands the
     * parsed BIRecEpgData straight to the observer.
     */
    public void getGuessYouLike(final Observer<BIRecEpgData, Throwable> observer) {
        BaseRequest request = RequestFactory.getRequest(ApiConfig.getBaseUrl() + "api/guess/you/like");

        request.addQueryParam("Content-Type", "application/json; charset=utf-8");
        request.addQueryParam("Authorization", RegisterDataManager.getInstance().getAuthorization());
        request.addBodyParam("retNum", "20");
        request.addBodyParam("mode", String.valueOf(getChildMode()));
        request.setShouldSchedule(true);
        request.setCallbackThread(CallbackThread.IO);
        request.execute(new CallBack<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils2.info(TAG, "onResponse: " + response);

                // A body that fails to parse is only printed, and the observer then completes with
                // null rather than receiving an error.
                BIRecEpgData data = null;
                try {
                    data = JSON.parseObject(response, BIRecEpgData.class);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                ObserverHelper.onComplete(observer, data);
            }

            @Override
            public void onFailure(Throwable error) {
                LogUtils2.warn(TAG, "loadSearchResultRecData error = " + error);
                ObserverHelper.onError(observer, error);
            }
        });

    }

    /**
     * Requests up to 50 suggestions for the typed keyword, tagged with the device id and user id
     * passed in as u and pu.
     */
    public void getSearchSuggestion(final Observer<SearchSuggestionResult, Throwable> observer, String u, String pu,
            final String keyword) {
        LogUtils2.info(TAG, "getSearchSuggestion: ");
        ObserverHelper.onSubscribe(observer, null);
        BaseRequest request = RequestFactory.getRequest(ApiConfig.getBaseUrl() + "api/search/suggest");
        request.addQueryParam("Content-Type", "application/json; charset=utf-8");
        request.addQueryParam("Authorization", RegisterDataManager.getInstance().getAuthorization());
        request.addBodyParam("keyword", keyword);
        request.addBodyParam("u", u);
        request.addBodyParam("pu", pu);
        request.addBodyParam("rltnum", "50");
        request.setShouldSchedule(true);
        request.setCallbackThread(CallbackThread.IO);

        // The callback is typed to SearchSuggestionResult, so the reply reaches it as that type
        // and is forwarded without parsing here.
        request.execute(new CallBack<SearchSuggestionResult>() {
            @Override
            public void onResponse(SearchSuggestionResult response) {
                LogUtils2.info(TAG, "getSearchSuggestion.onResponse: ");
                ObserverHelper.onComplete(observer, response);
            }

            @Override
            public void onFailure(Throwable error) {
                LogUtils2.error(TAG, "getSearchSuggestion.onFailure: ", error);
                ObserverHelper.onError(observer, error);
            }



        });
    }

}
