package com.norlelor.report.sdk.core.upload.feedback;

/**
 * Reads the answers of the two CDN echo probes.
 */
public class CDNInfoUtil {

	public static EchoInfo parseF4vCDNInfo(String cdnInfo) {
		return new IspInfoHelperF4v().parse(cdnInfo);
	}

	public static EchoInfo parseTSCDNInfo(String cdnInfo) {
		return new TsCDNInfoHelper().parse(cdnInfo);
	}
}
