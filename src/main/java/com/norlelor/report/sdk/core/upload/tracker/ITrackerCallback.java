package com.norlelor.report.sdk.core.upload.tracker;

/**
 * Result of a tracker log upload: the id the server gave it, or what failed.
 */
public interface ITrackerCallback {
	void onSuccess(String id);

	void onFail(String failMsg);
}
