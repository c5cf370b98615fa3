/*
 * Registers the device with the server and decides whether startup may continue. run builds an
 * RSA-encrypted, lower-cased value from the provider UUID and the device id, then posts an empty
 * JSON body. A response goes to RegisterDataParser, and a failure is reported as a network QoS
 * event. onTaskFinished then checks RegisterDataManager for an authorization: with one it posts
 * device_reg_finish_event, and without one it tells DataRequestManager to exit and sets status to
 * -1.
 */
package com.bralazo.wonderland.app.home.startup.datarequest.task;

import android.util.Log;

import com.norlelor.tvapi.retrofit.CallBack;
import com.norlelor.tvapi.rxjava2.CallbackThread;
import com.bralazo.wonderland.app.home.startup.datarequest.DataRequestManager;
import com.bralazo.wonderland.app.home.startup.datarequest.RequestTask;
import com.bralazo.wonderland.lib.framework.core.utils.DeviceUtils;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.framework.core.utils.RsaUtils;
import com.bralazo.wonderland.lib.share.basic.config.ApiConfig;
import com.bralazo.wonderland.lib.share.basic.datamanager.CommonDataProvider;
import com.bralazo.wonderland.lib.share.basic.datamanager.register.RegisterDataManager;
import com.bralazo.wonderland.lib.share.basic.datamanager.register.RegisterDataParser;
import com.bralazo.wonderland.lib.share.basic.model.http.RegisterData;
import com.bralazo.wonderland.lib.share.basic.modules.bus.EventBusImpl;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.QosPingbackUtils;
import com.bralazo.wonderland.lib.share.request.PostRequest;
import com.bralazo.wonderland.lib.share.request.RequestFactory;

import org.json.JSONObject;

public class DeviceRegisterTask extends RequestTask {
    private static final String TAG = "Task/DeviceRegisterTask";

    /**
     * status is kept in the field inherited from RequestTask, and onTaskFinished may overwrite it
     * with -1.
     */
    public DeviceRegisterTask(int status) {
        this.status = status;
    }

    @Override
    public void run() {
        LogUtils2.info(TAG, "invoke device check task");
        CommonDataProvider.getInstance().getSessionId();
        // The base string is the two identifiers concatenated with no separator.
        String uuid = CommonDataProvider.getInstance().getUuid() + DeviceUtils.getDeviceId();
        Log.d(TAG, "baseStr = " + uuid);

        String sign = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDh9Yd2kkExR2Lsokwv4YSnTs18i9DadThVshRSdc7Kk95rh/xerYQNmSf2e1GNWwZnKMRD8u7Gu3mfWw8X1C/mvF1m3MP14fwe88UpLyB3jJxdhuO5ygQX3Gsd2AYdSfwgedp0EtWVM5qOtQ1+P0Prm213iMUTa3POb6kIjGXdMQIDAQAB";
        // The constant is the key argument of RsaUtils.encryptByPublicKey, and the concatenated
        // identifier string is the data.
        sign = RsaUtils.encryptByPublicKey(uuid, sign);
        if (sign != null) {
            sign = sign.toLowerCase();
        }
        String url = ApiConfig.getBaseUrl() + "api/v2/register";
        PostRequest postReq = RequestFactory.postRequest(url);
        postReq.withJsonBody(new JSONObject());
        postReq.addQueryParam("Content-Type", "application/json; charset=utf-8");
        postReq.setErrorCode(201);
        postReq.setShouldSchedule(false);
        postReq.setCallbackThread(CallbackThread.IO);
        postReq.execute(new CallBack<RegisterData>() {
            @Override
            public void onResponse(RegisterData result) {
                // Only whether a token arrived is logged, not the token itself.
                Log.d(TAG, "http result, token present = " + (result.token != null));
                RegisterDataParser.parse(result);
            }

            @Override
            public void onFailure(Throwable throwable) {
                Log.d(TAG, "http DeviceRegisterTask result error = " + throwable.toString());
                String ex = Log.getStackTraceString(throwable);
                // url is the same string the request was posted to, so the report names the
                // endpoint that failed, alongside the full stack trace.
                QosPingbackUtils.reportNetQos("appStart", "exception", url, ex, throwable.toString());
            }
        });
    }

    @Override
    public void onTaskFinished() {
        // The check reads whatever RegisterDataManager holds at this moment. The success event
        // goes out through postStickyName rather than the plain postName used by
        // DynConfigRequestTask.
        if (RegisterDataManager.getInstance().hasAuthorization()) {
            LogUtils2.info(TAG, "Authorization is valid.");
            EventBusImpl.getDefault().postStickyName("device_reg_finish_event");
        } else {
            LogUtils2.info(TAG, "Authorization is invalid and exit.");
            DataRequestManager.getInstance().exit();
            status = -1;
        }
    }
}
