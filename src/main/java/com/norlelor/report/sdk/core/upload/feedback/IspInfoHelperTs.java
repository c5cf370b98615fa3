/*
 * Supplies the echo URL for the Ts stream type and parses its reply, which may carry a prefix
 * before the JSON. It builds an EchoInfo only when the reply's code is A00000.
 */
package com.norlelor.report.sdk.core.upload.feedback;

import org.json.JSONException;
import org.json.JSONObject;

public class IspInfoHelperTs extends FeedbackConfig implements IIspInfoHelper
{
	private static final String URL_TS = VRS_CDN_SERVER + "v.ts";

	public String getEchoUrl()
	{
		return URL_TS;
	}

	public EchoInfo parse(String cdnInfo)
	{
		if (cdnInfo != null)
		{
			// Drops everything up to the first '='. With no '=', indexOf gives -1, so the whole
			// text is kept; for example "x={...}" becomes "{...}".
			String json = cdnInfo.substring(cdnInfo.indexOf("=") + 1);
			try
			{
				JSONObject jsonObj = new JSONObject(json);

				String code = jsonObj.optString("code");

				if (code.equals("A00000"))// 成功
				{
					EchoInfo info = new EchoInfo();
					// A successful reply without a data object throws here, and the method then
					// returns null.
					JSONObject data = jsonObj.getJSONObject("data");
					info.setDispIp(data.optString("l"));
					info.setUserIp(data.optString("t"));
					info.setTime(data.optString("time"));
					info.setVersion(data.optString("v"));
					info.setZIp(data.optString("z"));
					return info;
				}

			} catch (JSONException e)
			{
			}
		}
		return null;
	}
}
