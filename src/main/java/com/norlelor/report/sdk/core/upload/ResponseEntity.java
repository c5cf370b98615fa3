package com.norlelor.report.sdk.core.upload;

/**
 * What one report request answered: the server's code ("A00000" on success), the info that goes
 * with it (the feedback or tracker id, or the reason of a failure), the short feedback id and the
 * user's IP.
 */
public class ResponseEntity {
	private String code;
	private String info;
	private String shortID;
	private String ip;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getShortID() {
		return shortID;
	}

	public void setShortID(String shortID) {
		this.shortID = shortID;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}
}
