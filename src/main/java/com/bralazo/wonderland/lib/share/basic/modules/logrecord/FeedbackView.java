package com.bralazo.wonderland.lib.share.basic.modules.logrecord;

import android.support.annotation.NonNull;

/**
 * The screen that FeedbackPresenter drives; every call comes on the main thread.
 */
public interface FeedbackView {
    /**
     * The feedback was taken: fbId goes into the QR address, feedbackId is shown, ip is the device's
     * address as sent.
     */
    void showFeedbackInfo(@NonNull FeedbackParams params, @NonNull String fbId, @NonNull String feedbackId,
                          @NonNull String ip);

    void showErrorPanel();

    void onSendFailed();

    void onSendTimeout();
}
