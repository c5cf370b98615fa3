/*
 * Base result plus one data string, empty rather than null by default.
 */
package com.bralazo.wonderland.lib.share.basic.model.http;

import com.bralazo.wonderland.lib.share.basic.model.BaseResult;

public class ApiResultData extends BaseResult
{
	public String data = "";

}
