/*
 * Supplies the echo URL for the F4v stream type and reads its flat JSON reply into an EchoInfo,
 * copying keys t, m, time, v, l and z into the matching setters.
 */
package com.norlelor.report.sdk.core.upload.feedback;

import org.json.JSONException;
import org.json.JSONObject;

public class IspInfoHelperF4v extends FeedbackConfig implements IIspInfoHelper
{
	private static final String URL_F4V = VRS_CDN_SERVER + "v.f4v";

	public String getEchoUrl()
	{
		return URL_F4V;
	}

	/**
	 * Missing keys become empty strings through optString; null or malformed input returns null.
	 */
	public EchoInfo parse(String cdnInfo)
	{
		if (cdnInfo != null)
		{
			try
			{
				EchoInfo info = new EchoInfo();
				JSONObject json = new JSONObject(cdnInfo);
				info.setUserIp(json.optString("t"));
				info.setM(json.optString("m"));
				info.setTime(json.optString("time"));
				info.setVersion(json.optString("v"));
				info.setDispIp(json.optString("l"));
				info.setZIp(json.optString("z"));
				return info;
			} catch (JSONException e)
			{
			}
		}
		return null;
	}
}
