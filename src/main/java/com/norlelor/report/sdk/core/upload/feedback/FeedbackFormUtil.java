package com.norlelor.report.sdk.core.upload.feedback;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Turns a NewFeedback into the fields NewFeedbackHttpUtil posts as JSON. Empty fields are left out,
 * since attachedInfo must parse as JSON when present.
 */
public class FeedbackFormUtil {

	public static Map<String, String> getKeyValues(NewFeedback feedback) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		put(map, "entranceId", feedback.getEntry());
		put(map, "feedbackType", feedback.getType() == null ? null : feedback.getType().name());
		put(map, "authCookie", feedback.getAuthCookie());
		put(map, "deviceInfo", feedback.getDeviceInfo());
		put(map, "productVersion", feedback.getProductVersion());
		put(map, "qyid", feedback.getQyid());
		put(map, "attachedInfo", feedback.getAttachedInfo());
		put(map, "ip", feedback.getIp());
		return map;
	}

	private static void put(Map<String, String> map, String key, String value) {
		if (!TextUtils.isEmpty(value)) {
			map.put(key, value);
		}
	}
}
