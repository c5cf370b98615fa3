/*
 * Fetches two sets of server-driven data at startup: a function list as a raw string and an
 * image-document list parsed into DynamicImgData, and hands both to DynamicDataParser. The two
 * requests are started back to back without waiting on each other, and their callbacks run on the
 * IO callback thread. Cached values are restored from preferences before the second request goes
 * out. Once image documents arrive, the task loads the background image URL held by
 * DynamicDataManager and stores a rounded drawable of it in that manager.
 */
package com.bralazo.wonderland.app.home.startup.datarequest.task;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallback;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.drawable.RoundedBitmapDrawable;
import com.norlelor.imageprovider.drawable.RoundedBitmapDrawableFactory;
import com.norlelor.tvapi.retrofit.CallBack;
import com.norlelor.tvapi.rxjava2.CallbackThread;
import com.bralazo.wonderland.app.home.startup.datarequest.RequestTask;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.share.basic.config.ApiConfig;
import com.bralazo.wonderland.lib.share.basic.datamanager.dynamic.DynamicDataManager;
import com.bralazo.wonderland.lib.share.basic.datamanager.dynamic.DynamicDataParser;
import com.bralazo.wonderland.lib.share.basic.datamanager.register.RegisterDataManager;
import com.bralazo.wonderland.lib.share.basic.model.http.DynamicImgData;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;
import com.bralazo.wonderland.lib.share.request.BaseRequest;
import com.bralazo.wonderland.lib.share.request.RequestFactory;

public class DynamicRequestTask extends RequestTask {

    /**
     * The type argument is kept in the inherited type field.
     */
    public DynamicRequestTask(int type) {
        new Handler(Looper.getMainLooper());
        this.type = type;
    }

    @Override
    public void run() {
        LogUtils.i("task/DynamicRequestTask", "request dynamic data");
        // The authorization value is read from RegisterDataManager each time a request is built,
        // so it reflects the registration state at that moment.
        BaseRequest mallRequest = RequestFactory.getWithCommonParams(ApiConfig.getBaseUrl() + "api/funcs");
        mallRequest.addQueryParam("Content-Type", "application/json; charset=utf-8");
        mallRequest.addQueryParam("Authorization", RegisterDataManager.getInstance().getAuthorization());
        // Unlike the image-document request below, this request is built with scheduling turned
        // off.
        mallRequest.setShouldSchedule(false);
        mallRequest.setCallbackThread(CallbackThread.IO);
        mallRequest.execute(new CallBack<String>() {
            @Override
            public void onResponse(String result) {
                // A null body skips parsing entirely; only a non-null string reaches
                // DynamicDataParser.parseFuncs.
                if (result != null) {
                    LogUtils.i("task/DynamicRequestTask", "http funcs result = " + result);
                    DynamicDataParser.parseFuncs(result);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                LogUtils.i("task/DynamicRequestTask", "http funcs result error = " + t);
            }
        });
        LogUtils.i("task/DynamicRequestTask", "request dynamic imgDocs data");
        // This runs before the imgDocs request is sent, so whatever the parser restores from
        // preferences is in place before parseImgDocs can run on the response.
        DynamicDataParser.loadFromPrefs();
        BaseRequest childRequest = RequestFactory.getWithCommonParams(ApiConfig.getBaseUrl() + "api/imgDocs");
        childRequest.addQueryParam("Content-Type", "application/json; charset=utf-8");
        childRequest.addQueryParam("Authorization", RegisterDataManager.getInstance().getAuthorization());
        childRequest.setShouldSchedule(true);
        childRequest.setCallbackThread(CallbackThread.IO);
        childRequest.execute(new CallBack<DynamicImgData>() {
            @Override
            public void onResponse(DynamicImgData result) {
                // Both the response and its imgDocs must be non-null; otherwise neither parsing
                // nor the avatar load happens.
                if (result != null && result.imgDocs != null) {
                    LogUtils.i("task/DynamicRequestTask", "http imgDocs result = " + result.imgDocs.toJSONString());
                    DynamicDataParser.parseImgDocs(result);
                    // The avatar load comes after parsing because it reads its URL from
                    // DynamicDataManager, and that read happens only once parseImgDocs has run.
                    DynamicRequestTask.this.loadUserAvatar();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                LogUtils.i("task/DynamicRequestTask", "http imgDocs result error = " + t);
            }
        });
    }

    private void loadUserAvatar() {
        // An empty URL ends the method without starting any image request.
        if (StringUtils2.isEmpty(DynamicDataManager.getInstance().getIpBg())) {
            return;
        }
        ImageRequest imageRequest = new ImageRequest(DynamicDataManager.getInstance().getIpBg());
        ImageProviderApi.getImageProvider().loadImage(imageRequest, new IImageCallback() {
            @Override
            public void onSuccess(ImageRequest imageRequest, Bitmap bitmap) {
                // The bitmap is wrapped with the app resources and replaces the manager's
                // drawable; on failure the empty handler leaves the previous drawable in place.
                RoundedBitmapDrawable bitmapDrawable = RoundedBitmapDrawableFactory.create(ResourceHelper.getResources(), bitmap);
                DynamicDataManager.getInstance().setDrawable(bitmapDrawable);
            }

            @Override
            public void onFailure(ImageRequest imageRequest, Exception e) {
            }
        });
    }

    @Override
    public void onTaskFinished() {
    }
}
