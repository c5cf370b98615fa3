/*
 * Stores log-recording options through a lazily cached LogRecordPreference and reads them back
 * with defaults. Every method first calls getLogRecordPreference, so the first context passed in
 * (or mContext, for getUploadLogcatRecordMaxSize) fixes the preference object for all later calls.
 * The static s-fields only mirror the last value read. Size setters take a value that is stored
 * multiplied by 1024.
 */
package com.norlelor.report.sdk.config;

import android.content.Context;
import android.util.Log;

import com.norlelor.report.sdk.helper.LogRecordPreference;

public class LogRecordSetting {
	/**
	 * Shared cache for every static and instance method; once it is non-null, later context
	 * arguments are ignored.
	 */
	public static LogRecordPreference lp = null;
	private static LogRecordSetting sInstance = new LogRecordSetting();
	private Context mContext;
	/**
	 * These hold the value from the most recent read; nothing in this class reads them back.
	 */
	public static long sUploadLogcatFileSize = 0;
	private static long sUploadTraceRecordSize = 0;
	private static boolean sUploadOnlyBuffer = false;
	private static boolean sReadLogNoLooper = false;
	private static int sLastLogcatPid = -1;

	public void setReadLogNoLooper(Context context, boolean isNoLooper) {
		lp = getLogRecordPreference(context);
		lp.setValue("logrecord_readlog_no_looper", isNoLooper);
	}

	public void setUploadOnlyBuffer(Context context, boolean isUploadOnlyBuffer) {
		lp = getLogRecordPreference(context);
		lp.setValue("logrecord_upload_only_buffer", isUploadOnlyBuffer);
	}

	/**
	 * Stores size * 1024, so passing 4096 stores 4194304, which equals the 0x400000 default the
	 * getter returns when nothing was stored.
	 */
	public void setUploadLogcatRecordMaxSize(Context context, long size) {
		lp = getLogRecordPreference(context);
		lp.setValue("logcat_upload_record_maxsize", size * 1024);
	}

	/**
	 * Takes no context, so setContext must have run first unless another method has already cached
	 * the preference.
	 */
	public long getUploadLogcatRecordMaxSize() {
		lp = getLogRecordPreference(mContext);
		sUploadLogcatFileSize = lp.getValue(
				"logcat_upload_record_maxsize", 0x400000L);
		return sUploadLogcatFileSize;
	}

	public void setLogcatReaderExist(Context context, boolean exist){
		lp = getLogRecordPreference(context);
		lp.setValue("key_logcat_reader_exist", exist);
	}

	public boolean getLogcatReaderExist(Context context){
		lp = getLogRecordPreference(context);
		// Reports true when the key was never written.
		return lp.getValue("key_logcat_reader_exist", true);
	}

	public void setUploadTraceRecordMaxSize(Context context, long size) {
		lp = getLogRecordPreference(context);
		lp.setValue("trace_upload_record_maxsize", size * 1024);
	}

	public static long getUploadTraceRecordMaxSize(Context context){
		lp = getLogRecordPreference(context);
		// With nothing stored this returns 0x019000, that is 102400, the same value a setter call
		// with 100 would store.
		sUploadTraceRecordSize = lp.getValue("trace_upload_record_maxsize", 0x019000L);
		return sUploadTraceRecordSize;
	}

	public void setContext(Context context) {
		this.mContext = context;
	}

	// singleton objects
	public static LogRecordSetting getInstance() {
		return sInstance;
	}

	public static LogRecordPreference getLogRecordPreference(Context context){
		if(lp == null){
			lp = LogRecordPreference.getInstance(context);
		}
		return lp;
	}

	public static boolean isReadLogNoLooper(Context context) {
		lp = getLogRecordPreference(context);
		sReadLogNoLooper = lp.getValue("logrecord_readlog_no_looper", false);
		Log.i("LogRecord/LogRecordSetting ", "isReadLogNoLooper = " + sReadLogNoLooper);
		return sReadLogNoLooper;
	}

	public static boolean isUploadOnlyBuffer(Context context) {
		lp = getLogRecordPreference(context);
		sUploadOnlyBuffer = lp.getValue("logrecord_upload_only_buffer", false);
		Log.i("LogRecord/LogRecordSetting ", "isUploadOnlyBuffer = " + sUploadOnlyBuffer);
		return sUploadOnlyBuffer;
	}

	public static void saveLastLogcatPid(Context context, int pid) {
		lp = getLogRecordPreference(context);
		lp.setValue("logcat_pid", pid);
	}


	public static int getLastLogcatPid(Context context) {
		lp = getLogRecordPreference(context);
		// Returns -1 when saveLastLogcatPid has never stored a pid.
		sLastLogcatPid = lp.getValue("logcat_pid", -1);
		Log.i("LogRecord/LogRecordSetting ", "getLastLogcatPid = " + sLastLogcatPid);
		return sLastLogcatPid;
	}



}
