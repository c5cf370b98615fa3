/*
 * Supplies the echo URL and parses its reply, whose JSON follows the first '='; only code "A00000"
 * yields an EchoInfo, filled from the "data" object.
 */
package com.norlelor.report.sdk.core.upload.feedback;

import org.json.JSONException;
import org.json.JSONObject;

public class TsCDNInfoHelper implements ICDNInfoHelper {
	
	private static final String URL_TS = NewFeedbackConfig.VRS_CDN_SERVER + "v.ts";

	@Override
	public String getEchoUrl() {
		return URL_TS;
	}

	@Override
	public EchoInfo parse(String data) {
		if(data != null) {
			// Without '=' indexOf gives -1, so the substring starts at 0 and the whole text is
			// parsed; "x={...}" becomes "{...}".
			String tmp = data.substring(data.indexOf("=") + 1);
			JSONObject obj;
			try {
				obj = new JSONObject(tmp);
				// Anything other than "A00000", including a missing code, falls through to the
				// final null.
				if(obj.optString("code").equals("A00000")) {
					EchoInfo info = new EchoInfo();
					JSONObject des = obj.getJSONObject("data");
					
					// optString gives "" for missing keys, so absent fields become empty strings
					// rather than errors.
					info.setDispIp(des.optString("l"));
            		info.setUserIp(des.optString("t"));
            		info.setTime(des.optString("time"));
            		info.setVersion(des.optString("v"));
            		info.setZIp(des.optString("z"));
            		return info;
					
				}
			} catch (JSONException e) {
				return null;
			}
		}
		return null;
	}

}
