/*
 * Runs the filter search. doRequest builds a request to api/search/list with the common
 * parameters, the authorization token, a fixed page size of 60 and the bean's filter values, then
 * reports the outcome to the observer. A response body is parsed into a ResData that carries the
 * next position and a more-data flag. A failure whose message is exactly "httpCode is 204"
 * completes with null; every other failure is reported as an error.
 */
package com.bralazo.wonderland.app.epg.filter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.norlelor.tvapi.retrofit.CallBack;
import com.norlelor.video.lib.share.data.Observer;
import com.norlelor.video.lib.share.data.ObserverHelper;
import com.bralazo.wonderland.app.epg.common.request.BaseDataRequest;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils;
import com.bralazo.wonderland.lib.share.basic.config.ApiConfig;
import com.bralazo.wonderland.lib.share.basic.datamanager.register.RegisterDataManager;
import com.bralazo.wonderland.lib.share.basic.model.http.ResData;
import com.bralazo.wonderland.lib.share.basic.model.http.VideoLibraryData;
import com.bralazo.wonderland.lib.share.request.BaseRequest;
import com.bralazo.wonderland.lib.share.request.RequestFactory;

import java.util.Map;

public class FilterRequestInterface extends BaseDataRequest<ResData, FilterRequestBean> {

    @Override
    protected void doRequest(final Observer<ResData, Throwable> observer, FilterRequestBean requestBean, final int position) {
        LogUtils.i(TAG, "onGet: ", requestBean);
        BaseRequest request = RequestFactory.getWithCommonParams(ApiConfig.getBaseUrl() + "api/search/list");
        String type = "application/json; charset=utf-8";
        // Content-Type and Authorization are added with addQueryParam, so they travel as query
        // parameters, not as headers.
        request.addQueryParam("Content-Type", type);
        String auth = RegisterDataManager.getInstance().getAuthorization();
        request.addQueryParam("Authorization", auth);
        request.addBodyParam("pageSize", String.valueOf(60));
        request.addBodyParam("dataType", "1");
        // position is an absolute item index and pages start at 1: position 0 gives page 1, 59
        // gives page 1, and 60 gives page 2.
        int pageNo = position / 60 + 1;
        request.addBodyParam("pageNo", String.valueOf(pageNo));
        Map<String, String> params = requestBean.toMap();
        // The filter keys threeCategory, sort and chargeControl are added after the fixed body
        // parameters.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            request.addBodyParam(entry.getKey(), entry.getValue());
        }
        request.execute(new CallBack<String>() {
            @Override
            public void onResponse(String content) {
                LogUtils.info(TAG, "onResponse: content.size=" + content.length());
                // Content that is empty or fails to parse still completes, with a ResData whose
                // pos is set and whose other fields keep their defaults.
                ObserverHelper.onComplete(observer, parseResponse(content, position));
            }

            @Override
            public void onFailure(Throwable throwable) {
                LogUtils.e(TAG, "onFailure: ", throwable);
                // A 204 reply has no content, so it completes with null data and callers do not
                // treat it as an error.
                if ("httpCode is 204".equals(throwable.getMessage())) {
                    ObserverHelper.onComplete(observer, null);
                } else {
                    ObserverHelper.onError(observer, throwable);
                }
            }
        });
    }

    private static ResData parseResponse(String content, int position) {
        ResData resData = new ResData();
        // pos is the start of the next page: position 0 gives 60, which the next request turns
        // into page 2.
        resData.pos = 60 + position;
        if (!TextUtils.isEmpty(content)) {
            try {
                VideoLibraryData videoLibraryData = JSON.parseObject(content, VideoLibraryData.class);
                if (videoLibraryData != null) {
                    resData.total = (int) videoLibraryData.total;
                    resData.epg = videoLibraryData.data;
                    // With total 130, position 60 gives pos 120, which is below 130, so hasMore is
                    // true; position 120 gives pos 180, so hasMore is false. An empty page always
                    // gives false.
                    resData.hasMore = videoLibraryData.data != null && !videoLibraryData.data.isEmpty()
                            && resData.pos < resData.total;
                }
            } catch (Throwable throwable) {
                // Parse failures are only logged, and the partly filled ResData is still returned.
                LogUtils.e(TAG, "parse: ", throwable);
            }
        }
        return resData;
    }

    private static final String TAG = "FilterRequestInterface";
}
