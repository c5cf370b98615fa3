package com.norlelor.report.sdk.core.upload.feedback;

/**
 * What the CDN echo probe tells about this device: its address as the CDN sees it (user ip), the
 * CDN's dispatch address, the zone address, server time and version.
 */
public class EchoInfo {
	private String userIp;
	private String dispIp;
	private String zIp;
	private String m;
	private String time;
	private String version;

	public String getUserIp() {
		return userIp;
	}

	public void setUserIp(String userIp) {
		this.userIp = userIp;
	}

	public String getDispIp() {
		return dispIp;
	}

	public void setDispIp(String dispIp) {
		this.dispIp = dispIp;
	}

	public void setZIp(String zIp) {
		this.zIp = zIp;
	}

	public void setM(String m) {
		this.m = m;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	@Override
	public String toString() {
		return "userIp=" + userIp + ", dispIp=" + dispIp + ", zIp=" + zIp + ", m=" + m + ", time=" + time
				+ ", version=" + version;
	}
}
