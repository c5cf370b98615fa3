package com.bralazo.wonderland.lib.share.basic.modules.logrecord;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.report.sdk.core.upload.feedback.NewFeedbackEntry;
import com.norlelor.report.sdk.core.upload.feedback.NewFeedbackType;
import com.norlelor.tvapi.retrofit.CallBack;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.request.PostRequest;
import com.bralazo.wonderland.lib.share.request.RequestFactory;

import org.json.JSONException;

/**
 * Sends one feedback form to the feedback collector and tells the view the ids it answers with; a
 * failure, or no answer within SEND_TIMEOUT_MS, shows the error panel, from where retry sends again.
 */
public class FeedbackPresenter {
    private static final String TAG = "FeedbackPresenter";
    private static final String URL_FEEDBACK_SUBMIT = "https://feedback.example/feedback/submit";
    private static final String SUCCESS_CODE = "A00000";
    private static final long SEND_TIMEOUT_MS = 20000;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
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
        final String ip = FeedbackUtil.getIpAddress();
        org.json.JSONObject form = new org.json.JSONObject();
        try {
            form.put("entranceId", params.getFeedbackInfo().getFeedbackEntry().toString());
            form.put("feedbackType", params.getFeedbackInfo().getFeedbackType().name());
            form.put("ip", ip);
        } catch (JSONException e) {
            // put only throws for a null key or a non-finite number
        }
        PostRequest request = RequestFactory.postRequest(URL_FEEDBACK_SUBMIT);
        request.withJsonBody(form);
        request.addQueryParam("Content-Type", "application/json; charset=utf-8");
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
        request.execute(new CallBack<JSONObject>() {
            @Override
            public void onResponse(final JSONObject answer) {
                JSONObject data = answer == null ? null : answer.getJSONObject("data");
                boolean ok = data != null && SUCCESS_CODE.equals(answer.getString("code"));
                LogUtils2.info(TAG, "send: answer ", answer);
                finish(current, ok ? data.getString("feedbackId") : null, ok ? data.getString("shortCode") : null, ip);
            }

            @Override
            public void onFailure(Throwable e) {
                LogUtils2.info(TAG, "send: failed ", e);
                finish(current, null, null, ip);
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
                    view.showFeedbackInfo(params, fbId, feedbackId == null ? "" : feedbackId, ip);
                } else {
                    view.onSendFailed();
                    view.showErrorPanel();
                }
            }
        });
    }
}
