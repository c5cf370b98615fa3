package com.norlelor.report.sdk.core.upload.config;

public class UploadExtraInfoImpl implements UploadExtraInfo {
	/** The caller's own lines, e.g. the device and version. */
	private String otherInfo;
	/** The ads log; the senders cut it to its last 200 KB. */
	private String adsLog;
	/** The CDN's answer about the user's network; the senders fetch it when it is empty. */
	private String cdnInfo;

	public UploadExtraInfoImpl(String otherInfo) {
		this.otherInfo = otherInfo;
	}

	public String getAdsLog() {
		return adsLog;
	}

	public void setAdsLog(String adsLog) {
		this.adsLog = adsLog;
	}

	public String getCDNInfo() {
		return cdnInfo;
	}

	public void setCDNInfo(String cdnInfo) {
		this.cdnInfo = cdnInfo;
	}

	/**
	 * The text written into the upload: the parts that are set, one block each, e.g.
	 * "otherInfo:\nv1.0\n".
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		append(sb, "otherInfo", otherInfo);
		append(sb, "adsLog", adsLog);
		append(sb, "cdnInfo", cdnInfo);
		return sb.toString();
	}

	private static void append(StringBuilder sb, String name, String value) {
		if (value != null && value.length() > 0) {
			sb.append(name).append(":\n").append(value).append('\n');
		}
	}
}
