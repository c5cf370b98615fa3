package com.norlelor.report.sdk.core.upload.feedback;

/**
 * How a feedback is sent: NOT_SCAN_QR when the device uploads it itself, without the user
 * scanning a QR code.
 */
public enum NewFeedbackType {
    NOT_SCAN_QR
}
