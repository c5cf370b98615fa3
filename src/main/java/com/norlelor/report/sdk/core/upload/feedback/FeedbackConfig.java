package com.norlelor.report.sdk.core.upload.feedback;

/**
 * Addresses of the feedback collector that FeedbackSender uses, and of the CDN echo probes.
 */
public class FeedbackConfig {
	/** The CDN that echoes the caller's address: "v.f4v" and "v.ts" are its two probes. */
	public static final String VRS_CDN_SERVER = "http://data.video.example/";

	protected static final String URL_FEEDBACK_S = "http://feedback.example/feedback/put";
	protected static final String URL_FEEDBACK_U = "http://feedback.example/feedback/update";
	protected static final String URL_FEEDBACK_P = "http://feedback.example/feedback/ticket";
}
