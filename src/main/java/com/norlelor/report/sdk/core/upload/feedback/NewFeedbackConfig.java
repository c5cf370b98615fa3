package com.norlelor.report.sdk.core.upload.feedback;

/**
 * Addresses that NewFeedbackSender uses: the feedback form, the log upload and the CDN echo probes.
 */
public class NewFeedbackConfig {
	public static final String URL_FEEDBACK_S = "http://feedback.example/feedback/submit";
	public static final String URL_FEEDBACK_U = "http://feedback.example/feedback/upload";

	public static final String VRS_CDN_SERVER = FeedbackConfig.VRS_CDN_SERVER;
	public static final String F4v_CDN_SERVER = VRS_CDN_SERVER + "v.f4v";
	public static final String TS_CDN_SERVER = VRS_CDN_SERVER + "v.ts";
}
