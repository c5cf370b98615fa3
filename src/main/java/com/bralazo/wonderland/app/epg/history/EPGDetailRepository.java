/*
 * Fetches EPG details for a set of ids from the server's epgdetail endpoint and reports back
 * through a weak observer. A null observer or a null id array is only logged. Otherwise
 * onSubscribe is sent first, and an empty array completes at once with an empty list. A non-empty
 * array is sent as one comma-joined body parameter; the JSON reply is parsed into EPGData and
 * passed to onComplete, or the failure is passed to onError.
 */
package com.bralazo.wonderland.app.epg.history;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.norlelor.tvapi.retrofit.CallBack;
import com.norlelor.tvapi.rxjava2.CallbackThread;
import com.norlelor.video.lib.share.data.ObserverHelper;
import com.norlelor.video.lib.share.data.WeakObserver;
import com.bralazo.wonderland.lib.share.basic.config.ApiConfig;
import com.bralazo.wonderland.lib.share.basic.datamanager.register.RegisterDataManager;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.request.BaseRequest;
import com.bralazo.wonderland.lib.share.request.RequestFactory;

import java.util.ArrayList;
import java.util.List;

public class EPGDetailRepository {
   public void fetchDetails(final WeakObserver<List<EPGData>, Throwable> observer, long[] ids) {
      Log.d("EPGDataDetailRepo", "getEPGDetails: ");
      if (observer == null) {
         Log.e("EPGDataDetailRepo", "getEPGDetails: observer is null");
      } else if (ids == null) {
         Log.e("EPGDataDetailRepo", "getEPGDetails: ids is null");
      } else {
         ObserverHelper.onSubscribe(observer, null);
         if (ids.length == 0) {
            // Zero ids make no network call, but the observer still gets a normal completion with
            // an empty list.
            ObserverHelper.onComplete(observer, new ArrayList(0));
         } else {
            String resIds = joinIds(ids);
            BaseRequest request = RequestFactory.getWithCommonParams(ApiConfig.getBaseUrl() + "api/epgdetail");
            request.addQueryParam("Content-Type", "application/json; charset=utf-8");
            request.addQueryParam("Authorization", RegisterDataManager.getInstance().getAuthorization());
            request.addBodyParam("resids", resIds);
            request.setShouldSchedule(true);
            // Callbacks are asked for on the IO callback thread, so observers that need the main
            // thread must switch themselves; HistoryListModel does this with HandlerObserver.
            request.setCallbackThread(CallbackThread.IO);
            request.execute(new CallBack<String>() {
                public void onResponse(String response) {
                    Log.d("EPGDataDetailRepo", "getEPGDetails.onResponse: " + response);
                    List epgDetailDataList = JSON.parseArray(response, EPGData.class);
                    ObserverHelper.onComplete(observer, epgDetailDataList);
                }

                public void onFailure(Throwable error) {
                    Log.e("EPGDataDetailRepo", "getEPGDetails.onFailure: ", error);
                    ObserverHelper.onError(observer, error);
                }
            });
         }
      }
   }

   /**
    * Joins the ids with commas.
    */
   private static String joinIds(long[] ids) {
      StringBuilder sb = new StringBuilder();
      int lastIndex = ids.length - 1;

      // Example: {12, 7, 30} gives lastIndex 2 and "12,7,30"; no comma follows the last element.
      // An empty array never reaches here, because the caller completes early.
      for(int i = 0; i <= lastIndex; ++i) {
         sb.append(ids[i]);
         if (i < lastIndex) {
            sb.append(',');
         }
      }

      return sb.toString();
   }
}
