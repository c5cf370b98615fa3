package com.norlelor.report.sdk.core.upload.config;

/**
 * The one-off settings of one upload; the senders read them from UploadOptionImpl.
 */
public interface UploadOption {
}
