package com.bralazo.wonderland.lib.share.basic.modules.logrecord;

import com.norlelor.report.sdk.core.upload.feedback.NewFeedbackEntry;
import com.norlelor.report.sdk.core.upload.feedback.NewFeedbackType;

/**
 * What one feedback is sent with: where it was started and its type.
 */
public class FeedbackParams {
    private final FeedbackInfo feedbackInfo;

    public FeedbackParams(NewFeedbackEntry entry, NewFeedbackType type) {
        feedbackInfo = new FeedbackInfo(entry, type);
    }

    public FeedbackInfo getFeedbackInfo() {
        return feedbackInfo;
    }

    public static class FeedbackInfo {
        private final NewFeedbackEntry feedbackEntry;
        private final NewFeedbackType feedbackType;

        FeedbackInfo(NewFeedbackEntry feedbackEntry, NewFeedbackType feedbackType) {
            this.feedbackEntry = feedbackEntry;
            this.feedbackType = feedbackType;
        }

        public NewFeedbackEntry getFeedbackEntry() {
            return feedbackEntry;
        }

        public NewFeedbackType getFeedbackType() {
            return feedbackType;
        }
    }
}
