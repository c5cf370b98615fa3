/*
 * Runs a feedback screen that a FeedbackPresenter drives through the FeedbackView callbacks.
 * onCreate inflates the layout, finds the views, binds the retry and cancel buttons, then starts
 * the presenter with a fixed entry and type. On success, showFeedbackInfo swaps the error panel
 * for the info panel, fills the address, session and device texts, and builds a URL. loadQrImage
 * renders that URL into a QR bitmap on a background task, and postQrImage hands the bitmap back to
 * the UI thread through mainHandler. The destroyed flag is set in onDestroy before the presenter
 * is released, and the panel and QR steps check it, so callbacks that arrive late leave the views
 * alone.
 */
package com.bralazo.wonderland.app.epg.mine;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.norlelor.report.sdk.core.upload.feedback.NewFeedbackEntry;
import com.norlelor.report.sdk.core.upload.feedback.NewFeedbackType;
import com.norlelor.task.GalaTask;
import com.norlelor.video.lib.share.utils.LogUtils;
import com.norlelor.video.utils.QRUtils;
import com.bralazo.wonderland.app.epg.QBaseActivity;
import com.bralazo.wonderland.app.epg.R;
import com.bralazo.wonderland.lib.framework.core.utils.DeviceUtils;
import com.bralazo.wonderland.lib.framework.core.utils.NetworkUtils;
import com.bralazo.wonderland.lib.share.basic.datamanager.CommonDataProvider;
import com.bralazo.wonderland.lib.share.basic.modules.logrecord.FeedbackParams;
import com.bralazo.wonderland.lib.share.basic.modules.logrecord.FeedbackPresenter;
import com.bralazo.wonderland.lib.share.basic.modules.logrecord.FeedbackState;
import com.bralazo.wonderland.lib.share.basic.modules.logrecord.FeedbackUtil;
import com.bralazo.wonderland.lib.share.basic.modules.logrecord.FeedbackView;
import com.bralazo.wonderland.lib.share.uicomponent.widget.GlobalButtonView;
import com.bralazo.wonderland.lib.share.uicomponent.widget.ToastUtils;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/mine/feed_back")
public class FeedBackActivity extends QBaseActivity implements FeedbackView {
    private static final String TAG = FeedBackActivity.class.getSimpleName();
    /**
     * Becomes true in onDestroy and never goes back; once it is set, showErrorPanel,
     * showFeedbackInfo, postQrImage and showQrImage do nothing.
     */
    private boolean destroyed;
    /**
     * Created in onCreate, released in onDestroy, and also used by the retry click listener.
     */
    FeedbackPresenter feedbackPresenter;
    private RelativeLayout feedbackPanel;
    private TextView ipText;
    private TextView macText;
    private TextView versionText;
    private TextView timestampText;
    private TextView idText;
    private TextView deviceIdText;
    private ImageView qrCodeImage;
    private RelativeLayout errorRetryPanel;
    private GlobalButtonView retryButton;
    private GlobalButtonView cancelButton;
    /**
     * Bound to the main looper explicitly, so runnables posted from the background QR task run on
     * the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Builds the URL that is encoded into the QR code. fbId is the feedback id and goes in as fbid,
     * and platform is always "feedback".
     */
    private String buildFeedbackUrl(Context context, FeedbackParams feedbackParams, String fbId) {
        Map<String, String> map = new HashMap<>();
        // The entry's toString form is what goes into the URL as entranceId.
        map.put("entranceId", feedbackParams.getFeedbackInfo().getFeedbackEntry().toString());
        map.put("fbid", fbId);
        map.put("platform", "feedback");
        // The shared parameters are added to the same map after the three fixed keys, and buildUrl
        // then reads the whole map.
        FeedbackUtil.addCommonParams(map, context);
        return FeedbackUtil.buildUrl(map);
    }

    private void bindClickListeners() {
        this.retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry is passed to the presenter only when a network is available; otherwise a
                // long no-network toast appears and the panels stay as they are.
                if (NetworkUtils.isNetworkAvailable()) {
                    FeedBackActivity.this.feedbackPresenter.retry();
                    return;
                }
                ToastUtils.makeText(FeedBackActivity.this, FeedBackActivity.this.getString(R.string.epg_common_no_network_error), Toast.LENGTH_LONG).show();
            }
        });
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only closes the screen, and onDestroy then releases the presenter.
                FeedBackActivity.this.finish();
            }
        });
    }

    /**
     * Must run right after setContentView in onCreate, because every later step reads these
     * fields.
     */
    private void findViews() {
        ((TextView) findViewById(R.id.feedback_hint_text)).setText(R.string.logrecordSuccess_with_qr_right_top);
        this.ipText = (TextView) findViewById(R.id.feedback_ip_text);
        this.macText = (TextView) findViewById(R.id.feedback_mac_text);
        this.versionText = (TextView) findViewById(R.id.feedback_version_text);
        this.timestampText = (TextView) findViewById(R.id.feedback_timestamp_text);
        this.idText = (TextView) findViewById(R.id.feedback_id_text);
        this.deviceIdText = (TextView) findViewById(R.id.device_id_text_content);
        this.qrCodeImage = (ImageView) findViewById(R.id.feedback_qr_code_image);
        this.feedbackPanel = (RelativeLayout) findViewById(R.id.feedback_panel);
        this.errorRetryPanel = (RelativeLayout) findViewById(R.id.feedback_error_retry_panel);
        this.retryButton = (GlobalButtonView) findViewById(R.id.feedback_retry_button);
        this.cancelButton = (GlobalButtonView) findViewById(R.id.feedback_cancel_button);
    }

    private void loadQrImage(final String url) {
        LogUtils.d(TAG, "loadQRImage: ", url);
        // QR code is rendered off the main thread
        GalaTask.runBackground(new Runnable() {
            @Override
            public void run() {
                Log.d(FeedBackActivity.TAG, "run: ");
                // This runs on the background thread; the bitmap's width and height are read right
                // away for the log line.
                Bitmap qrImage = QRUtils.createQRImage(url);
                Log.d(FeedBackActivity.TAG, "run: got bitmap: " + qrImage.getWidth() + "," + qrImage.getHeight());
                // The bitmap goes through postQrImage, which does the destroyed check and the
                // switch back to the UI thread, because the ImageView must not be touched from
                // this worker thread.
                FeedBackActivity.this.postQrImage(qrImage);
            }
        });
    }

    @WorkerThread
    private void postQrImage(final Bitmap bitmap) {
        // Checked before posting so nothing is queued after onDestroy; showQrImage checks again
        // because the activity can be destroyed between the post and the run.
        if (!this.destroyed) {
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    FeedBackActivity.this.showQrImage(bitmap);
                }
            });
        }
    }

    @MainThread
    private void showQrImage(Bitmap bitmap) {
        ImageView imageView;
        // The null check covers a render that finishes before findViews has run.
        if (!this.destroyed && (imageView = this.qrCodeImage) != null) {
            // The image view is made visible only when a bitmap arrives, so the QR area appears
            // after the text fields.
            imageView.setVisibility(View.VISIBLE);
            this.qrCodeImage.setImageBitmap(bitmap);
            LogUtils.d(TAG, "onQRCodeImageLoadedMainThread: set QRCode image done");
        }
    }

    @Override
    public void onSendFailed() {
        // A send failure only shows a toast and leaves both panels as they are.
        ToastUtils.makeText(this, FeedbackState.SEND_FAILED_TEXT, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showErrorPanel() {
        // Called by the presenter and also directly from onCreate when no network is available.
        if (!this.destroyed) {
            // The two panels are never visible together.
            this.feedbackPanel.setVisibility(View.GONE);
            this.errorRetryPanel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showFeedbackInfo(@NonNull FeedbackParams feedbackParams, @NonNull String fbId, @NonNull String feedbackId, @NonNull String ip) {
        if (!this.destroyed) {
            this.errorRetryPanel.setVisibility(View.GONE);
            this.feedbackPanel.setVisibility(View.VISIBLE);
            // The URL is built first, but the QR render is started last, so the texts fill in at
            // once and the image follows asynchronously.
            final String feedbackUrl = buildFeedbackUrl(this, feedbackParams, fbId);
            this.ipText.setText(getString(R.string.feedback_ip_string, new Object[]{ip}));
            this.macText.setText(getString(R.string.feedback_mac_string, new Object[]{CommonDataProvider.getInstance().getMacAddress()}));
            // The version line is filled with the session id from CommonDataProvider, passed
            // through the version format string.
            this.versionText.setText(getString(R.string.feedback_version_string, new Object[]{CommonDataProvider.getInstance().getSessionId()}));
            // The time is read when the info is shown, not taken from the presenter.
            this.timestampText.setText(getString(R.string.feedback_timeStamp_string, new Object[]{DeviceUtils.getCurrentTime()}));
            this.idText.setText(getString(R.string.feedback_id_string, new Object[]{feedbackId}));
            // The device id is set as it is, without a format string, unlike the other fields.
            this.deviceIdText.setText(CommonDataProvider.getInstance().getDeviceId());
            loadQrImage(feedbackUrl);
        }
    }

    @Override
    public void onSendTimeout() {
        ToastUtils.makeText(this, FeedbackState.SEND_TIMEOUT_TEXT, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.epg_feed_back);
        findViews();
        bindClickListeners();
        // The presenter receives this activity as its view before start, so its callbacks can
        // arrive from here on.
        this.feedbackPresenter = new FeedbackPresenter(this);
        this.feedbackPresenter.start(this, NewFeedbackEntry.APK_FEEDBACK_CHILD, NewFeedbackType.NOT_SCAN_QR);
        // The presenter is started even when offline; if it later calls showFeedbackInfo, the
        // error panel shown here is replaced.
        if (!NetworkUtils.isNetworkAvailable()) {
            showErrorPanel();
        }
    }

    @Override
    protected void onDestroy() {
        // Set before release, so any callback triggered by the release, or one already queued,
        // sees the activity as gone.
        this.destroyed = true;
        this.feedbackPresenter.release();
        super.onDestroy();
    }
}
