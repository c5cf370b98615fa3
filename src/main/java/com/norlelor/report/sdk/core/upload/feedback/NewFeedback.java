package com.norlelor.report.sdk.core.upload.feedback;

/**
 * One feedback for NewFeedbackSender: where it was started, how it is sent and the device it comes
 * from. FeedbackFormUtil turns it into the posted form.
 */
public class NewFeedback {
	private final NewFeedbackType type;
	private String entry;
	private final String authCookie;
	private String deviceInfo;
	private String productVersion;
	private String qyid;
	private String attachedInfo;
	private String ip;

	public NewFeedback(NewFeedbackType type, NewFeedbackEntry entry, String authCookie) {
		this.type = type;
		this.entry = entry == null ? null : entry.toString();
		this.authCookie = authCookie;
	}

	public NewFeedbackType getType() {
		return type;
	}

	/**
	 * The entry's short name, as NewFeedbackEntry.toString gives it.
	 */
	public String getEntry() {
		return entry;
	}

	public void setEntry(String entry) {
		this.entry = entry;
	}

	public String getAuthCookie() {
		return authCookie;
	}

	public String getDeviceInfo() {
		return deviceInfo;
	}

	public void setDeviceInfo(String deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	public String getProductVersion() {
		return productVersion;
	}

	public void setProductVersion(String productVersion) {
		this.productVersion = productVersion;
	}

	public String getQyid() {
		return qyid;
	}

	public void setQyid(String qyid) {
		this.qyid = qyid;
	}

	/**
	 * JSON text; NewFeedbackHttpUtil keeps it only when all its keys are allowed ones.
	 */
	public String getAttachedInfo() {
		return attachedInfo;
	}

	public void setAttachedInfo(String attachedInfo) {
		this.attachedInfo = attachedInfo;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}
}
