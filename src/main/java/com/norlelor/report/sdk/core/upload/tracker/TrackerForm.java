package com.norlelor.report.sdk.core.upload.tracker;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The fields of one tracker report as they are posted, one key each, under the tracker
 * collector's names (as the player's TrackerRecorder posts them); empty fields are left out.
 */
public class TrackerForm {
	private final Map<String, String> keyValues = new LinkedHashMap<String, String>();

	public void add(String key, String value) {
		if (key != null && value != null && !key.equals("") && !value.equals("")) {
			keyValues.put(key, value);
		}
	}

	public Map<String, String> getKeyValues() {
		return keyValues;
	}

	public String getIP() {
		return keyValues.get("devIp");
	}

	public void setIP(String ip) {
		add("devIp", ip);
	}

	public void setBizType(String s) {
		add("_bizType", s);
	}

	public void setLogType(String s) {
		add("log_type", s);
	}

	public void setHardInfo(String s) {
		add("hardware_info", s);
	}

	public void setUUID(String s) {
		add("uuid", s);
	}

	public void setMacAddress(String s) {
		add("mac_address", s);
	}

	public void setVersionCode(String s) {
		add("versionCode", s);
	}

	public void setQyid(String s) {
		add("qyid", s);
	}

	public void setLogContent(String s) {
		add("log_content", s);
	}

	public void setMessagePushId(String s) {
		add("messagePushID", s);
	}

	public void setException(String s) {
		add("exceptionAll", s);
	}

	public void setCrashType(String s) {
		add("crashType", s);
	}

	public void setCrashDetail(String s) {
		add("crashDetailAll", s);
	}

	public void setApiName(String s) {
		add("apiName", s);
	}

	public void setErrorCode(String s) {
		add("errorCode", s);
	}
}
