/*
 * Holds one report (crash, automatic feedback, feedback or error) assembled through
 * RecorderBuilder and converts it into a NewFeedback or a Tracker. The builder's constructor takes
 * the type, version, device info, uuid and MAC address; optional strings default to "" and the
 * feedback type to NOT_SCAN_QR, while the log type, commit ID, cookie, attach info, entry and file
 * stay null until set. build copies every builder field into a new recorder, after which only the
 * attached info can be replaced.
 */
package com.norlelor.report.sdk.core.upload.recorder;

import com.norlelor.report.sdk.core.upload.feedback.NewFeedback;
import com.norlelor.report.sdk.core.upload.feedback.NewFeedbackEntry;
import com.norlelor.report.sdk.core.upload.feedback.NewFeedbackType;
import com.norlelor.report.sdk.core.upload.tracker.Tracker;
import com.norlelor.report.sdk.core.upload.tracker.TrackerBIZType;

import java.io.File;

import org.json.JSONObject;

public class NewRecorder {

	/**
	 * Chained setters return the same builder; build can be called more than once, and each call
	 * gives a separate recorder.
	 */
	public static class RecorderBuilder {
		private final RecorderType type;
		/**
		 * There is no default: getTracker calls toString on this value, so a recorder built
		 * without setLogType throws there.
		 */
		private RecorderLogType logType;

		/**
		 * 版本号
		 */
		private final String versionCode;

		private String commitID;
		/**
		 * 设备信息
		 */
		private final String hardInfo;

		/**
		 * 设备唯一识别id
		 */
		private final String uuid;
		private final String macAddress;
		private String qyid;

		private String logContent;
		private String messagePushID;
		private String crashType;
		private String exception;

		private String crashDetail;

		private String errorCode;
		private String apiName;

		private NewFeedbackType feedbackType;

		private NewFeedbackEntry feedbackEntry;

		private String authCookie;

		private JSONObject attachInfo;

		private File file;

		public RecorderBuilder(RecorderType type, String versionCode,
				String hardInfo, String uuid, String mac) {
			// Empty strings rather than null for the optional text fields, so the Tracker receives
			// "" when a setter was never called.
			qyid = "";

			logContent = "";
			messagePushID = "";
			crashType = "";
			exception = "";
			crashDetail = "";
			errorCode = "";
			apiName = "";

			// Default feedback type, used by getFeedback unless setFeedbackType replaces it.
			feedbackType = NewFeedbackType.NOT_SCAN_QR;

			this.type = type;
			this.versionCode = versionCode;
			this.hardInfo = hardInfo;
			this.uuid = uuid;
			macAddress = mac;
		}

		public NewRecorder build() {
			return new NewRecorder(this);
		}

		public RecorderBuilder setApiName(String s) {
			apiName = s;
			return this;
		}

		/**
		 * The object is stored by reference, so later changes to it show up in any recorder built
		 * from this builder.
		 */
		public RecorderBuilder setAttachInfo(JSONObject obj) {
			attachInfo = obj;
			return this;
		}

		public RecorderBuilder setAuthCookie(String s) {
			authCookie = s;
			return this;
		}

		public RecorderBuilder setCommitID(String s) {
			commitID = s;
			return this;
		}

		public RecorderBuilder setCrashDetail(String s) {
			crashDetail = s;
			return this;
		}

		public RecorderBuilder setCrashType(String s) {
			crashType = s;
			return this;
		}

		public RecorderBuilder setErrorCode(String s) {
			errorCode = s;
			return this;
		}

		public RecorderBuilder setException(String s) {
			exception = s;
			return this;
		}

		public RecorderBuilder setFeedbackEntry(NewFeedbackEntry entry) {
			feedbackEntry = entry;
			return this;
		}

		public RecorderBuilder setFeedbackType(NewFeedbackType type) {
			feedbackType = type;
			return this;
		}

		public RecorderBuilder setFile(File file)
		{
			this.file = file;

			return this;
		}
		public RecorderBuilder setLogContent(String s) {
			logContent = s;
			return this;
		}

		public RecorderBuilder setLogType(RecorderLogType logType) {
			this.logType = logType;
			return this;
		}

		public RecorderBuilder setMessagePushID(String s) {
			messagePushID = s;
			return this;
		}

		public RecorderBuilder setQyid(String s) {
			qyid = s;
			return this;
		}

	}

	public String getApiName() {
		return apiName;
	}

	/**
	 * Returns the held object itself, not a copy.
	 */
	public JSONObject getAttachedInfo() {
		return attachedInfo;
	}

	public String getCrashDetail() {
		return crashDetail;
	}

	public String getCrashType() {
		return crashType;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getException() {
		return exception;
	}

	/**
	 * A new NewFeedback is made on each call; besides type, entry and cookie, it carries only
	 * device info, version, qyid and attached info.
	 */
	public NewFeedback getFeedback() {
		NewFeedback feedback = new NewFeedback(feedbackType, feedbackEntry,
				authCookie);
		feedback.setDeviceInfo(hardInfo);
		feedback.setProductVersion(versionCode);

		feedback.setQyid(qyid);

		// The attached JSON is sent as its string form, and only when present.
		if (attachedInfo != null) {
			feedback.setAttachedInfo(attachedInfo.toString());
		}
		return feedback;
	}

	public NewFeedbackEntry getFeedbackEntry() {
		return feedbackEntry;
	}

	public NewFeedbackType getFeedbackType() {
		return feedbackType;
	}

	public File getFile()
	{
		return this.file;
	}

	public String getHardInfo() {
		return hardInfo;
	}

	public String getLogContent() {
		return logContent;
	}

	public RecorderLogType getLogType() {
		return logType;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public String getMessagePushID() {
		return messagePushID;
	}

	public String getQyid() {
		return qyid;
	}

	/**
	 * Same value as getType.
	 */
	public RecorderType getRecorderType() {
		return type;
	}

	/**
	 * Maps the recorder type to a tracker business type: _CRASH gives _BIZTYPE_CRASH and
	 * _FEEDBACK_AUTO gives _BIZTYPE_AUTO; every other case gives _BIZTYPE_FEEDBACK.
	 */
	public Tracker getTracker() {
		TrackerBIZType bizType = TrackerBIZType._BIZTYPE_FEEDBACK;

		switch (type) {
		case _CRASH:
			bizType = TrackerBIZType._BIZTYPE_CRASH;
			break;
		case _FEEDBACK_AUTO:
			bizType = TrackerBIZType._BIZTYPE_AUTO;
			break;
		case _ERROR:
			bizType = TrackerBIZType._BIZTYPE_FEEDBACK;
			break;
		case _FEEDBACK:
			bizType = TrackerBIZType._BIZTYPE_FEEDBACK;
			break;
		default:
			bizType = TrackerBIZType._BIZTYPE_FEEDBACK;
			break;
		}

		// Requires a non-null logType; the feedback type, entry, cookie, attach info and file are
		// not passed to the Tracker.
		return new Tracker.TrackerBuilder(bizType, logType.toString(),
				versionCode, hardInfo, uuid, macAddress).setQyid(qyid)
				.setLogContent(logContent).setException(exception)
				.setCrashType(crashType).setCrashDetail(crashDetail)
				.setMessagePushID(messagePushID).setLogContent(logContent)
				.setErrorCode(errorCode).setApiName(apiName).build();
	}

	public RecorderType getType() {
		return type;
	}

	public String getUuid() {
		return uuid;
	}

	public String getVersionCode() {
		return versionCode;
	}

	/**
	 * The one field that can be replaced after build; it changes what later getFeedback calls
	 * attach.
	 */
	public void setAttachedInfo(JSONObject obj) {
		attachedInfo = obj;
	}

	/**
	 * Private, so recorders are made only through RecorderBuilder.build.
	 */
	private NewRecorder(RecorderBuilder builder) {
		type = builder.type;
		logType = builder.logType;

		versionCode = builder.versionCode;
		commitID = builder.commitID;

		hardInfo = builder.hardInfo;

		uuid = builder.uuid;

		macAddress = builder.macAddress;
		qyid = builder.qyid;

		this.logContent = builder.logContent;

		this.messagePushID = builder.messagePushID;
		this.crashType = builder.crashType;

		this.exception = builder.exception;

		this.crashDetail = builder.crashDetail;

		this.errorCode = builder.errorCode;

		this.apiName = builder.apiName;

		this.feedbackType = builder.feedbackType;
		this.feedbackEntry = builder.feedbackEntry;

		this.authCookie = builder.authCookie;

		// The builder's attachInfo becomes attachedInfo here; the reference is shared, not copied.
		this.attachedInfo = builder.attachInfo;

		this.file = builder.file;

	}

	private String crashDetail;

	private String crashType;

	private JSONObject attachedInfo;

	private String versionCode;

	private String apiName;

	private String errorCode;

	private String exception;

	private String hardInfo;

	private String uuid;

	private String macAddress;

	private String qyid;

	private String logContent;

	/**
	 * The only final field; all the others are set once here and never reassigned, except
	 * attachedInfo.
	 */
	private final RecorderType type;

	private RecorderLogType logType;

	private String messagePushID;

	private String commitID;

	private NewFeedbackType feedbackType;

	private NewFeedbackEntry feedbackEntry;

	private String authCookie;

	private File file;
}
