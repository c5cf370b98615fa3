/*
 * Base result plus a single funcDocs string, null until set.
 */
package com.bralazo.wonderland.lib.share.basic.model.http;

import com.bralazo.wonderland.lib.share.basic.model.BaseResult;

public class DynamicFuncData extends BaseResult {
	public String funcDocs;
}
