package com.bralazo.wonderland.lib.share.basic.modules.logrecord;

/**
 * Texts of the feedback states that are shown as toasts.
 */
public class FeedbackState {
    public static final String SEND_FAILED_TEXT = "反馈发送失败，请稍后重试";
    public static final String SEND_TIMEOUT_TEXT = "反馈发送超时，请稍后重试";
}
