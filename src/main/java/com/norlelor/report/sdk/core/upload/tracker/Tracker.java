package com.norlelor.report.sdk.core.upload.tracker;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One tracker report (crash, error or automatic feedback log); TrackerSender turns it into a
 * TrackerForm.
 */
public class Tracker {

	public static class TrackerBuilder {
		private final TrackerBIZType bizType;
		private final String logType;
		private final String versionCode;
		private final String hardInfo;
		private final String uuid;
		private final String macAddress;
		private String qyid = "";
		private String logContent = "";
		private String exception = "";
		private String crashType = "";
		private String crashDetail = "";
		private String messagePushID = "";
		private String errorCode = "";
		private String apiName = "";

		public TrackerBuilder(TrackerBIZType bizType, String logType, String versionCode,
				String hardInfo, String uuid, String mac) {
			this.bizType = bizType;
			this.logType = logType;
			this.versionCode = versionCode;
			this.hardInfo = hardInfo;
			this.uuid = uuid;
			this.macAddress = mac;
		}

		public Tracker build() {
			return new Tracker(this);
		}

		public TrackerBuilder setQyid(String s) {
			qyid = s;
			return this;
		}

		public TrackerBuilder setLogContent(String s) {
			logContent = s;
			return this;
		}

		public TrackerBuilder setException(String s) {
			exception = s;
			return this;
		}

		public TrackerBuilder setCrashType(String s) {
			crashType = s;
			return this;
		}

		public TrackerBuilder setCrashDetail(String s) {
			crashDetail = s;
			return this;
		}

		public TrackerBuilder setMessagePushID(String s) {
			messagePushID = s;
			return this;
		}

		public TrackerBuilder setErrorCode(String s) {
			errorCode = s;
			return this;
		}

		public TrackerBuilder setApiName(String s) {
			apiName = s;
			return this;
		}
	}

	private final TrackerBIZType bizType;
	private final String logType;
	private final String versionCode;
	private final String hardInfo;
	private final String uuid;
	private final String macAddress;
	private final String qyid;
	private final String logContent;
	private final String exception;
	private final String crashType;
	private final String crashDetail;
	private final String messagePushID;
	private final String errorCode;
	private final String apiName;
	/**
	 * Extra form fields, each added to the form as it is.
	 */
	private final Map<String, String> keyValueMaps = new LinkedHashMap<String, String>();

	private Tracker(TrackerBuilder builder) {
		bizType = builder.bizType;
		logType = builder.logType;
		versionCode = builder.versionCode;
		hardInfo = builder.hardInfo;
		uuid = builder.uuid;
		macAddress = builder.macAddress;
		qyid = builder.qyid;
		logContent = builder.logContent;
		exception = builder.exception;
		crashType = builder.crashType;
		crashDetail = builder.crashDetail;
		messagePushID = builder.messagePushID;
		errorCode = builder.errorCode;
		apiName = builder.apiName;
	}

	public TrackerBIZType getBizType() {
		return bizType;
	}

	public String getLogType() {
		return logType;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public String getHardInfo() {
		return hardInfo;
	}

	public String getUuid() {
		return uuid;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public String getQyid() {
		return qyid;
	}

	public String getLogContent() {
		return logContent;
	}

	public String getException() {
		return exception;
	}

	public String getCrashType() {
		return crashType;
	}

	public String getCrashDetail() {
		return crashDetail;
	}

	public String getMessagePushID() {
		return messagePushID;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getApiName() {
		return apiName;
	}

	public Map<String, String> getKeyValueMaps() {
		return keyValueMaps;
	}
}
