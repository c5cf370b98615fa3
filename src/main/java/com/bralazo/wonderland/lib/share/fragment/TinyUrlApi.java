/*
 * Requests a shortened form of a URL by posting it as JSON to the api/tinyurl path of the
 * configured base URL, with the registration authorization attached. The caller's callback
 * receives the result on the IO callback thread.
 */
package com.bralazo.wonderland.lib.share.fragment;

import com.norlelor.tvapi.retrofit.CallBack;
import com.norlelor.tvapi.rxjava2.CallbackThread;
import com.bralazo.wonderland.lib.share.basic.config.ApiConfig;
import com.bralazo.wonderland.lib.share.basic.datamanager.register.RegisterDataManager;
import com.bralazo.wonderland.lib.share.request.PostRequest;
import com.bralazo.wonderland.lib.share.request.RequestFactory;

import org.json.JSONObject;

public class TinyUrlApi {
    public static <T> void requestShortUrl(String url, CallBack<T> callBack) {
        JSONObject body = new JSONObject();
        try {
            // If adding the url fails, the error is printed and the request still goes out with
            // whatever body was built.
            body.put("url", url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        PostRequest postRequest = RequestFactory.postRequest(ApiConfig.getBaseUrl() + "api/tinyurl");
        postRequest.withJsonBody(body);
        postRequest.addQueryParam("Content-Type", "application/json; charset=utf-8");
        postRequest.addQueryParam("Authorization", RegisterDataManager.getInstance().getAuthorization());
        postRequest.setShouldSchedule(true);
        postRequest.setCallbackThread(CallbackThread.IO);
        postRequest.execute(callBack);
    }
}
