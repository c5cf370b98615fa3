/*
 * Kinds of report, each shown by its short lowercase name.
 */
package com.norlelor.report.sdk.core.upload.recorder;

public enum RecorderType {
	_CRASH("crash"), _FEEDBACK_AUTO("feedback_auto"), _FEEDBACK("feedback"), _ERROR(
			"error");

	private final String mShortName;

	RecorderType(String shortName) {
		mShortName = shortName;
	}

	/**
	 * Prints the short name, so _FEEDBACK_AUTO appears as "feedback_auto".
	 */
	@Override
	public String toString() {
		return mShortName;
	}
}
