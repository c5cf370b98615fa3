package com.bralazo.wonderland.lib.share.basic.modules.logrecord;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.norlelor.report.sdk.core.upload.IFeedbackResultListener;
import com.norlelor.report.sdk.core.upload.UploadCore;
import com.norlelor.report.sdk.core.upload.config.UploadExtraInfoImpl;
import com.norlelor.report.sdk.core.upload.config.UploadOptionImpl;
import com.norlelor.report.sdk.core.upload.feedback.NewFeedbackEntry;
import com.norlelor.report.sdk.core.upload.feedback.NewFeedbackType;
import com.norlelor.report.sdk.core.upload.recorder.NewRecorder;
import com.norlelor.report.sdk.core.upload.recorder.RecorderType;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.basic.config.ApiConfig;
import com.bralazo.wonderland.lib.share.basic.datamanager.CommonDataProvider;

/**
 * Sends one feedback through the report SDK (UploadCore, started by LogRecorder.init at app start:
 * the form, then the log upload) and tells the view the ids it answers with; a failure, or no
 * answer within SEND_TIMEOUT_MS, shows the error panel, from where retry sends again.
 */
public class FeedbackPresenter {
    private static final String TAG = "FeedbackPresenter";
    private static final long SEND_TIMEOUT_MS = 20000;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UploadCore uploadCore = new UploadCore();
    private FeedbackView view;
    private FeedbackParams params;
    /** Counts the sends; an answer or timeout of an earlier send is dropped. */
    private int sendCount;

    public FeedbackPresenter(FeedbackView view) {
        this.view = view;
    }

    public void start(Context context, NewFeedbackEntry entry, NewFeedbackType type) {
        params = new FeedbackParams(entry, type);
        send();
    }

    public void retry() {
        if (params != null) {
            send();
        }
    }

    public void release() {
        view = null;
        mainHandler.removeCallbacksAndMessages(null);
    }

    private void send() {
        final int current = ++sendCount;
        CommonDataProvider data = CommonDataProvider.getInstance();
        NewRecorder recorder = new NewRecorder.RecorderBuilder(RecorderType._FEEDBACK, data.getSessionId(),
                Build.MODEL.replace(" ", "-"), data.getUuid(), data.getMacAddress())
                .setFeedbackEntry(params.getFeedbackInfo().getFeedbackEntry())
                .setFeedbackType(params.getFeedbackInfo().getFeedbackType()).build();
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (current == sendCount && view != null) {
                    sendCount++;
                    view.onSendTimeout();
                    view.showErrorPanel();
                }
            }
        }, SEND_TIMEOUT_MS);
        uploadCore.sendRecorder(new UploadExtraInfoImpl(ApiConfig.getCommonParams().toString()),
                new UploadOptionImpl(), recorder, new IFeedbackResultListener() {
                    @Override
                    public void beginsendLog() {
                        LogUtils2.info(TAG, "send: begins");
                    }

                    @Override
                    public void lastsendNotComplete() {
                        LogUtils2.info(TAG, "send: the last feedback is still being sent");
                        finish(current, null, null, null);
                    }

                    @Override
                    public void sendReportSuccess(String feedbackId, String shortId, String ip) {
                        uploadCore.resetFeedbackValue();
                        finish(current, feedbackId, shortId, ip);
                    }

                    @Override
                    public void sendReportFailed(String code, String info) {
                        uploadCore.resetFeedbackValue();
                        LogUtils2.infoParts(TAG, "send: failed ", code, " ", info);
                        finish(current, null, null, null);
                    }
                });
    }

    private void finish(final int current, final String fbId, final String feedbackId, final String ip) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (current != sendCount || view == null) {
                    return;
                }
                sendCount++;
                mainHandler.removeCallbacksAndMessages(null);
                if (fbId != null) {
                    view.showFeedbackInfo(params, fbId, feedbackId == null ? "" : feedbackId, ip == null ? "" : ip);
                } else {
                    view.onSendFailed();
                    view.showErrorPanel();
                }
            }
        });
    }
}
