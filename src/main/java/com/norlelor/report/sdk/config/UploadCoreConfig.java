package com.norlelor.report.sdk.config;

/**
 * Settings of UploadCore.init; the defaults are ConfigHelper's.
 */
public class UploadCoreConfig {
	/** Most bytes of the ANR trace that go up. */
	public int traceSize = 102400;
	/** Most error reports sent in a day. */
	public int sendToTrackerMaxTimes = 10;
	/** Seconds that must pass between two error reports. */
	public int intervalTime = 60;
	/** The last digits of the MAC (as a number, mod 10) whose devices send error reports. */
	public String macSampling = "0,1,2,3,4,5,6,7,8,9";
	/** Upload only the logcat buffer, no log file. */
	public boolean isUploadOnlyBuffer = false;
}
