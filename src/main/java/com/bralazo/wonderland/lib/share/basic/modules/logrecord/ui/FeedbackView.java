/*
 * Implements the feedback state view. Sending states show long toasts through the app host
 * context, a failed send shows a retry dialog, and a successful send shows a FeedbackDialog with
 * the account, device and feedback details plus a URL for the QR code. setContext must be called
 * before any state method, because each one reads contextRef, and setFeedbackRequester must be
 * called before the retry button is pressed. Each dialog field is cleared by that dialog's own
 * dismiss listener.
 */
package com.bralazo.wonderland.lib.share.basic.modules.logrecord.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.bralazo.wonderland.lib.framework.core.utils.DeviceUtils;
import com.bralazo.wonderland.lib.share.basic.datamanager.CommonDataProvider;
import com.bralazo.wonderland.lib.share.basic.modules.logrecord.FeedbackParams;
import com.bralazo.wonderland.lib.share.basic.modules.logrecord.FeedbackRequester;
import com.bralazo.wonderland.lib.share.basic.modules.logrecord.FeedbackState;
import com.bralazo.wonderland.lib.share.basic.modules.logrecord.FeedbackStateView;
import com.bralazo.wonderland.lib.share.basic.modules.logrecord.FeedbackUtil;
import com.bralazo.wonderland.lib.share.uicomponent.dialog.RetryDialog;
import com.bralazo.wonderland.lib.share.uicomponent.widget.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class FeedbackView implements FeedbackStateView {
    private FeedbackRequester feedbackRequester;
    private FeedbackDialog successDialog;
    private RetryDialog failDialog;
    private WeakReference<Context> contextRef;

    /**
     * The map holds the entrance id from the params config, the given fbid, the fixed platform
     * "feedback" and the common params added by FeedbackUtil. FeedbackUtil then turns the map into
     * the URL that the success dialog encodes as a QR code.
     */
    private String buildFeedbackUrl(Context context, FeedbackParams params, String fbid) {
        Map<String, String> map = new HashMap<>();
        map.put("entranceId", params.getConfig().getFeedbackEntry().toString());
        map.put("fbid", fbid);
        map.put("platform", "feedback");
        FeedbackUtil.addCommonParams(map, context);
        return FeedbackUtil.buildUrl(map);
    }

    /**
     * Returns null when the weak reference has been cleared, or when the context is an Activity
     * that is finishing. A context that is not an Activity makes the cast throw
     * ClassCastException; that exception is caught and the context is returned unchanged.
     */
    private Context getActivityContext() {
        Context context = contextRef.get();
        if (context == null) {
            return null;
        }
        try {
            if (((Activity) context).isFinishing()) {
                return null;
            }
        } catch (Exception e) {
            // context not Activity
        }
        return context;
    }

    /**
     * The activity context only decides whether to show anything; the toast itself uses the
     * app-wide host context from AppContextHolder.
     */
    @Override
    public void setStateStillSending() {
        if (getActivityContext() == null) {
            Log.i("FeedbackView", "setStateStillSending: no context");
            return;
        }
        Context host = AppContextHolder.getInstance().getContext();
        if (host == null) {
            Log.w("FeedbackView", "setStateStillSending: no host context");
            return;
        }
        ToastUtils.showToast(host, FeedbackState.STILL_SENDING, Toast.LENGTH_LONG);
    }

    @Override
    @UiThread
    public void setStateFailed() {
        Context context = getActivityContext();
        if (context == null) {
            Log.w("FeedbackView", "setStateFailed: no context");
            return;
        }
        // Fixed Chinese texts for the failure message and the retry and cancel buttons.
        final String DEFAULT_START_CONTENT = "反馈失败了…请您重试反馈问题";
        final String DEFAULT_POSITIVE_BUTTON = "重试";
        final String DEFAULT_NEGATIVE_BUTTON = "取消";
        failDialog = new RetryDialog(context);

        failDialog.setContent(DEFAULT_START_CONTENT, DEFAULT_POSITIVE_BUTTON, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry sends again through the requester; its outcome comes back later through
                // these state methods.
                feedbackRequester.send();
                if (failDialog != null) {
                    failDialog.dismiss();
                }
            }
        }, DEFAULT_NEGATIVE_BUTTON, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (failDialog != null) {
                    failDialog.dismiss();
                }
            }
        });
        // Clearing the field lets the null checks in the click handlers and in setStateSucceeded
        // skip a dialog that has already been dismissed.
        failDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                failDialog = null;
            }
        });
        failDialog.show();
    }

    @Override
    @UiThread
    public void setStateSucceeded(@NonNull FeedbackParams params, @NonNull String fbId,
                                  @NonNull String feedbackId, @NonNull String accountName) {
        Context context = getActivityContext();
        if (context == null) {
            Log.w("FeedbackView", "setStateSucceeded: no context");
            return;
        }

        String deviceId = DeviceUtils.getDeviceId();
        String feedbackUrl = buildFeedbackUrl(context, params, fbId);
        Log.d("FeedbackView", "setStateSucceeded: feedbackUrl=" + feedbackUrl);

        // Any open success or failure dialog is dismissed before the new success dialog is
        // created.
        if (successDialog != null && successDialog.isShowing()) {
            successDialog.dismiss();
        }

        if (failDialog != null && failDialog.isShowing()) {
            failDialog.dismiss();
        }

        // The setters must run before show(), since FeedbackDialog.onCreate reads the values once.
        successDialog = new FeedbackDialog(context);
        successDialog.setAccountName(accountName);
        successDialog.setMacAddress(CommonDataProvider.getInstance().getMacAddress());
        successDialog.setAppVersion(CommonDataProvider.getInstance().getAppVersion());
        successDialog.setDeviceId(deviceId);
        successDialog.setFeedbackId(feedbackId);
        successDialog.setFeedbackUrl(feedbackUrl);
        successDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                successDialog = null;
            }
        });
        successDialog.show();
    }

    /**
     * Same gating as setStateStillSending, but shows the SENDING toast.
     */
    @Override
    public void setStateSending() {
        if (getActivityContext() == null) {
            Log.i("FeedbackView", "setStateSending: no context");
            return;
        }
        Context host = AppContextHolder.getInstance().getContext();
        if (host == null) {
            Log.w("FeedbackView", "setStateSending: no host context");
            return;
        }
        ToastUtils.showToast(host, FeedbackState.SENDING, Toast.LENGTH_LONG);
    }

    @Override
    public void setFeedbackRequester(@NonNull FeedbackRequester requester) {
        this.feedbackRequester = requester;
    }

    @Override
    public void setContext(@NonNull Context context) {
        contextRef = new WeakReference<>(context);
    }
}
