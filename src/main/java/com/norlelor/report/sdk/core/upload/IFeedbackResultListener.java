package com.norlelor.report.sdk.core.upload;

/**
 * Tells the caller of UploadCore.sendRecorder how a report went.
 */
public interface IFeedbackResultListener {
	/** The report was accepted and its upload begins. */
	void beginsendLog();

	/** The report was refused, because the one before it has not finished yet. */
	void lastsendNotComplete();

	/** The report went up: its feedback id, its short id and the user's IP. */
	void sendReportSuccess(String feedbackId, String shortId, String ip);

	/** The report failed with this code; info says more, e.g. the server's message. */
	void sendReportFailed(String code, String info);
}
