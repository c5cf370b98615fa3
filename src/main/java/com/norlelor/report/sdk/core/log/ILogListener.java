package com.norlelor.report.sdk.core.log;

/**
 * Hears how LogCore's start and stop went.
 */
public interface ILogListener {
	void initSuccess();

	void initFail();

	void onStartRecordSuccess();

	void onStopRecordSuccess();

	void onStopRecordFail();
}
