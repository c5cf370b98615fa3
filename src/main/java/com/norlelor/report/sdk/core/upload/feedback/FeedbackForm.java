package com.norlelor.report.sdk.core.upload.feedback;

import android.os.Build;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The fields of one feedback as FeedbackSender posts them, one key each.
 */
public class FeedbackForm {
	private final Map<String, String> keyValues = new LinkedHashMap<String, String>();

	private void add(String key, String value) {
		keyValues.put(key, value);
	}

	public Map<String, String> getKeyValues() {
		return keyValues;
	}

	public String getIP() {
		return keyValues.get("ip");
	}

	public void setIP(String ip) {
		add("ip", ip);
	}

	public void setEntryClass(String s) {
		add("entry_class", s);
	}

	public void setContent(String s) {
		add("content", s);
	}

	public void setFbClass(String s) {
		add("fb_class", s);
	}

	public void setPlayerVersion(String s) {
		add("player_version", s);
	}

	public void setVId(String s) {
		add("vid", s);
	}

	public void setVTitle(String s) {
		add("v_title", s);
	}

	/**
	 * Sent as a number; FeedbackSender drops a value that is not one.
	 */
	public void setCategoryId(String s) {
		add("category_id", s);
	}

	public void setRecord(String s) {
		add("record", s);
	}

	public void setTicket(String s) {
		add("ticket", s);
	}

	public void setRomVersion() {
		add("rom_version", Build.VERSION.RELEASE);
	}

	/**
	 * The CDN's dispatch address from the echo probe, and the caller's speed test details.
	 */
	public void setSpeedTest(String dispIp, String details) {
		add("disp_ip", dispIp);
		add("speed_test", details);
	}
}
