package com.norlelor.report.sdk.core.upload.config;

public class UploadOptionImpl implements UploadOption {
	/** Whether the ANR trace goes up with the log. */
	private boolean isUploadTrace;

	public boolean isUploadTrace() {
		return isUploadTrace;
	}

	public void setIsUploadTrace(boolean isUploadTrace) {
		this.isUploadTrace = isUploadTrace;
	}
}
