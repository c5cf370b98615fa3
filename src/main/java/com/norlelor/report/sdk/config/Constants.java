package com.norlelor.report.sdk.config;

public class Constants {
	/** Code of a successful answer of the feedback collector. */
	public static final String NEW_FEEDBACK_RESPONSE_SUCCESS_CODE = "A00000";

	/** Code put in place of the server's when a request fails on the network; as the uploads' "-100". */
	public static final String CUSTOM_NET_ERROR_CODE = "-100";

	/** The keys a feedback's attachedInfo may hold; one other key drops the whole attachedInfo. */
	public static final String[] KEY_ARRAY_ATTACHEDINFO_FILED = {"albumId", "tvId", "deviceId", "version"};
}
