/*
 * Base result plus imgDocs held as an untyped fastjson JSONArray.
 */
package com.bralazo.wonderland.lib.share.basic.model.http;

import com.alibaba.fastjson.JSONArray;
import com.bralazo.wonderland.lib.share.basic.model.BaseResult;

public class DynamicImgData extends BaseResult
{
	public JSONArray imgDocs;
}
