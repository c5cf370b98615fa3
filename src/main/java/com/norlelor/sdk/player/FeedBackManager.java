package com.norlelor.sdk.player;

/**
 * Sends feedback logs and runs network diagnosis.
 */
public interface FeedBackManager {
    void sendFeedback(OnFeedbackFinishedListener listener);

    void startNetDiagnose(IMedia media, OnFeedbackFinishedListener listener);

    void cancelNetDiagnose();

    interface OnFeedbackFinishedListener {
        void onSuccess(String trackerId, String trackerIp);

        void onFailed(ISdkError error);
    }
}
