package com.norlelor.report.sdk.config;

/**
 * Settings of LogCore.init; the defaults are ConfigHelper's.
 */
public class LogCoreConfig {
	/** Size of the log file in bytes, 4 MiB. */
	public int logSize = 4194304;
	/** Keep the log in memory only. */
	public boolean isMemoryOnly = false;
	/** Hook the log calls (XHookLog) instead of reading logcat. */
	public boolean isDirectWriteLog = false;
	/** Name of the log file under the files folder; empty gives galalog.txt. */
	public String logFileName;
}
