/*
 * Builds and sends the child upgrade request to the API's "/api/childUpgrade" endpoint, with the
 * stored authorization and a body describing the device and both APK versions, and hands the
 * result to an UpgradeCallback. The response's child entry goes to onUpgradeData, a missing entry
 * or a network failure goes to onFail, and failures are also reported as a network QoS pingback.
 * The method returns right after execute, so results arrive only through the callback.
 */
package com.bralazo.wonderland.lib.share.basic.datamanager.upgrade;

import android.os.Build;
import android.util.Log;

import com.norlelor.tvapi.retrofit.CallBack;
import com.norlelor.tvapi.rxjava2.CallbackThread;
import com.norlelor.video.lib.share.utils.LogUtils;
import com.bralazo.wonderland.lib.framework.core.utils.DeviceUtils;
import com.bralazo.wonderland.lib.share.basic.config.ApiConfig;
import com.bralazo.wonderland.lib.share.basic.datamanager.register.RegisterDataManager;
import com.bralazo.wonderland.lib.share.basic.model.http.UpgradeData;
import com.bralazo.wonderland.lib.share.basic.model.http.UpgradeDataModel;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.QosPingbackUtils;
import com.bralazo.wonderland.lib.share.build.BuilderProvider;
import com.bralazo.wonderland.lib.share.request.BaseRequest;
import com.bralazo.wonderland.lib.share.request.RequestFactory;
import com.bralazo.wonderland.lib.share.platform.plugin.PluginShareDataProvider;

public class UpgradeDataRequest {

    private static final String TAG = "UpgradeDataRequest";

    /**
     * opVer=系统版本号
     * chip=芯片型号
     * platformModel=平台型号
     * productModel=产品型号
     * sdkVer=系统sdk版本号
     * mem=运行内存
     * baseApkVer=基座apk版本号
     * childApkVer=子模apk版本号
     */
    public static void requestUpgradeInfo(final UpgradeCallback callback) {

        LogUtils.d(TAG, "getHostUpgradeInfo start. hostVer = ", PluginShareDataProvider.getInstance().getHostApkVer(),
                " childVer = ", BuilderProvider.getFullVersion(), "hostUUId = ",
                PluginShareDataProvider.getInstance().getHostUUID());

        final String url = ApiConfig.getBaseUrl() + "/api/childUpgrade";
        // The request starts with the factory's common parameters, to which the values and body
        // fields below are added.
        BaseRequest request = RequestFactory.getWithCommonParams(url);
        request.addQueryParam("Content-Type", "application/json; charset=utf-8");
        // The authorization comes from RegisterDataManager and is read once, when the request is
        // built.
        request.addQueryParam("Authorization", RegisterDataManager.getInstance().getAuthorization());

        // body param
        request.addBodyParam("opVer", Build.VERSION.RELEASE);
        request.addBodyParam("chip", DeviceUtils.getChip());
        request.addBodyParam("platformModel", DeviceUtils.getPlatformModel());
        request.addBodyParam("productModel", DeviceUtils.getProductModel());
        // The numeric SDK version and memory values are turned into strings by concatenation with
        // an empty string.
        request.addBodyParam("sdkVer", "" + DeviceUtils.getSdkVersion());
        request.addBodyParam("mem", "" + DeviceUtils.getMemory());
        request.addBodyParam("baseApkVer", PluginShareDataProvider.getInstance().getHostApkVer());
        request.addBodyParam("childApkVer", BuilderProvider.getFullVersion());
        request.setShouldSchedule(false);
        // Responses are delivered on the thread chosen by CallbackThread.IO; UpgradeDataManager's
        // callback only posts events and schedules a background task there.
        request.setCallbackThread(CallbackThread.IO);

        request.execute(
                new CallBack<UpgradeDataModel>() {
                    @Override
                    public void onResponse(UpgradeDataModel response) {
                        Log.d(TAG, "http funcs result = " + response);
                        // A null response returns without calling either callback method, so the
                        // caller gets neither data nor a failure.
                        if (response == null) return;
                        UpgradeData upgradeData = response.child;
                        // Only the model's child entry is passed on; if it is null the caller sees
                        // onFail with a fixed message.
                        if (upgradeData != null) {
                            callback.onUpgradeData(upgradeData);
                        } else {
                            callback.onFail("upgradeData is null");
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        Log.d(TAG, "http funcs result error = " + throwable);
                        // The caller is told first, then the failure is reported with the URL,
                        // stack trace and message under the "upgrade" tag.
                        callback.onFail(throwable.toString());
                        QosPingbackUtils.reportNetQos("upgrade", "exception", url,
                                Log.getStackTraceString(throwable), throwable.toString());
                    }
                }
        );
        LogUtils.d(TAG, "getHostUpgradeInfo end. ");
    }

    /**
     * Implemented by UpgradeDataManager; one of the two methods is called per request, except for
     * a null response, which calls neither.
     */
    public interface UpgradeCallback {
        void onUpgradeData(UpgradeData data);
        void onFail(String errorMessage);
    }

}
