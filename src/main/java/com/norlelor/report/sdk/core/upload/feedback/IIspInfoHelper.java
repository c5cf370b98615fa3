package com.norlelor.report.sdk.core.upload.feedback;

/**
 * A CDN echo probe: where to ask, and how to read its answer.
 */
public interface IIspInfoHelper {
	String getEchoUrl();

	EchoInfo parse(String cdnInfo);
}
