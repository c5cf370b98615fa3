package com.norlelor.report.sdk.core.upload.recorder;

/**
 * Which log a feedback carries; toString gives the short name that is sent as the feedback's brief.
 */
public enum RecorderLogType {
	LOGRECORD_MANUAL_FEEDBACK("manual_feedback"), LOGRECORD_SECOND_FEEDBACK("second_feedback"),
	LOGRECORD_LAST_FEEDBACK("last_feedback");

	private final String mShortName;

	RecorderLogType(String shortName) {
		mShortName = shortName;
	}

	@Override
	public String toString() {
		return mShortName;
	}
}
