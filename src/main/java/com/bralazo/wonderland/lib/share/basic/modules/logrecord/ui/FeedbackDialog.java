/*
 * Shows a feedback-success dialog. It fills three text views from values given through the setters
 * and, when the user state has QR codes enabled, draws a QR image of the feedback URL. Callers
 * must call every setter before show(), because onCreate reads the fields only once, when the
 * dialog is first created. The QR bitmap is built on a background task and handed back through a
 * main-looper Handler. It is applied only if the dialog is still showing. The same QR flag also
 * picks the window width.
 */
package com.bralazo.wonderland.lib.share.basic.modules.logrecord.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.support.annotation.WorkerThread;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlelor.task.GalaTask;
import com.norlelor.video.lib.share.common.widget.GalaCompatAlertDialog;
import com.norlelor.video.lib.share.utils.LogUtils;
import com.norlelor.video.utils.QRUtils;
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;
import com.galdelin.account.AccountRegistry;

import java.lang.ref.WeakReference;

class FeedbackDialog extends GalaCompatAlertDialog {
    /**
     * Bound to the main looper, so a bitmap posted from the background task reaches the ImageView
     * on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private String appVersion;
    private String macAddress;
    private String feedbackId;
    private String feedbackUrl;
    private String deviceId;
    private String accountName;
    private ImageView qrCodeImageView;

    private TextView hintTextView;
    private TextView informationTextView;
    private TextView idTextView;

    FeedbackDialog(Context context) {
        super(context, R.style.alert_dialog);
    }

    /**
     * Formats the bottom-left id line from a string resource, with feedbackId as its only format
     * argument.
     */
    private String buildIdText(Context context) {
        return context.getString(R.string.logrecordSuccess_with_qr_left_bottom,feedbackId);
    }
    /**
     * Reads the uid from the account registry at the moment of the call; onCreate puts it in the
     * hint text view.
     */
    private String getAccountUid() {
        return AccountRegistry.getInstance().getAccountTexts().getUid();
    }
    /**
     * The arguments fill the resource's placeholders in this order: account name, MAC address, app
     * version, device id. The resource string must keep that order or the values land in the wrong
     * slots.
     */
    private String buildInfoText(Context context) {
        return context.getString(R.string.logrecordSuccess_with_qr_right_bottom,  accountName, macAddress, appVersion, deviceId);
    }

    public void setFeedbackId(String feedbackId) {
        this.feedbackId = feedbackId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }
    public void setFeedbackUrl(String feedbackUrl) {
        this.feedbackUrl = feedbackUrl;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * Static, and holds the dialog only through a WeakReference, so the background task does not
     * keep the dialog reachable. If the dialog has been collected by the time the bitmap is ready,
     * the result is logged and dropped.
     */
    private static void loadQRImage(FeedbackDialog dialog, final String url) {
        LogUtils.d("FeedbackDialog", "loadQRImage: ", url);
        final WeakReference<FeedbackDialog> dialogRef = new WeakReference<>(dialog);
        GalaTask.runBackground(new Runnable() {
            @Override
            public void run() {
                Log.d("FeedbackDialog", "run: ");
                // Runs on the background task thread, so QR generation does not block the UI
                // thread.
                final Bitmap bitmap = QRUtils.createQRImage(url);
                Log.d("FeedbackDialog", "run: got bitmap: " + bitmap.getWidth() + "," + bitmap.getHeight());
                FeedbackDialog target = dialogRef.get();
                if (target == null) {
                    Log.w("FeedbackDialog", "run: dialog is null");
                    return;
                }

                // The dialog may still be alive but already dismissed here; onQRCodeImageLoaded
                // checks for that on the main thread.
                target.postBitmapToMainThread(bitmap);
            }
        });
    }

    /**
     * Called from the background task. It only posts the bitmap, so the view is touched solely on
     * the main thread.
     */
    @WorkerThread
    private void postBitmapToMainThread(final Bitmap bitmap) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onQRCodeImageLoaded(bitmap);
            }
        });
    }

    @MainThread
    private void onQRCodeImageLoaded(Bitmap bitmap) {
        // The dialog can be dismissed between starting the task and this post running; in that
        // case the ImageView is left alone.
        if (!isShowing()) {
            LogUtils.d("FeedbackDialog", "onQRCodeImageLoadedMainThread: dialog is not showing");
            return;
        }
        qrCodeImageView.setImageBitmap(bitmap);
        LogUtils.d("FeedbackDialog", "onQRCodeImageLoadedMainThread: set QRCode image done");
    }

    /**
     * The width is set from the 600dp dimension when QR codes are enabled, which leaves room for
     * the image, and to wrap content otherwise. The height always wraps content. It is called last
     * in onCreate, after the content view is set, and does nothing if there is no window.
     */
    private void updateWindowSize() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            if (AccountRegistry.getInstance().getUserState().isQrCodeEnabled()){
                lp.width = ResourceHelper.getDimenPixelSize(R.dimen.dimen_600dp);
            }else {
                lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            }

            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

            window.setAttributes(lp);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Context context = getContext();

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        // Inflated with a null root, so the wrap-content layout params passed to setContentView
        // are what size the content.
        View contentView = LayoutInflater.from(context).inflate(R.layout.share_feedback_dialog, null);
        this.setContentView(contentView, layoutParams);

        // All three texts come from fields and the registry here, so values set after show() are
        // not displayed.
        hintTextView = (TextView) this.findViewById(R.id.share_feedback_hint_text);
        hintTextView.setText(getAccountUid());
        informationTextView = (TextView) this.findViewById(R.id.share_feedback_information_text);
        informationTextView.setText(buildInfoText(context));
        idTextView = (TextView) this.findViewById(R.id.share_feedback_id_text);
        idTextView.setText(buildIdText(context));

        qrCodeImageView = (ImageView) this.findViewById(R.id.share_feedback_qr_code_image);
        // Uses the same flag as updateWindowSize. The QR image is only generated when the view is
        // visible, and GONE removes its space from the layout.
        if (AccountRegistry.getInstance().getUserState().isQrCodeEnabled()){
             qrCodeImageView.setVisibility(View.VISIBLE);
             loadQRImage(this, feedbackUrl);
        }else {
             qrCodeImageView.setVisibility(View.GONE);
        }

        updateWindowSize();
    }
}
