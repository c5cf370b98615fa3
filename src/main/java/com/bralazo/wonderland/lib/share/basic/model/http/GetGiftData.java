/*
 * Base result plus ext and bcode strings.
 */
package com.bralazo.wonderland.lib.share.basic.model.http;

import com.bralazo.wonderland.lib.share.basic.model.BaseResult;

public class GetGiftData extends BaseResult{
	public String ext;
	public String bcode;
	
	@Override
	public String toString() {
		// The 100 is only a starting capacity, and the builder grows for longer values. The
		// inherited msg is not printed.
		return new StringBuilder(100)
				.append("[GetGiftData: ")
				.append("code: " + code).append(", ")
				.append("bcode: " + bcode).append(", ")
				.append("ext: " + ext).append(" ]")
				.toString();
	}
	
	
}
