package com.norlelor.report.sdk.core.log;

import android.content.Context;

import com.norlelor.report.sdk.config.LogCoreConfig;

/**
 * The log core: records the process log into a file and hands it out for an upload.
 */
public interface ILogCore {
	boolean init(Context context, ILogListener listener);

	boolean init(Context context, ILogListener listener, LogCoreConfig config);

	boolean release();

	/** The recorded log, at most uploadSize KB of its end; null when the core can't record. */
	String getLog(long uploadSize);

	/** The logcat buffer, at most uploadSize KB of its end. */
	String getLogFromLogcatBuffer(long uploadSize);

	/** Flushes what is buffered into the log file. */
	void snapShot();

	/** Hooks the log calls again, e.g. after a library that logs was loaded. */
	void reHookIfDirectWriteLog();
}
