package com.norlelor.report.sdk.core.upload.recorder;

import com.norlelor.report.sdk.core.upload.feedback.Feedback;
import com.norlelor.report.sdk.core.upload.tracker.Tracker;

import java.io.File;

/**
 * One report for LogRecordSender: a feedback or a tracker log, with the crash file when there is
 * one.
 */
public class Recorder {
	private final RecorderType type;
	private final RecorderLogType logType;
	private final Feedback feedback;
	private final Tracker tracker;
	private final File file;

	public Recorder(RecorderType type, RecorderLogType logType, Feedback feedback, Tracker tracker, File file) {
		this.type = type;
		this.logType = logType;
		this.feedback = feedback;
		this.tracker = tracker;
		this.file = file;
	}

	public RecorderType getRecorderType() {
		return type;
	}

	public RecorderLogType getLogType() {
		return logType;
	}

	public Feedback getFeedback() {
		return feedback;
	}

	public Tracker getTracker() {
		return tracker;
	}

	public File getFile() {
		return file;
	}
}
