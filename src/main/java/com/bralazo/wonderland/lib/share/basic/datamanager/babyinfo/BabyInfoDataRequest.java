/*
 * Sends the child's nickname, birthday and gender to the account endpoint as a PUT with a JSON
 * body, and reports the outcome through RequestCallback. Empty fields are left out of the body, so
 * only the values supplied are sent.
 */
package com.bralazo.wonderland.lib.share.basic.datamanager.babyinfo;

import android.util.Log;

import com.norlelor.tvapi.retrofit.CallBack;
import com.norlelor.tvapi.rxjava2.CallbackThread;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.share.basic.config.ApiConfig;
import com.bralazo.wonderland.lib.share.basic.datamanager.register.RegisterDataManager;
import com.bralazo.wonderland.lib.share.basic.model.BaseResult;
import com.bralazo.wonderland.lib.share.request.PutRequest;
import com.bralazo.wonderland.lib.share.request.RequestFactory;

import org.json.JSONObject;

public class BabyInfoDataRequest {

    public static void requestAccount(String nickName, String birthday, int gender, final RequestCallback callback) {
        JSONObject json = new JSONObject();
        try {
            if (!StringUtils2.isEmpty(nickName)) {
                json.put("name", nickName);
            }
            if (!StringUtils2.isEmpty(birthday)) {
                json.put("birthday", birthday);
            }
            // Gender is sent only for 1 or 2. A value of 0 or anything else leaves it out, for
            // example the default 0 from BabyInfoPreferences.
            if (gender == 1 || gender == 2) {
                json.put("gender", gender);
            }
        } catch(Exception e) {
            e.printStackTrace();;
        }

        PutRequest request = RequestFactory.putRequest(ApiConfig.getBaseUrl() + "api/itvchild/account");
        request.withJsonBody(json);
        // The authorization value from RegisterDataManager goes out as a query parameter, not as a
        // header.
        request.addQueryParam("Authorization", RegisterDataManager.getInstance().getAuthorization());
        request.setShouldSchedule(false);
        request.setErrorCode(400);
        request.setCallbackThread(CallbackThread.IO);
        request.execute(new CallBack<BaseResult>() {
            @Override
            public void onResponse(BaseResult response) {
                // Passes the server's result code, not the whole response, to onSuccess.
                callback.onSuccess(response.code);
                Log.d("BabyInfoDataRequest", "http ChildInfoRequest result = " + response);
            }

            @Override
            public void onFailure(Throwable t) {
                // Every failure reports the fixed code "E401", whatever the throwable was.
                callback.onFail("E401");
                Log.d("BabyInfoDataRequest", t.toString());
            }
        });
    }

    public interface RequestCallback {
        void onFail(String error);

        void onSuccess(String response);
    }
}
