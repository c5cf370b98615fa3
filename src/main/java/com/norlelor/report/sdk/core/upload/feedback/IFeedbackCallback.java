package com.norlelor.report.sdk.core.upload.feedback;

/**
 * Result of a feedback log upload: the id the server gave it, or what failed.
 */
public interface IFeedbackCallback {
	void onSuccess(String id);

	void onFail(String failMsg);
}
