/*
 * Implements FeedBackManager as a lazily created singleton that forwards initialization, user
 * feedback and network diagnosis to the FeedbackController singleton.
 */
package com.norlelor.video.player.feedback;

import com.norlelor.sdk.player.FeedBackManager;
import com.norlelor.sdk.player.IMedia;

public class FeedbackManagerImpl implements FeedBackManager {
    private static FeedbackManagerImpl sInstance;
    private static boolean sNeedUploadLog;
    private static boolean sNeedUploadNetDoc;

    private FeedbackManagerImpl() {
    }

    public static synchronized FeedbackManagerImpl getInstance() {
        if (sInstance == null) {
            sInstance = new FeedbackManagerImpl();
        }

        return sInstance;
    }

    /**
     * Starts the controller's background IP lookup; sends made before it completes carry a null
     * IP.
     */
    public void initialize() {
        FeedbackController.getInstance().inititialize();
    }

    /**
     * Subject to the controller's 30 s rate limit; a refused call never reaches the listener.
     */
    public void sendFeedback(FeedBackManager.OnFeedbackFinishedListener listener) {
        FeedbackController.getInstance().sendFeedback(listener);
    }

    public void startNetDiagnose(IMedia media, FeedBackManager.OnFeedbackFinishedListener listener) {
        FeedbackController.getInstance().startNetDiagnosis(media, listener);
    }

    public void cancelNetDiagnose() {
    }
}
