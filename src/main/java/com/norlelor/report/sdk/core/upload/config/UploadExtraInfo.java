package com.norlelor.report.sdk.core.upload.config;

/**
 * Text that goes up ahead of the log of one upload; the senders write its toString() and fill it
 * through UploadExtraInfoImpl.
 */
public interface UploadExtraInfo {
}
