package com.norlelor.report.sdk.core.upload.feedback;

/**
 * A CDN echo probe for NewFeedbackSender: where to ask, and how to read its answer.
 */
public interface ICDNInfoHelper {
	String getEchoUrl();

	EchoInfo parse(String data);
}
